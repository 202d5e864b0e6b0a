/*
 * Shows the home screen: a pager of banners and a grid of goods, where a tap on a goods opens its
 * detail screen. Both are filled from the answers to two requests made once the activity exists.
 * onMyActivityCreated wires the grid to goodsList and then sends both requests through the
 * presenter. Each answer comes back through update, keyed by its event type. The adapter is built
 * before the requests go out because update calls notifyDataSetChanged on it.
 */
package com.dalmenix.hutouben.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.GoodDetailActivity;
import com.dalmenix.hutouben.adapter.ImagePagerAdapter;
import com.dalmenix.hutouben.adapter.ShouYeAdapter;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.bean.LunBoBean;
import com.dalmenix.hutouben.bean.ShouYeBean;
import com.dalmenix.hutouben.presenter.LunBoPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页: the home banners (position "1") in a pager, and the home goods in a grid; a tap on a
 * goods opens its detail.
 */
public class IndexFragment extends BaseFragment implements Observer {

    ViewPager index_banner;
    GridView index_gridView;
    LunBoPresenter presenter;
    ShouYeAdapter adapter;
    /**
     * Stays the same list object for the whole life of the fragment. The adapter is built over it
     * and the click handler indexes into it, so both see whatever update puts in.
     */
    private List<ShouYeBean.Products> goodsList = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.fragment_index;
    }

    @Override
    public void onMyActivityCreated() {
        adapter = new ShouYeAdapter(getActivity(), goodsList);
        index_gridView.setAdapter(adapter);
        index_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShouYeBean.Products goods = goodsList.get(position);
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("goodsId", goods.getId());
                intent.putExtra("goodsName", goods.getName());
                // Prices are hundredths as text, passed on in yuan as the other goods lists do.
                if (goods.getPrice().equals("")) {
                    intent.putExtra("money", "");
                } else {
                    // For example, a price of "1999" gives 19.99 and the extra "19.99", while
                    // "500" gives 5.0 and the extra "5.0". An empty price takes the branch above
                    // instead, because parsing "" would throw.
                    intent.putExtra("money", "" + Double.parseDouble(goods.getPrice()) / 100);
                }
                startActivity(intent);
            }
        });
        presenter = new LunBoPresenter(this);
        presenter.lunBoInfo("1");
        presenter.shouye(IsUtilUid.isUid(), "10");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a non-null result from handlerError is handled; anything it returns as null is
        // dropped here.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == LunBoPresenter.lunbo_success) {
                List<LunBoBean> banners = (List<LunBoBean>) entity.getData();
                // The banners are copied into a new list and a new pager adapter is set on each
                // answer, which replaces any earlier banners.
                index_banner.setAdapter(new ImagePagerAdapter(getActivity(), new ArrayList<>(banners)));
            } else if (entity.getEventType() == LunBoPresenter.lunbo_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunBoPresenter.shouye_success) {
                ShouYeBean bean = (ShouYeBean) entity.getData();
                // The list is cleared and refilled in place rather than reassigned, so the adapter
                // and the click handler keep pointing at the list that now holds the new goods.
                goodsList.clear();
                goodsList.addAll(bean.getProducts());
                adapter.notifyDataSetChanged();
            } else if (entity.getEventType() == LunBoPresenter.shouye_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
