/*
 * Shows one goods item. The extras fill the title and price at once; then GoodsPresenter loads the
 * full detail, which replaces them and builds one radio button per specification, with the first
 * one selected. For a logged-in user it also looks up the saved addresses and, if there are any,
 * the default one, for buy-now orders. Add-to-cart and buy-now both pass through canOrder. Buy-now
 * without an address first opens the address picker and orders on its result. Every presenter
 * answer arrives in update, which then closes the progress dialog.
 */
package com.dalmenix.hutouben.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.addressmanage.AddressListActivity;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.GoodsDetailBean;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.GoodsPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情: the goods of the "goodsId" extra with its specifications; a count and a chosen
 * specification go to the cart or straight to a buy-now order that is then paid in GoPayActivity.
 * Extras: goodsId, goodsName (title until the detail arrives), money (yuan, shown until then),
 * tehui ("1" marks a special offer).
 */
public class GoodDetailActivity extends BaseActivity implements Observer {

    ImageView close_icon, img_other, goods_img;
    TextView add_shap_title_tv, goods_name, goods_headline, goods_price, goods_tehui, goods_content;
    TextView count_minus, count_num, count_plus, add_cart, buy_now;
    RadioGroup goods_skus;

    GoodsPresenter goodsPresenter;
    UserPresenter userPresenter;
    DingDanPresenter dingDanPresenter;

    String goodsId;
    GoodsDetailBean bean;
    /**
     * Specifications of the loaded goods, in button order; the list is empty until the detail
     * arrives.
     */
    List<GoodsDetailBean.Skus> skus = new ArrayList<>();
    /**
     * Empty until a specification is checked; canOrder refuses to order while it is empty.
     */
    String skuId = "";
    /**
     * Quantity for the cart and for buy-now; the minus button never takes it below 1.
     */
    int count = 1;
    /**
     * The delivery address of a buy-now order: the default one, or the one picked from the list.
     */
    String addressId = "";

