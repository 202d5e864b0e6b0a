/*
 * Shows a paged grid of store goods for the category id and search text passed in the launching
 * intent, with drop-down popups for sorting and price filtering. Every query goes through
 * ShopMallSearchPresenter.shangPinList with the shared fields pageIndex, size, cate_id, order,
 * searchText, l_price and r_price. The result comes back to update(), which this activity receives
 * as an Observer. Pull-to-refresh and each popup choice set pageIndex to 1, so update() clears the
 * list before appending; load-more raises pageIndex and appends. Tapping a cell opens
 * GoodDetailActivity with the item's id, name, converted price and a tehui flag.
 */
package com.dalmenix.hutouben.activity.store;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.GoodsListAdapter;
import com.dalmenix.hutouben.adapter.ZuJinAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.GoodsModel;
import com.dalmenix.hutouben.bean.PaiXuBean;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.presenter.ShopMallSearchPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品列表
 */
public class GoodsListActivity extends BaseActivity implements Observer {

    GridView goods_gridView;
    ImageView img_other, close_icon;
    private PopupWindow popupWindow;
    TextView add_shap_title_tv;
    RelativeLayout re_paixu,re_shaixuan,null_search;
    PtrFrameLayout commend_anchor_ptr;
    LinearLayout tiaojian_lin;
    GoodsListAdapter adapter;
    ShopMallSearchPresenter presenter;
    /**
     * Backing list handed to the adapter; update() changes it in place and then notifies the
     * adapter, so it has to stay the same instance the adapter was given.
     */
    private List<GoodsModel.GoodsList> list = new ArrayList<>();
    String searchText;
    String cate_id;
    GoodsModel shopMallSearchBean = new GoodsModel();
    /**
     * 1-based page number; the value 1 is also what tells update() to replace the grid's content
     * rather than append to it.
     */
    int pageIndex = 1;
    /**
     * Page size sent with every request, 10 items per page.
     */
    int size = 10;
    /**
     * Sort code sent to the server, as chosen in the sort popup: "d" for default, "pd" for price
     * high to low, "pa" for price low to high.
     */
    String order = "d";
    int temp_paixu;  //用于标记排序 哪一个选中
    int temp_shaixuan;//代表筛选条件 0表示未选择  1表示0-1000  2表示1000-3000  3表示3000以上
    /**
     * Price bounds are sent as strings and are in hundredths of the displayed unit; both are empty
     * for the 默认 filter.
     */
    String l_price = "";
    String r_price = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        add_shap_title_tv.setText(getString(R.string.qipeishangcheng));
        cate_id = getIntent().getStringExtra("cate_id");
        searchText = getIntent().getStringExtra("searchText");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        img_other.setBackgroundResource(R.drawable.gouwuche);
        img_other.setVisibility(View.VISIBLE);
        presenter = new ShopMallSearchPresenter(this);
        // The first page is requested here, and the reply is handled in update().
        presenter.shangPinList(""+pageIndex,""+size,cate_id,"",order,searchText,l_price,r_price);
        list = new ArrayList<>();
        adapter = new GoodsListAdapter(list,this);
        goods_gridView.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes update() clear the list, so a refresh replaces the
                // grid's content.
                pageIndex = 1;
                presenter.shangPinList(""+pageIndex,""+size,cate_id,"",order,searchText,l_price,r_price);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is advanced before the request; if the pull fails, update()
                // steps it back.
                pageIndex++;
                presenter.shangPinList(""+pageIndex,""+size,cate_id,"",order,searchText,l_price,r_price);
            }
        });

        goods_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(GoodsListActivity.this,GoodDetailActivity.class);
                intent.putExtra("goodsId",list.get(position).getId());
                intent.putExtra("goodsName",list.get(position).getName());
                // An empty price gives an empty money extra. Otherwise the price is read as
                // hundredths, so "2500" becomes "25.0"; a non-numeric price throws
                // NumberFormatException here.
                if(list.get(position).getPrice().equals("")){
                    intent.putExtra("money","");
                }else{
                    intent.putExtra("money",""+Double.parseDouble(list.get(position).getPrice())/100);
                }
                //活动标签 6204 标记为特惠
                if(list.get(position).get_group()!=null){
                    // tehui is "1" when any group entry matches and "2" when the group list is
                    // null or empty. A non-empty list with no match puts no tehui extra at all.
                    if(list.get(position).get_group().size()>0){
                        for(int i=0;i<list.get(position).get_group().size();i++){
                            if( list.get(position).get_group().get(i).getG_id().equals("6204")){
                                intent.putExtra("tehui","1");
                            }
                        }
                    }else{
                        intent.putExtra("tehui","2");
                    }
                }else{
                    intent.putExtra("tehui","2");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Close finishes the screen, the sort and filter bars open the same popup with type 1 or
        // 2, and the cart icon goes through LoginController.
        switch (v.getId())  {
            case R.id.close_icon:
                finish();
                break;
            case R.id.re_paixu:
                sortPopwindow(v, 1);
                break;
            case R.id.re_shaixuan:
                sortPopwindow(v, 2);
                break;
            case R.id.img_other:
                LoginController.onGouWuChe(this, null);
                break;
        }
    }

    /**
     * 排序/筛选弹窗
     * @param v 弹窗锚点
     * @param type 1 排序, 2 筛选
     */
    private void sortPopwindow(View v, final int type) {
        //如果PopupWindow已经是显示状态,需要关闭,否则无法指向新的位置
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        //处理列表数据
        List<PaiXuBean> list = new ArrayList<PaiXuBean>();
        // This local list hides the grid's list field and only feeds the popup adapter. The stored
        // choice decides which row is marked as selected; a value outside the listed cases leaves
        // the list empty.
        if(type==1){
            switch (temp_paixu) {
                case 0:
                    list.add(new PaiXuBean("默认排序", true));
                    list.add(new PaiXuBean("价格从高到底", false));
                    list.add(new PaiXuBean("价格从低到高", false));
                    break;
                case 1:
                    list.add(new PaiXuBean("默认排序", false));
                    list.add(new PaiXuBean("价格从高到底", true));
                    list.add(new PaiXuBean("价格从低到高", false));
                    break;
                case 2:
                    list.add(new PaiXuBean("默认排序", false));
                    list.add(new PaiXuBean("价格从高到底", false));
                    list.add(new PaiXuBean("价格从低到高", true));
                    break;
            }
        }else{
            switch (temp_shaixuan) {
                case 0:
                    list.add(new PaiXuBean("默认", true));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 1:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", true));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 2:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", true));
                    list.add(new PaiXuBean("3000以上", false));
                    break;
                case 3:
                    list.add(new PaiXuBean("默认", false));
                    list.add(new PaiXuBean("0-1000", false));
                    list.add(new PaiXuBean("1000-3000", false));
                    list.add(new PaiXuBean("3000以上", true));
                    break;

            }
        }

        //设置弹出窗口布局
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_sort, null);
        ListView listView = (ListView) popView.findViewById(R.id.listView);
        ZuJinAdapter paixuAdapter = new ZuJinAdapter(GoodsListActivity.this, list, R.layout.item_simple_list);
        listView.setAdapter(paixuAdapter);
        // The popup is full width and as tall as its content, and it drops down below the bar that
        // was tapped.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置外部可以点击
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is stored, so the popup reopens with that row marked, and
                // it is mapped to the request field.
                if (type == 1) {
                    temp_paixu = position;
                    if (position == 0) {
                        order = "d";
                    }
                    if (position == 1) {
                        order = "pd";
                    }
                    if (position == 2) {
                        order = "pa";
                    }
                } else if (type == 2) {
                    temp_shaixuan = position;
                    if (position == 0) {
                        l_price = "";
                        r_price = "";
                    }
                    // The bounds are in hundredths, matching the /100 display conversion: the
                    // 0-1000 option sends 1 to 100000, and 1000-3000 sends 100000 to 300000.
                    if (position == 1) {
                        l_price = "1";
                        r_price = "100000";
                    }
                    if (position == 2) {
                        l_price = "100000";
                        r_price = "300000";
                    }
                    if (position == 3) {
                        // The open-ended top option uses a very large upper bound instead of an
                        // empty one.
                        l_price = "300000";
                        r_price = "9999999999999999";
                    }
                }
                // Any new sort or filter restarts from page 1, so update() replaces the old
                // results. The order and price fields keep their values for later refresh and
                // load-more.
                pageIndex = 1;
                presenter.shangPinList(""+pageIndex,""+size,cate_id,"",order,searchText,l_price,r_price);

                popupWindow.dismiss();

            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // handlerError comes from BaseActivity; when it returns null, all handling is skipped.
        ResultEntity resultEntity = handlerError(data);
        if(resultEntity != null ) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == ShopMallSearchPresenter.Serach_success) {
                // Clearing only on page 1 means load-more appends, while refresh and new filters
                // replace.
                if (pageIndex == 1)
                    list.clear();
                commend_anchor_ptr.refreshComplete();
                shopMallSearchBean = (GoodsModel) resultEntity.getData();
                list.addAll(shopMallSearchBean.getList());
                // When page 1 comes back empty, the grid is hidden and the empty-search view is
                // shown. A later empty page leaves the earlier items in place, because the list is
                // then non-empty.
                if(list.size()<=0){
                    goods_gridView.setVisibility(View.GONE);
                    null_search.setVisibility(View.VISIBLE);
                }else{
                    adapter.notifyDataSetChanged();
                    goods_gridView.setVisibility(View.VISIBLE);
                    null_search.setVisibility(View.GONE);
                }
            }else if (resultEntity.getEventType() == ShopMallSearchPresenter.Serach_fail){
                // A failure shows the returned data as text, with a trailing space added.
                ByAlert.alert(resultEntity.getData() +" ");
            }
            // A failed pull (its type is unknown after handlerError) ends, and takes back the page
            // that load-more advanced.
            if (resultEntity.getEventType() == EVENT_TYPE_UNKNOWN && commend_anchor_ptr.isRefreshing()) {
                commend_anchor_ptr.refreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }
    }

}
