/*
 * Runs the store screen: a category list beside a goods grid, with pull-to-refresh paging and a
 * search box whose results show in a dropdown. Setup requests the categories, and every reply then
 * comes back through update as an event type that fills the category list, loads goods for the
 * chosen category, or shows search results. Category clicks, refresh and load-more all send the
 * same goods request built from selectIndex, pageIndex and size, so these fields are the shared
 * state. In update, pageIndex decides whether a page replaces or extends goodsList. Taps on goods
 * or on search results open the detail screen.
 */
package com.dalmenix.hutouben.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.GoodDetailActivity;
import com.dalmenix.hutouben.activity.store.GoodsListActivity;
import com.dalmenix.hutouben.adapter.GoodsListAdapter;
import com.dalmenix.hutouben.adapter.SouSuoListAdapter;
import com.dalmenix.hutouben.adapter.SouSuoMall;
import com.dalmenix.hutouben.adapter.StoreAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.GoodsModel;
import com.dalmenix.hutouben.bean.ZiLeiMuBean;
import com.dalmenix.hutouben.presenter.ShopMallSearchPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.SpringBackListView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StoreFragment extends BaseFragment implements Observer {

    /**
     * Position of the chosen category in categories. Every goods request and the highlight in
     * StoreAdapter use it, and starting at 0 makes the first category load first.
     */
    private int selectIndex = 0;
    /**
     * Goods for the grid: a page at index 1 replaces its contents, later pages append, and grid
     * clicks index into it by position.
     */
    private List<GoodsModel.GoodsList> goodsList = new ArrayList<>();
    PopupWindow mPopWin;
    ShopMallSearchPresenter persenter;
    List<ZiLeiMuBean> categories;
    StoreAdapter storeAdapter;
    TextView store_line;
    LinearLayout layout;
    SpringBackListView goods_listview;
    GridView goods_gridView;
    GoodsListAdapter goodsListAdapter;
    /**
     * One-based page number sent with each goods request. Load-more raises it, while refresh and a
     * category click set it back to 1; with size 10, the third page is requested as "3" and "10".
     */
    int pageIndex = 1;
    int size = 10;
    EditText editText;
    TextView tx_search;
    PtrFrameLayout commend_anchor_ptr;
    @Override
    public int initView() {
        return R.layout.fragment_store;
    }

    private List<SouSuoMall> searchResults;
    SouSuoListAdapter adapter;
    @Override
    public void onMyActivityCreated() {
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        persenter = new ShopMallSearchPresenter(this);
        shopMallSearchPresenter = new ShopMallSearchPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        // Goods are requested only after this category query succeeds, because every goods request
        // reads categories.get(selectIndex).
        shopMallSearchPresenter.LeiMuQuery("1");
        onListener();
        goodsList = new ArrayList<>();
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Without categories there is nothing to load, and the pull just ends.
                if (categories == null || categories.isEmpty()) {
                    frame.refreshComplete();
                    return;
                }
                // The next page for the selected category is appended in update, because pageIndex
                // is then above 1.
                pageIndex = pageIndex + 1;
                persenter.shangPinList(pageIndex + "", size + "", categories.get(selectIndex).getId(), "", "", "", "", "");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starting over at page 1 makes update clear the grid before it adds the result.
                pageIndex = 1;
                if (categories == null || categories.isEmpty()) {
                    frame.refreshComplete();
                    return;
                }
                persenter.shangPinList(pageIndex + "", size + "", categories.get(selectIndex).getId(), "", "", "", "", "");
            }
        });
    }
    private void onListener() {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的搜索按钮
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search action, or an Enter key-down event, starts a search. True is
                // returned only when a search was sent, so other editor events pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String search = editText.getText().toString();
                    // An empty box only shows a hint, and no request is sent.
                    if (search.equals("")) {
                        ByAlert.alert(getString(R.string.is_emptyofsearchtext));
                    } else {
                        ByAlert.alert("搜索中");
                        persenter.getMallSouSuo(search);
                        return true;
                    }
                }
                return false;
            }
        });
        tx_search.setTextSize(15);
        goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a category highlights it, restarts at page 1 and requests that
                // category's goods. The grid's old goods are cleared only when the new page
                // arrives in update.
                selectIndex = position;
                storeAdapter.setIndex(selectIndex);
                storeAdapter.notifyDataSetChanged();
                pageIndex = 1;
                persenter.shangPinList(pageIndex + "", size + "", categories.get(selectIndex).getId(), "", "", "", "", "");
                goodsListAdapter.notifyDataSetChanged();
            }
        });
        goods_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped goods. The price is divided by 100, so a
                // price string "1250" is sent as "12.5", and an empty price is sent as empty.
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("goodsId", goodsList.get(position).getId());
                intent.putExtra("goodsName", goodsList.get(position).getName());
                if(goodsList.get(position).getPrice().equals("")){
                    intent.putExtra("money","");
                }else{
                    intent.putExtra("money", ""+Double.parseDouble(goodsList.get(position).getPrice())/100);
                }
                // tehui is "2" when the goods have no group list or an empty one, and "1" when any
                // group has id "6204". It is left out when a non-empty list has no such id.
                if(goodsList.get(position).get_group()!=null){
                    if(goodsList.get(position).get_group().size()>0){
                        for(int i=0;i<goodsList.get(position).get_group().size();i++){
                            if(goodsList.get(position).get_group().get(i).getG_id().equals("6204")){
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

    /**
     * Builds a new dropdown from searchResults on each call. An empty list switches the layout to
     * its empty view and returns before any popup is made; update calls this only with a non-empty
     * list.
     */
    private void showSearchPop() {
        layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_sousuo, null);
        ListView sousuo_listview = (ListView) layout.findViewById(R.id.sousuo_listview);
LinearLayout kong_layoout= (LinearLayout) layout.findViewById(R.id.kong_layoout);
        TextView kong_text= (TextView) layout.findViewById(R.id.kong_text);
        if(searchResults!=null){
            if(searchResults.size()<=0){
                kong_layoout.setVisibility(View.VISIBLE);
                sousuo_listview.setVisibility(View.GONE);
                kong_text.setText("搜索内容为空");
                return;
            }
        }
        if(searchResults!=null){
            adapter = new SouSuoListAdapter(getActivity(), searchResults);
            sousuo_listview.setAdapter(adapter);
            sousuo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    // goodsId is sent as a string, built with "" + from the result's id.
                    intent.putExtra("goodsId",""+searchResults.get(position).getId());
                    intent.putExtra("goodsName",searchResults.get(position).getName());
                    startActivity(intent);
                }
            });
        }
        // Focusable, so it takes input while shown; the background drawable is set so that touches
        // outside it can dismiss it.
        mPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        if (!mPopWin.isShowing()) {
            // Anchored below store_line, offset 5 px to the right and 1 px down.
            mPopWin.showAsDropDown(store_line, 5, 1);
        }
    }

    /**
     * Opens GoodsListActivity with the query under the extra "searchText".
     */
    void gotoGoodsList(String searchText) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        intent.putExtra("searchText", searchText);
        startActivity(intent);
    }

    ShopMallSearchPresenter shopMallSearchPresenter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_search:
                    if (editText.getText().toString().equals("")) {
                        ByAlert.alert(getString(R.string.is_emptyofsearchtext));
                    } else {
                        ByAlert.alert("搜索中");
                        persenter.getMallSouSuo(editText.getText().toString());
                    }
                break;
        }
    }
    GoodsModel goodsPage = new GoodsModel();
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == ShopMallSearchPresenter.leimu_success) { //列表数据返回
                // The adapters are built only when a non-empty category list arrives, and then the
                // goods page for selectIndex is requested with the current pageIndex.
                categories = (List<ZiLeiMuBean>) entity.getData();
                if (categories.size() > 0) {
                    storeAdapter = new StoreAdapter(categories, getActivity(), selectIndex);
                    goods_listview.setAdapter(storeAdapter);
                    goodsListAdapter = new GoodsListAdapter(goodsList, getActivity());
                    goods_gridView.setAdapter(goodsListAdapter);
                    persenter.shangPinList(pageIndex + "", size + "", categories.get(selectIndex).getId(), "", "", "", "", "");
                }
            } else if (entity.getEventType() == ShopMallSearchPresenter.leimu_fail) {
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType() == ShopMallSearchPresenter.mall_sousuo_success) {
                // Results are kept in searchResults so that taps in the popup can read them. A
                // null or empty list only shows an alert.
                searchResults = (List<SouSuoMall>) entity.getData();
                if(searchResults==null){
                    ByAlert.alert("暂时没有搜索到相关商品");
                }else{
                    if(searchResults.size()<=0){
                        ByAlert.alert("暂时没有搜索到相关商品");
                    }else{
                        showSearchPop();
                    }
                }
            } else if(entity.getEventType() == ShopMallSearchPresenter.mall_sousuo_fail){
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == ShopMallSearchPresenter.Serach_success) {
                // A page at index 1 replaces the grid's goods and a later page is appended to
                // them, so after pages 1 and 2 of size 10 the grid holds up to 20 goods.
                goodsPage=(GoodsModel)entity.getData();
                if(pageIndex==1){
                    goodsList.clear();
                }
                commend_anchor_ptr.refreshComplete();
                goodsList.addAll(goodsPage.getList());
                // The grid is notified when goods remain after the merge, and after any first page,
                // so an empty one clears it.
                if(goodsList.size()>0 || pageIndex==1){
                    goodsListAdapter.notifyDataSetChanged();
                }
            } else if (entity.getEventType() == ShopMallSearchPresenter.Serach_fail) {
                ByAlert.alert(entity.getData()+" ");
            }
            // A failed pull (its type is unknown after handlerError) ends, and takes back the page
            // that load-more advanced.
            if (entity.getEventType() == BaseActivity.EVENT_TYPE_UNKNOWN && commend_anchor_ptr.isRefreshing()) {
                commend_anchor_ptr.refreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }
        // Any exception from closing the progress dialog is swallowed, so update ends normally
        // whatever the dialog's state.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
