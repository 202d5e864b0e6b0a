/*
 * Binds shopping cart entries to list rows and carries out each row's actions: opening the product
 * detail page, selecting, stepping the quantity, editing and saving a quantity, and deleting.
 * Selection, stepping and edit-mode changes go to the two callback interfaces the screen sets.
 * Saving and deleting go to an OrderPresenter built with this adapter. Server replies arrive in
 * update, which passes them through handlerError, removes a deleted entry from the list and asks
 * ShopCartActivity.context to recompute totals and the select-all state. One confirmation dialog
 * serves every row: the delete button stores the entry id in a field before showing it, and the
 * dialog's OK button reads that field.
 */
package com.dalmenix.hutouben.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.GoodDetailActivity;
import com.dalmenix.hutouben.activity.store.ShopCartActivity;
import com.dalmenix.hutouben.bean.GouWuCheBean;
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

public class ShopCartAdapter extends android.widget.BaseAdapter implements Observer {

    /**
     * Hosting activity, used to inflate rows and the dialog, start the detail screen and read
     * preferences.
     */
    Activity activity;
    /**
     * The adapter reads and mutates this same list object, changing counts on save and removing
     * entries after a delete, so the caller's list changes too.
     */
    List<GouWuCheBean> list;

    /**
     * Single confirmation dialog reused for every row's delete, built once by buildDeleteDialog
     * from the constructor.
     */
    private Dialog dialog;
    /**
     * Must be set through setCheckInterface before any checkbox, edit or save tap, since those
     * handlers call it without a null check.
     */
    CheckBoxInterface checkInterface;
    /**
     * Must be set before the minus, plus or save buttons are tapped, because their handlers call
     * it directly.
     */
    private ModifyCountInterface modifyCountInterface;
    int tempCount = 0;

    /**
     * 构造函数
     *
     * @param list        ：该adapter关联的集合
     * @param activity ：上下文对象
     */
    public ShopCartAdapter(List<GouWuCheBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // The presenter is given this adapter, and update handles its delete and update results.
        // It must exist before the dialog's OK handler can run.
        presenter = new OrderPresenter(this);
        buildDeleteDialog();

    }

    /**
     * 设置自定义接口checkInterface
     */
    public void setCheckInterface(CheckBoxInterface checkInterface)
    {
        this.checkInterface = checkInterface;
    }

