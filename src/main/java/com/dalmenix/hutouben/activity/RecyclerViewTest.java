/*
 * Shows 100 generated person entries in an XRecyclerView with a divider, a header view and
 * simulated refresh and load-more. Both loading callbacks finish after a one-second delay on a
 * Handler, and no data is added. The times counter tracks load-more calls since the last refresh:
 * the first two complete normally, later ones set the no-more state, and a refresh resets it. Item
 * taps and long presses show an alert with the reported position.
 */
package com.dalmenix.hutouben.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.DividerDecoration;
import com.dalmenix.hutouben.adapter.SingleAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.support.myrefreshrecyclerview.XRecyclerView;
import com.dalmenix.hutouben.testitemclick.SingleItemClickListener;
import com.dalmenix.hutouben.util.ByAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecyclerViewTest extends BaseActivity {

    XRecyclerView chat_rv;

    private LinearLayoutManager layoutManager;
    private SingleAdapter singleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler_view_test);
        singleAdapter = new SingleAdapter(this);
        // The adapter is filled before it is attached to the list further down.
        singleAdapter.fillList(getPersonList());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_rv.setLayoutManager(layoutManager);
        //设置分割线
        DividerDecoration divider=new DividerDecoration(RecyclerViewTest.this,1);
        Drawable d=getResources().getDrawable(R.drawable.divider_single);
        divider.setDivider(d);
        chat_rv.addItemDecoration(divider);

        chat_rv.setAdapter(singleAdapter);
        chat_rv.setRefreshProgressStyle(22);
        chat_rv.setLoadingMoreProgressStyle(7);
        chat_rv.setArrowImageView(R.drawable.iconfont_downgrey);

// 设置头部
        View header = LayoutInflater.from(this).inflate(R.layout.item_single_header, null, false);
        singleAdapter.addHeaderView(header);

        // Both callbacks schedule their completion with a new Handler on the calling thread's
        // looper, 1000 ms later.
        chat_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting times lets load-more complete normally twice again after each refresh.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        chat_rv.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // times is compared before it is incremented: calls seeing 0 and 1 finish with
                // loadMoreComplete, and the call seeing 2 and every later one sets no more.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            chat_rv.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            chat_rv.setNoMore(true);
                        }
                    }, 1000);
                }
                times++;
            }
        });

        // Positions come from SingleItemClickListener as it reports them and are shown unchanged.
        chat_rv.addOnItemTouchListener(new SingleItemClickListener(chat_rv,new SingleItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                ByAlert.alert("touch click:"+position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                ByAlert.alert("touch long click:"+position);
            }
        }));
    }


    /**
     * Builds a fresh list on each call: usernames "name-0" to "name-99", uid a random number from
     * 0 to 29 as text, so duplicates occur, and sex "0" or "1" alternating by index parity.
     */
    public List<PersonDataBean> getPersonList() {
        List<PersonDataBean> list = new ArrayList<PersonDataBean>();
        Random random = new Random();
        for (int i = 0; i < 100; i++) {
            PersonDataBean bean = new PersonDataBean();
            bean.setUsername("name-" + i);
            bean.setUid(random.nextInt(30) + "");
            bean.setSex(i % 2 + "");
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * This is only incremented on refresh and is read nowhere.
     */
    private int refreshTime = 0;
    /**
     * Number of load-more calls since the last refresh; onRefresh sets it back to 0.
     */
    private int times = 0;
}
