/*
 * Lists orders with their item, total and action buttons, and acts as the Observer for the
 * OrderPresenter it creates. getView fills each row and picks which buttons show, and with what
 * text, from type, or for type 0 from each order's query status. The click handlers then choose an
 * action by comparing the button's current text. Confirm-receipt and cancel requests store the
 * order code in tempOrderCode first, and update() later uses it to drop that order from beanList
 * and refresh. handlerError screens every result before update() branches on its event type.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.activity.store.OrderActivity;
import com.dalmenix.hutouben.activity.store.OrderDetailActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.DingDanQuery;
import com.dalmenix.hutouben.presenter.OrderPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderAdapter extends android.widget.BaseAdapter implements Observer {

    List<DingDanQuery.ListEntity> beanList;
    Activity activity;
    /**
     * Read by getView: 0 picks buttons per order status, while 1 to 4 each use a fixed layout; it
     * is also handed to reloadOrders after a success.
     */
    int type;
    OrderPresenter orderPresenter;

    /**
     * Given to results that carry an error, so that none of the success or failure branches in
     * update() match them.
     */
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName() + "_unknown";


    public OrderAdapter(List<DingDanQuery.ListEntity> beanList, Activity activity, int type) {
        this.beanList = beanList;
        this.activity = activity;
        this.type = type;
        // The presenter receives this adapter, which implements Observer; update() handles the
        // results it reports.
        orderPresenter = new OrderPresenter(this);
    }

    /**
     * Setting the type does not redraw rows by itself; it applies the next time getView runs.
     */
    public void setStatus(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its ten views
        // cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_order, null);
            holder.order_img = (ImageView) view.findViewById(R.id.order_img);
            holder.order_geshu = (TextView) view.findViewById(R.id.order_geshu);
            holder.order_title = (TextView) view.findViewById(R.id.order_title);
            holder.order_price = (TextView) view.findViewById(R.id.order_price);
            holder.order_num = (TextView) view.findViewById(R.id.order_num);
            holder.order_money = (TextView) view.findViewById(R.id.order_money);
            holder.order_right = (TextView) view.findViewById(R.id.order_right);
            holder.order_right01 = (TextView) view.findViewById(R.id.order_right01);
            holder.order_left = (TextView) view.findViewById(R.id.order_left);
            holder.parent = (LinearLayout) view.findViewById(R.id.parent);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }
        holder.order_geshu.setText("订单号" + beanList.get(position).getOrder_code());
        List<DingDanQuery.ListEntity.ItemsEntity> items = beanList.get(position).getItems();
        String name = "";
        String price = "";
        String count = "";
        String img = "";
        // Each pass overwrites the four values, so the row shows only the order's last item; with
        // no items they stay empty strings. Prices are divided by 100: "1999" becomes 19.99, while
        // "2000" becomes "20.0".
        for (int j = 0; j < items.size(); j++) {
            name = items.get(j).getName();
            price = "" + Double.parseDouble(items.get(j).getPrice()) / 100;
            count = items.get(j).getCount();
            img = items.get(j).getImg();
        }

        holder.order_title.setText(name);
        holder.order_price.setText(price);
        holder.order_num.setText("*" + count);
        // The image is requested by appending the item's img value to a fixed picture address.
        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id=" + img, holder.order_img);

        // The order total is also divided by 100, then passed through MyGongJv.zhuanhua before the
        // currency sign is added.
        holder.order_money.setText("¥" + MyGongJv.zhuanhua(Double.parseDouble(beanList.get(position).getPrice()) / 100));
        // For type 0, query_status decides the buttons. "1" shows pay and cancel, and "3" shows
        // only the right button. "2", "4"/"7" and "8" each show one status label, and any other
        // value hides all three. getQuery_status() must not be null, since equals is called on it.
        if (type == 0) {
            if (beanList.get(position).getQuery_status().equals("1")) {
                holder.order_left.setVisibility(View.VISIBLE);
                holder.order_right.setVisibility(View.VISIBLE);
                holder.order_right01.setVisibility(View.GONE);
                holder.order_right.setText(R.string.quzhifu);
                holder.order_left.setText("取消订单");
            } else if (beanList.get(position).getQuery_status().equals("3")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.VISIBLE);
                holder.order_right01.setVisibility(View.GONE);
                holder.order_left.setText("查看物流");
                holder.order_right.setText("确认收货");
            } else if (beanList.get(position).getQuery_status().equals("2")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("待发货");
            } else if (beanList.get(position).getQuery_status().equals("4") || beanList.get(position).getQuery_status().equals("7")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("已完成");
            } else if (beanList.get(position).getQuery_status().equals("8")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("已关闭");
            } else {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.GONE);
            }
        }

        // Types 1 to 4 use fixed layouts regardless of query_status; these are separate ifs, and
        // none of them matches type 0.
        if (type == 1) {
            holder.order_left.setVisibility(View.VISIBLE);
            holder.order_right.setVisibility(View.VISIBLE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_right.setText(R.string.quzhifu);
            holder.order_left.setText("取消订单");
        }

        if (type == 2) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.GONE);
            holder.order_right01.setVisibility(View.GONE);
        }

        if (type == 3) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.VISIBLE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_left.setText(R.string.chakanwuliu);
            holder.order_right.setText(R.string.querenshouhuo);
        }

        if (type == 4) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.GONE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_right.setText(R.string.chakanxiangqing);

        }


        // Listeners are set again on every bind, so each one captures the current position. The
        // action is chosen by matching the button's shown text against string resources, so
        // changing a label in getView changes which branch runs.
        holder.order_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView t = (TextView) v;
                if (t.getText().equals(MyApplcation.ctx.getString(R.string.quzhifu))) {
                    Intent intent = new Intent(activity, GoPayActivity.class);
                    intent.putExtra("order_code", beanList.get(position).getOrder_code());
                    // GoPayActivity receives the order code, its creation time and the fixed
                    // marker "two" as extras.
                    intent.putExtra("time", beanList.get(position).getCreatetime());
                    intent.putExtra("type", "two");
                    activity.startActivity(intent);
                } else if (t.getText().equals(MyApplcation.ctx.getString(R.string.chakanwuliu))) {
                    ByAlert.alert("请拨打客服电话询问");

                } else if (t.getText().equals(MyApplcation.ctx.getString(R.string.querenshouhuo))) {
                    // The "" + prefix turns whatever SPUtils returns into a string; a null result
                    // becomes "null".
                    String uid = "" + SPUtils.get(activity, null, "id", "");
                    String sid = "" + SPUtils.get(MyApplcation.ctx, null, "s_id", "");
                    // This must be set before the request, because update() finds the order to
                    // remove by this code. Only the latest code is kept, so a second click before
                    // the first result arrives replaces it.
                    tempOrderCode = beanList.get(position).getOrder_code();


                    orderPresenter.querenShouHuo(sid, uid, beanList.get(position).getOrder_code());

                }

            }
        });

        holder.order_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView t = (TextView) v;
                // Compares with the literal text set in getView for cancelling; any other label
                // takes the confirm-receipt path below.
                if (t.getText().equals("取消订单")) {

                    tempOrderCode = beanList.get(position).getOrder_code();
                    String uid = "" + SPUtils.get(activity, null, "id", "");

                    orderPresenter.quxiaoDingDan(uid, beanList.get(position).getOrder_code());
                } else {

                    String uid = "" + SPUtils.get(activity, null, "id", "");
                    String sid = "" + SPUtils.get(MyApplcation.ctx, null, "s_id", "");
                    tempOrderCode = beanList.get(position).getOrder_code();
                    orderPresenter.querenShouHuo(sid, uid, beanList.get(position).getOrder_code());
                }

            }
        });
        holder.order_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title or the row's parent layout opens OrderDetailActivity with only
                // the order code.
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_code", beanList.get(position).getOrder_code());
                activity.startActivity(intent);
            }
        });

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_code", beanList.get(position).getOrder_code());
                activity.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Error results leave handlerError tagged EVENT_TYPE_UNKNOWN after their message is shown,
        // so they fall through every branch below.
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            /**
             * 确认收货
             */
            if (resultEntity.getEventType() == OrderPresenter.querenshouhuo_success) {
                ByAlert.alert(resultEntity.getData());
                // The activity reloads its orders for the same type, while the local list drops
                // the confirmed order at once.
                OrderActivity.act.reloadOrders(type);
                // Iterator.remove lets the list change during the walk without
                // ConcurrentModificationException. The loop stops at the first order whose code
                // equals tempOrderCode, and nothing changes if none matches.
                for (Iterator<DingDanQuery.ListEntity> iterator = beanList.iterator(); iterator.hasNext(); ) {
                    DingDanQuery.ListEntity order = iterator.next();

                    if (order.getOrder_code().equals(tempOrderCode)) {
                        iterator.remove();
                        if (beanList.size() <= 0) {
                            ByAlert.alert("没有相关订单了哦");
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }
            } else if (resultEntity.getEventType() == OrderPresenter.querenshouhuo_fail) {
                ByAlert.alert(resultEntity.getData());
            } else if (resultEntity.getEventType() == OrderPresenter.quxiao_success) {
                ByAlert.alert(resultEntity.getData());
                OrderActivity.act.reloadOrders(type);
                // Removes the cancelled order from the local list in the same way as a confirmed
                // one.
                for (Iterator<DingDanQuery.ListEntity> iterator = beanList.iterator(); iterator.hasNext(); ) {
                    DingDanQuery.ListEntity order = iterator.next();

                    if (order.getOrder_code().equals(tempOrderCode)) {
                        iterator.remove();
                        if (beanList.size() <= 0) {
                            ByAlert.alert("没有相关订单了哦");
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }


            } else if (resultEntity.getEventType() == OrderPresenter.quxiao_fail) {
                ByAlert.alert(resultEntity.getData());
            }

        }
    }

    /**
     * Order code of the latest confirm or cancel request, written by the click handlers and read
     * by update(); null until the first such click.
     */
    private String tempOrderCode;

    class ViewHolder {
        ImageView order_img;
        TextView order_geshu, order_title, order_price, order_num, order_money, order_right, order_right01, order_left;
        LinearLayout parent;
    }


    /**
     * A null data object is replaced by a result with code "-1" and a format-error message, so the
     * caller always gets a non-null value. A non-ResultEntity object makes the cast throw
     * ClassCastException. A result with an error has its message shown and its event type set to
     * EVENT_TYPE_UNKNOWN.
     */
    public ResultEntity handlerError(Object dataObj) {
        ResultEntity resultEntity = (ResultEntity) dataObj;
        if (resultEntity == null) {
            resultEntity = new ResultEntity("-1", "数据格式错误!~", dataObj);
        } else if (resultEntity.hasError()) {
            ByAlert.alert(resultEntity.getMsg());
            resultEntity.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return resultEntity;
    }


}