    /**
     * 设置自定义接口modifyCountInterface
     */
    public void setModifyCountInterface(
            ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Child views are inflated and looked up only for a new row; a recycled row carries its
        // ViewHolder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_shopcart, null);

            holder.gwc_box = (CheckBox) convertView.findViewById(R.id.gwc_box);
            holder.gwc_img = (ImageView) convertView.findViewById(R.id.gwc_img);
            holder.gwc_title = (TextView) convertView.findViewById(R.id.gwc_title);
            holder.gwc_guige = (TextView) convertView.findViewById(R.id.gwc_guige);
            holder.gwc_money = (TextView) convertView.findViewById(R.id.gwc_money);
            holder.gwc_jian = (TextView) convertView.findViewById(R.id.gwc_jian);
            holder.gwc_jia= (TextView) convertView.findViewById(R.id.gwc_jia);
            holder.gwc_num= (EditText) convertView.findViewById(R.id.gwc_num);
            holder.gwc_number= (TextView) convertView.findViewById(R.id.gwc_number);
            holder.gwc_baocun= (ImageView) convertView.findViewById(R.id.gwc_baocun);
            holder.gwc_delete= (ImageView) convertView.findViewById(R.id.gwc_delete);
            holder.gwc_shixiao= (ImageView) convertView.findViewById(R.id.gwc_shixiao);
            holder.gwc_xiugai= (ImageView) convertView.findViewById(R.id.gwc_xiugai);
            holder.gwc_layout01= (LinearLayout) convertView.findViewById(R.id.gwc_layout01);
            holder.gwc_layout02= (RelativeLayout) convertView.findViewById(R.id.gwc_layout02);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bound value below is set again on each call, because a recycled row still shows
        // the previous entry's data.
        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+list.get(position).getIcon_url(), holder.gwc_img);
        holder.gwc_title.setText(list.get(position).getName());
        holder.gwc_guige.setText(list.get(position).getSku_desc());
        // Price is held as a string of cents: "1250" parses to 1250.0, divides to 12.5, and is
        // formatted by MyGongJv.zhuanhua after the ¥ sign.
        holder.gwc_money.setText("¥"+ MyGongJv.zhuanhua(Double.parseDouble(list.get(position).getPrice())/100));
        // A count of 0 leaves the edit field empty, which the save handler then rejects.
        holder.gwc_num.setText(list.get(position).getCount()==0?"":list.get(position).getCount()+"");
        holder.gwc_box.setChecked(list.get(position).isSelected());
        holder.gwc_number.setText("数量:"+list.get(position).getCount());
         // Status "1" marks a purchasable entry and shows its checkbox. Any other status hides the
         // checkbox and shows the invalid marker.
         if(list.get(position).getItem_status().equals("1")){
             holder.gwc_box.setVisibility(View.VISIBLE);
             holder.gwc_shixiao.setVisibility(View.GONE);
         }else{
             holder.gwc_box.setVisibility(View.GONE);
             holder.gwc_shixiao.setVisibility(View.VISIBLE);
         }
        // The edit state is read from the bean, not from the row, so a recycled row shows the
        // state of the entry it now displays.
        if(list.get(position).isXiugai()){
            holder.gwc_layout01.setVisibility(View.GONE);
            holder.gwc_layout02.setVisibility(View.VISIBLE);
        }else{
            holder.gwc_layout01.setVisibility(View.VISIBLE);
            holder.gwc_layout02.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that each closure captures the current position
        // and holder. Otherwise a recycled row would act on its old entry.
        holder.gwc_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodDetailActivity.class);
                // The detail screen receives the product id from getP_id, not the cart entry id.
                intent.putExtra("goodsId", list.get(position).getP_id());
                intent.putExtra("goodsName", list.get(position).getName());
                activity.startActivity(intent);
            }
        });
        holder.gwc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry id is kept in a field for the shared dialog. The OK button sends this
                // id, and update later removes the list entry with the same id.
                id=list.get(position).getId();
                money=Double.parseDouble(list.get(position).getPrice())/100;
                dialog.show();

                // Only the row's layouts are reset here; the bean's edit flag is unchanged, so the
                // next bind shows the bean's state again.
                holder.gwc_layout01.setVisibility(View.VISIBLE);
                holder.gwc_layout02.setVisibility(View.GONE);

            }
        });


        holder.gwc_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                holder.gwc_box.setChecked(cb.isChecked());

                // By the time this runs the click has already toggled the box; its new state goes
                // to checkInterface with this position.
                checkInterface.checkChild(position, cb.isChecked());
            }
        });
        holder.gwc_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus and plus both pass gwc_jia as the display view, along with the raw text of
                // the count field. Any parsing and limits are left to the callback.
                modifyCountInterface.doDecrease(position, holder.gwc_jia,
                        holder.gwc_box.isChecked(),"",holder.gwc_num.getText().toString());
            }
        });

        holder.gwc_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, holder.gwc_jia,
                        holder.gwc_box.isChecked(),"",holder.gwc_num.getText().toString());
            }
        });
        holder.gwc_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Asks for the opposite of the bean's current edit state; the adapter does not
                // change the flag itself.
                checkInterface.xiugaiChild(position, !list.get(position).isXiugai());
            }
        });
        holder.gwc_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save runs a chain of checks, each of which ends the handler early: empty field,
                // invalid entry, unchanged count, then stock.
                if(holder.gwc_num.getText().toString().equals("")){
                    ByAlert.alert("请输入有效数量");
                    return;
                }
               // For an invalid entry, an alert is shown and an edit-mode flip is requested,
               // without sending anything.
               if(!list.get(position).getItem_status().equals("1")){
                   ByAlert.alert("商品已失效");
                   checkInterface.xiugaiChild(position, list.get(position).isXiugai()?false:true);
                   return;
               }
                // The field is parsed as a double and truncated, so "3.7" becomes 3. The bean's
                // count is set here, before the stock check below. Non-numeric text throws
                // NumberFormatException.
                list.get(position).setCount((int)Double.parseDouble(holder.gwc_num.getText().toString()));
               // When getCounts equals the new count, only edit mode is flipped and no update
               // request is sent.
               if(list.get(position).getCounts()==list.get(position).getCount()){
                   checkInterface.xiugaiChild(position, !list.get(position).isXiugai());

                      return;
               }
                int count=list.get(position).getCount();
                // Stock arrives as a string. For example, a count of 5 against quantity "3" fails,
                // the alert shows 3 remaining, 3 is written into the field, and edit mode stays
                // open for another save.
                int kucun=Integer.parseInt(list.get(position).getQuantity());
                if(count>kucun){
                    ByAlert.alert("库存不足,剩余库存" + kucun);
                    holder.gwc_num.setText("" + kucun);
                    return ;
                }

                    // The user id is read from preferences under key "id", with an empty string
                    // when it is absent.
                    String uid= (String) SPUtils.get(activity,null, "id","");
                    presenter.updateGouWuChe(uid,list.get(position).getId(),"" + count);

                // Edit mode is closed and the saved count is reported right after sending, without
                // waiting for the reply; totals are recalculated in update on update_success.
                checkInterface.xiugaiChild(position, list.get(position).isXiugai()?false:true);
                modifyCountInterface.onBaoCun(position,holder.gwc_baocun,
                        holder.gwc_box.isChecked(),"","" + count);
            }
        });

        return convertView;
    }

    /**
     * Entry id of the row whose delete was last tapped. It is written by the delete button and
     * read by the dialog's OK button and by update.
     */
    String id;
    double money;
    @Override
    public void update(Observable observable, Object data) {
        // handlerError turns a null payload into a placeholder entity, and gives an error result
        // the unknown event type, which none of the branches below matches.
        ResultEntity result=handlerError(data);
        if(result==null){
            return;
        }
         IsUtilUid.tianjia(result);
        if(result.getEventType()== OrderPresenter.delete_success){
            ByAlert.alert(result.getData());
            dialog.dismiss();
            GouWuCheBean bean=null;
            // Removal goes through the iterator so the list can change while the loop runs. Only
            // the first entry with the stored id is removed, then the loop stops.
            for(Iterator<GouWuCheBean> it = list.iterator();it.hasNext();){
                 bean=it.next();
                if(id.equals(bean.getId())){
                    it.remove();
                    notifyDataSetChanged();

                    // The static ShopCartActivity.context must point at a live screen here. An
                    // emptied cart also calls setGone; totals and the select-all state are
                    // refreshed in every case.
                    if(list.size()<=0){
                        ShopCartActivity.context.setGone();
                    }
                    ShopCartActivity.context.calculate();
                    ShopCartActivity.context.quanxuan();
                    break;
                }


            }

        }
        // A failed delete only reports the message and closes the dialog; the list is left
        // unchanged.
        if(result.getEventType()== OrderPresenter.delete_fail){
            ByAlert.alert(result.getData());
            dialog.dismiss();
         }
        if(result.getEventType()== OrderPresenter.update_success){
            ByAlert.alert(result.getData());
            ShopCartActivity.context.calculate();
            ShopCartActivity.context.quanxuan();
        }
        if(result.getEventType()== OrderPresenter.update_fail){
            ByAlert.alert(result.getData());
            ShopCartActivity.context.setVisible();
        }

    }

    OrderPresenter presenter;

    /**
     * Casts the observer payload to ResultEntity, so any other payload type throws
     * ClassCastException. A null payload becomes a new entity with code "-1" and a data-format
     * error message. An error entity has its message alerted and its event type set to
     * EVENT_TYPE_UNKNOWN.
     */
    public ResultEntity handlerError(Object data) {

        ResultEntity result = (ResultEntity)data;

        if (result == null) {
            result = new ResultEntity("-1", "数据格式错误!~", data);
        } else if (result.hasError()) {

            ByAlert.alert(result.getMsg());
            result.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return result;
    }

    private String EVENT_TYPE_UNKNOWN = "_unknown";

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only once per inflated
     * row.
     */
    public class ViewHolder {

        CheckBox gwc_box;
        ImageView gwc_img;
        TextView gwc_title;
        TextView gwc_guige;
        TextView gwc_money;
        TextView gwc_yunfei;
        TextView gwc_jian;
        EditText gwc_num;
        TextView gwc_jia;
        TextView gwc_number;
        ImageView gwc_baocun;
        ImageView gwc_delete;
        ImageView gwc_shixiao;
        ImageView gwc_xiugai;
        LinearLayout gwc_layout01;
        RelativeLayout gwc_layout02;



    }

    /**
     * 复选框接口
     */
    public interface CheckBoxInterface
    {
        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition
         *            组元素位置
         * @param isChecked
         *            子元素选中与否
         */
        void checkChild(int groupPosition, boolean isChecked);

        /**
         * 切换条目的编辑状态
         */
        void xiugaiChild(int groupPosition, boolean isChecked);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface
    {
        /**
         * 增加操作
         *
         * @param groupPosition
         *            组元素位置
         * @param showCountView
         *            用于展示变化后数量的View
         * @param isChecked
         *            子元素选中与否
         */
        void doIncrease(int groupPosition, View showCountView,
                        boolean isChecked ,String msg,String num);

        /**
         * 删减操作
         *
         * @param groupPosition
         *            组元素位置
         * @param showCountView
         *            用于展示变化后数量的View
         * @param isChecked
         *            子元素选中与否
         */
        void doDecrease(int groupPosition, View showCountView,
                        boolean isChecked, String msg,String num);

        /**
         * 保存修改后的数量
         */
        void onBaoCun(int groupPosition, View showCountView,
                      boolean isChecked, String msg,String num);
    }




    /**
     * The dialog cannot be closed by touching outside it, and the OK button does not dismiss it;
     * update closes it on delete_success or delete_fail.
     */
    private void buildDeleteDialog() {
        // 建立一个dialog; 指定置dialog要显示的style
       dialog = new Dialog(activity, R.style.rel_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok= (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao= (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView user_title= (TextView) view.findViewById(R.id.user_title);

        TextView dialog_conext= (TextView) view.findViewById(R.id.dialog_conext);
        user_title.setText("删除商品");
        dialog_conext.setText("确定要删除该商品吗?");

        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Sends the id stored by the last delete tap, together with the user id from
                // preferences key "id".
                String uid= (String) SPUtils.get(activity,null, "id","");
                presenter.gouWuCheShanChu(uid,id);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });


        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        // Width is three quarters of the screen width, multiplied before dividing so integer
        // arithmetic keeps precision: 1080 pixels gives 810.
        int screenWidth = display.getWidth();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = screenWidth * 3/4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }


}
