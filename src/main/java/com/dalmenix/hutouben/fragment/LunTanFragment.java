/*
 * A forum page that shows a topic list under a header holding a banner carousel and rows of pinned
 * posts, with pull-to-refresh, load-more paging and likes. Requests go out through
 * LunTanPresenter, and each reply comes back to update as a ResultEntity; update switches on the
 * event type to fill topList or topicList and then tells the adapter. The requests all share one
 * uid, read from SPUtils, and one pageIndex. Refresh, resume, a login broadcast and a like set
 * pageIndex to 1, and load-more raises it. The adapter calls dianzan and pinglun on this fragment
 * when a row's buttons are tapped.
 */
package com.dalmenix.hutouben.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.luntan.TieZiMeActivity;
import com.dalmenix.hutouben.activity.luntan.TieZiWriteActivity;
import com.dalmenix.hutouben.activity.luntan.ToPicDetailActivity;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.adapter.LunTanPageIndexAdapter;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.LuntanIndexPageBean;
import com.dalmenix.hutouben.bean.SignInShowBean;
import com.dalmenix.hutouben.bean.TopicListlBean;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.CarouselView;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.LunBoUtils;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LunTanFragment extends BaseFragment implements Observer,LunTanPageIndexAdapter.ClickListener {
    /**
     * Replaced by the data of each indexPage_success reply; banners and pinned posts are read from
     * it.
     */
    private LuntanIndexPageBean luntanbean;
    LinearLayout list_head;
    /**
     * Pinned posts from the last indexPage reply; zhiDing turns them into clickable rows inside
     * list_head.
     */
    List<LuntanIndexPageBean.PostsTopEntity> topList;
    TopicListlBean topicListlBean;
    /**
     * Created once and handed to the adapter; replies change it only through clear, addAll and the
     * per-item setters.
     */
    List<TopicListlBean.TopicList> topicList;
    String uid;
    LunTanPageIndexAdapter topicAdapter;
    LunTanPresenter luntan;
    CarouselView carouseView;
    ListView main_listview;
    TextView add_shap_title_tv;
    ImageView  img_other,close_icon, img_other02;
    /**
     * pageIndex is the page passed first to topicList. It starts at 1, grows by one on each
     * load-more, and goes back to 1 after a login broadcast; pageSize stays 10 and is passed along
     * with it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * topicList index of the row whose like button was tapped last, set in dianzan and read on
     * zan_success.
     */
    int zanPosition;
    PtrFrameLayout commend_anchor_ptr;
    View headerView;
    /**
     * Runs on SettingActivity.EXITCHANGE. It reads uid again and sets pageIndex back to 1, so the
     * following topicList reply replaces the list.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uid = SPUtils.getSp(getActivity(),"id");
            topList = new ArrayList<>();
            pageIndex = 1;
            luntan.indexPage(6, uid);
            luntan.topicList(pageIndex, pageSize, uid, "");
            if (topicAdapter != null){
                topicAdapter.notifyDataSetChanged();
            }
        }
    };
    ImageView qiandaoIV;
    RelativeLayout qiandaoLIne;
    SignInShowBean signInShowBean;
    LinearLayout line;
    @Override
    public int initView() {
        return R.layout.fragment_luntan;
    }

    @Override
    public void onMyActivityCreated() {
        // The presenter must exist before any request below, so it is created before uid is read
        // and the first calls are made.
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        luntan = new LunTanPresenter( this);
        add_shap_title_tv.setText("论坛");
        close_icon.setVisibility(View.GONE);
        img_other.setVisibility(View.VISIBLE);
        img_other02.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.drawable.shuoshuo);
        img_other02.setImageResource(R.drawable.wode_tiezi);
        // Inflated with no parent; it carries the carousel and the pinned-post container that
        // update and zhiDing fill.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.luntanindexpage_headerview, null);
        carouseView = (CarouselView) headerView.findViewById(R.id.carouseView);
        list_head = (LinearLayout) headerView.findViewById(R.id.list_head);

        main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(),ToPicDetailActivity.class);
                // The header shifts every row down by one, so list position 3 maps to topicList
                // index 2.
                intent.putExtra("id",topicList.get(position-1).getId());
                startActivity(intent);
            }
        });


        luntanbean = new LuntanIndexPageBean();
        topicListlBean = new TopicListlBean();
        topicList = new ArrayList<>();
        topList = new ArrayList<>();
        uid = SPUtils.getSp(getActivity(),"id");
        // Closed in update once a reply arrives, whether it succeeded or not.
        showProgressDialog("正在加载帖子数据...",true);
        // The sign-in status is only asked for when a user id is stored.
        if (!uid.equals("")){
            luntan.SignInShow(uid);

        }
        luntan.indexPage(6, uid);
        luntan.topicList(pageIndex, pageSize, uid, "");
        // Passing this as the ClickListener routes the row buttons to dianzan and pinglun.
        topicAdapter = new LunTanPageIndexAdapter(getActivity(), topicList,this);
        main_listview.setAdapter(topicAdapter);
        main_listview.addHeaderView(headerView);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(),"id");
                // Load-more moves to the next page; refresh below starts over from the first.
                pageIndex += 1;
                luntan.topicList(pageIndex, pageSize, uid, "");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(),"id");
                pageIndex = 1;
                luntan.topicList(pageIndex, pageSize, uid, "");
                luntan.indexPage(6, uid);
            }
        });
        // This starts onRefreshBegin, so page 1 and the index page are requested again right after
        // the calls above.
        commend_anchor_ptr.autoRefresh(true);



        IntentFilter filter = new IntentFilter(SettingActivity.EXITCHANGE);
        // Registered on the host activity; onDestroy unregisters the same receiver object.
        getActivity().registerReceiver(loginReceiver, filter);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page and the top posts. An empty uid is used when none
        // is stored.
        uid = (String) SPUtils.get(MyApplcation.ctx, null, "id", "");
        topList = new ArrayList<>();
        pageIndex = 1;
        luntan.topicList(pageIndex, pageSize, uid, "");
        luntan.indexPage(6, uid);
        if (topicAdapter != null){
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_other:
                uid = (String) SPUtils.get(getActivity(), null, "id", "");
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), TieZiWriteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_other02:
                uid = (String) SPUtils.get(getActivity(), null, "id", "");
                if (uid.equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), TieZiMeActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError yields null, every branch is skipped and only the dialog is closed.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            // Any code other than "0" is shown as an alert and ends handling; a failed pull ends,
            // and takes back the page that load-more advanced, and the dialog closes.
            if (!entity.getCode().equals("0")) {
                ByAlert.alert(entity.getMsg());
                if (commend_anchor_ptr.isRefreshing()) {
                    commend_anchor_ptr.refreshComplete();
                    // Example: load-more raised pageIndex to 3 and the reply failed, so it drops
                    // back to 2, and the next load-more asks for page 3 again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                try {
                    closeProgressDialog();
                } catch (Exception e) {
                }
                return;
            }
            if (entity.getEventType() == LunTanPresenter.indexPage_success) {
                // Cleared first so that pinned posts from earlier replies are not added twice.
                topList.clear();
                luntanbean = (LuntanIndexPageBean) entity.getData();
                if (luntanbean != null){
                    new LunBoUtils().setLunBoData(getActivity(),luntanbean.getBanners(),carouseView);
                    topList.addAll(luntanbean.getPosts_top());
                    zhiDing(topList);
                }
            } else if(entity.getEventType() == LunTanPresenter.indexPage_fail){
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.topicList_success) {
                commend_anchor_ptr.refreshComplete();
                // Only a first-page response replaces the list. Any later page is appended, so a
                // request with pageIndex above 1 never clears old rows.
                if(pageIndex==1) {
                    topicList.clear();
                }
                topicListlBean = (TopicListlBean) entity.getData();
                if (topicListlBean != null) {
                    topicList.addAll(topicListlBean.getList());
                    topicAdapter.notifyDataSetChanged();
                }

            }else if (entity.getEventType() == LunTanPresenter.topicList_fail){
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType() == LunTanPresenter.zan_success){
                ByAlert.alert(entity.getData());
                // Setting it back to 1 makes the coming reply replace the whole list rather than
                // append to it.
                pageIndex = 1;
                luntan.topicList(pageIndex,pageSize,uid,"");
                // The like count and has_like are changed locally at once, while a fetch of the
                // first page is also requested.
                topicList.get(zanPosition).setLikes(topicList.get(zanPosition).getLikes()+1);
                topicList.get(zanPosition).setHas_like(1);
                topicAdapter.notifyDataSetChanged();
            }else if (entity.getEventType() == LunTanPresenter.zan_fail){
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.signin_success) {
                // If sign_today is "0", SignIn is sent and the qiandaoLIne overlay is shown with
                // line disabled; tapping qiandaoIV hides the overlay and enables line again.
                signInShowBean =  (SignInShowBean) entity.getData();
                if ("0".equals(signInShowBean.getSign_today())){
                    luntan.SignIn(IsUtilUid.isUid());
                    qiandaoLIne.setVisibility(View.VISIBLE);
                    line.setEnabled(false);
                    qiandaoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qiandaoLIne.setVisibility(View.GONE);
                            line.setEnabled(true);
                        }
                    });
                }else if ("1".equals(signInShowBean.getSign_today())){
                }
            }
            if (entity.getEventType() == LunTanPresenter.signin_fail) {
            }
        }
        // Runs for every reply except a non-zero code, which closed the dialog and returned above;
        // any exception thrown while closing is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the pinned rows: existing views are removed first, then each post gets a row
     * showing "uname:title", top and bottom margins of 5 and its id stored under R.id.tag.
     */
    private void zhiDing(List<LuntanIndexPageBean.PostsTopEntity> topList){
        list_head.removeAllViews();
        for (int i = 0; i < topList.size(); i++) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            final View innerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_luntan_head, null, false);
            TextView head_tv = (TextView) innerView.findViewById(R.id.head_tv);
            head_tv.setText(topList.get(i).getUname() + ":" + topList.get(i).getTitle());
            innerView.setLayoutParams(params);
            list_head.addView(innerView);

            innerView.setTag(R.id.tag, topList.get(i).getId());
            innerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),ToPicDetailActivity.class);
                    // The stored id is read back from the tag as a string and parsed to int before
                    // it is sent to the detail screen.
                    intent.putExtra("id",Integer.parseInt(innerView.getTag(R.id.tag).toString()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void dianzan(View v) {
        // The button's tag is cast to Integer and used directly as an index into topicList, so it
        // must be a topicList index and not a list position.
        zanPosition = (Integer) v.getTag();
        // A like is sent only when IsUtilUid.isUid returns a value; otherwise the login screen
        // opens and zanPosition stays set but is not used.
        if (IsUtilUid.isUid() != null && IsUtilUid.isUid() != "") {
            luntan.dianzan(uid, topicList.get(zanPosition).getId() + "", "");
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void pinglun(View v) {
    }
}