    @Override
    protected void onSetContent() {
        // Before onReadIntent and onInit, which fill the views.
        setContentView(R.layout.activity_good_detail);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        goodsId = getIntent().getStringExtra("goodsId");
        // These show the name from the extras at once; showDetail overwrites them with the loaded
        // name.
        add_shap_title_tv.setText(getIntent().getStringExtra("goodsName"));
        goods_name.setText(getIntent().getStringExtra("goodsName"));
        String money = getIntent().getStringExtra("money");
        if (money != null && !money.equals("")) {
            goods_price.setText("¥" + money);
        }
        if ("1".equals(getIntent().getStringExtra("tehui"))) {
            goods_tehui.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInit() {
        goodsPresenter = new GoodsPresenter(this);
        userPresenter = new UserPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        goods_skus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's id is its index in skus plus one.
                if (checkedId > 0) {
                    // Worked case: checking the second button reports id 2, so skus.get(1) is read
                    // and its sku_id and price take effect. RadioGroup reports -1 when nothing is
                    // checked, which the guard above skips.
                    GoodsDetailBean.Skus sku = skus.get(checkedId - 1);
                    skuId = sku.getSku_id();
                    showPrice(sku.getPrice());
                }
            }
        });
        showProgressDialog("加载中,请稍后", true);
        goodsPresenter.detailInfo(goodsId);
        // Addresses are fetched only for a logged-in user. Otherwise addressId stays empty, and
        // canOrder sends the user to log in before any order.
        if (!IsUtilUid.isUid().equals("")) {
            userPresenter.queryAddress(IsUtilUid.sId(), IsUtilUid.isUid());
        }
    }

    private void showPrice(String price) {
        if (price != null && !price.equals("")) {
            // Prices arrive in cents: "1990" becomes 19.9 before MyGongJv.zhuanhua formats it. An
            // empty or null price leaves the current text, such as the "money" extra, on screen.
            goods_price.setText("¥" + MyGongJv.zhuanhua(Double.parseDouble(price) / 100));
        }
    }

    /**
     * Add-to-cart and buy-now need a logged-in user and a chosen specification.
     */
    private boolean canOrder() {
        // Checks run in order: login first, then whether the detail has loaded, then the
        // specification. Only the first problem found is reported.
        if (IsUtilUid.isUid().equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        if (bean == null) {
            ByAlert.alert("商品信息加载中,请稍后");
            return false;
        }
        if (skuId.equals("")) {
            ByAlert.alert("请选择规格");
            return false;
        }
        return true;
    }

    private void buyNow() {
        showProgressDialog("提交订单中,请稍后", true);
        // The quantity is sent as text. addressId must be set here, which onClick and
        // onActivityResult ensure before calling.
        dingDanPresenter.lijiGouMai(IsUtilUid.sId(), IsUtilUid.isUid(), skuId, "" + count, addressId, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.img_other:
                LoginController.onGouWuChe(this, null);
                break;
            case R.id.goods_img:
                // bean is null until the detail loads, so taps on the picture do nothing before
                // then.
                if (bean != null) {
                    Intent intent = new Intent(this, ImageShowerActivity.class);
                    intent.putExtra("imgUrl", bean.getMain_img());
                    startActivity(intent);
                }
                break;
            case R.id.count_minus:
                if (count > 1) {
                    count--;
                    count_num.setText("" + count);
                }
                break;
            case R.id.count_plus:
                // There is no upper limit here, and stock is not checked on this screen.
                count++;
                count_num.setText("" + count);
                break;
            case R.id.add_cart:
                if (canOrder()) {
                    showProgressDialog("加入购物车中,请稍后", true);
                    // Sends the loaded record's id with the chosen sku and the current count.
                    userPresenter.addMallAll(IsUtilUid.isUid(), bean.getId(), "" + count, skuId);
                }
                break;
            case R.id.buy_now:
                if (canOrder()) {
                    if (addressId.equals("")) {
                        // No address yet: pick one (type "1" makes the list a picker), then buy.
                        ByAlert.alert("请选择收货地址");
                        Intent intent = new Intent(this, AddressListActivity.class);
                        intent.putExtra("type", "1");
                        startActivityForResult(intent, 1);
                    } else {
                        buyNow();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker opened with request code 1 counts. A cancelled pick leaves addressId
        // empty, so the next buy-now opens the list again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            addressId = data.getStringExtra("id");
            // The order is placed right after the pick, without another tap on buy-now.
            buyNow();
        }
    }

    private void showDetail() {
        add_shap_title_tv.setText(bean.getName());
        goods_name.setText(bean.getName());
        goods_headline.setText(bean.getSecondary_headlines());
        goods_content.setText(bean.getContent());
        showPrice(bean.getPrice());
        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id=" + bean.getMain_img(), goods_img);
        // A null sku list is treated as empty. No buttons are made and skuId stays unset, which
        // blocks ordering in canOrder.
        skus = bean.getSkus() == null ? new ArrayList<GoodsDetailBean.Skus>() : bean.getSkus();
        // Clearing first keeps buttons from an earlier call from piling up if showDetail runs
        // again.
        goods_skus.removeAllViews();
        for (int i = 0; i < skus.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 to match the checkedId - 1 lookup in the listener; the first
            // specification gets id 1.
            button.setId(i + 1);
            button.setTextColor(0xFF333333);
            String price = skus.get(i).getPrice();
            button.setText(skus.get(i).getSku_desc()
                    + (price == null || price.equals("") ? "" : "  ¥" + MyGongJv.zhuanhua(Double.parseDouble(price) / 100)));
            goods_skus.addView(button);
        }
        if (skus.size() > 0) {
            // Checking the first button fires the listener, which sets skuId and shows that
            // specification's price.
            goods_skus.check(1);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == GoodsPresenter.Detail_success) {
                bean = (GoodsDetailBean) entity.getData();
                showDetail();
            } else if (entity.getEventType() == GoodsPresenter.Detail_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == UserPresenter.query_address_success) {
                List<MyAddressBean> list = (List<MyAddressBean>) entity.getData();
                // The default address is asked for only when the user has at least one address.
                if (list != null && list.size() > 0) {
                    userPresenter.getMoRenAddress(IsUtilUid.sId(), IsUtilUid.isUid());
                }
            } else if (entity.getEventType() == UserPresenter.moren_address_success) {
                // Appending "" turns the id into text, whatever type getId returns.
                addressId = ((MyAddressBean) entity.getData()).getId() + "";
            } else if (entity.getEventType() == UserPresenter.add_mall_all_success) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == UserPresenter.add_mall_all_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == DingDanPresenter.liji_goumai_success) {
                GoPayBean payBean = (GoPayBean) entity.getData();
                Intent intent = new Intent(this, GoPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", payBean);
                intent.putExtras(bundle);
                intent.putExtra("time", payBean.getCreate_time());
                // Type "one" tells GoPayActivity this is a goods order just made, so it looks up
                // the amount among the unpaid orders.
                intent.putExtra("type", "one");
                startActivity(intent);
            } else if (entity.getEventType() == DingDanPresenter.liji_goumai_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // Closed after every answer, including the address lookups that showed no dialog; any
        // exception from closing is dropped.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
