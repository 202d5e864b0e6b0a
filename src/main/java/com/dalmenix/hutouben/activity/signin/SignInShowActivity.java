/*
 * Shows a month calendar of the current user's sign-in record and their score. onInit sets the
 * layout, asks LunTanPresenter for the record, then runs init with the two date lists still empty.
 * The result arrives through the Observer callback update, which splits the days up to today into
 * signed and unsigned date strings and calls init again to rebuild the DatePicker with them. Each
 * run of init clears the shared DPCManager cache before handing it the lists and the two circle
 * decorations.
 */
package com.dalmenix.hutouben.activity.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.SignInShowBean;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.mydatepicker.DPCManager;
import com.dalmenix.hutouben.widget.mydatepicker.DPDecor;
import com.dalmenix.hutouben.widget.mydatepicker.DPMode;
import com.dalmenix.hutouben.widget.mydatepicker.DatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SignInShowActivity extends BaseActivity implements DatePicker.OnClickSignIn, Observer {

    TextView add_shap_title_tv;
    ImageView close_icon;
    private Context mContext;
    SignInShowBean signInShowBean;
    private DPCManager dpcManager;
    DatePicker myDatepicker;
    TextView jifen;
    TextView todayDate;
    /**
     * Both lists hold yyyy-M-d strings without leading zeros; update swaps in new list objects
     * rather than clearing these, so init must run again to pass the new ones on.
     */
    List<String> signedDates = new ArrayList<String>();
    List<String> unsignedDates = new ArrayList<String>();

    @Override
    protected void onReadIntent(Bundle intent) {

    }

    @Override
    protected void onInit() {
        setContentView(R.layout.activity_signin);
        myDatepicker = (DatePicker) findViewById(R.id.my_datepicker);
        mContext = this;
        add_shap_title_tv.setText("签到记录");
        LunTanPresenter lunTanPresenter = new LunTanPresenter(this);
        // The record comes back through update, not as a return value, so init below works with
        // whatever the lists hold at this point.
        lunTanPresenter.SignInShow(IsUtilUid.isUid());
        init();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
        }


    }

    private void init() {
        //获取签单管理类并清空
        dpcManager = DPCManager.getInstance();
        // DPCManager is obtained as a single shared instance, so clearing first keeps marks from
        // an earlier run of init out of the new calendar.
        dpcManager.clearnDATE_CACHE();

        //设置装饰的背景色存于List集合，适用于不同颜色在同一ViewPagerItem显示
        Log.e("!!!", signedDates.toString());
        Log.e("!!!", unsignedDates.toString());
        dpcManager.setDecorBG(signedDates);
        dpcManager.setDecoUNBG(unsignedDates);


        SimpleDateFormat sdfY = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfM = new SimpleDateFormat("MM");
        // Year and month come from the current time so the calendar opens on this month, and with
        // scrolling turned off below it stays there.
        myDatepicker.setDate(Integer.parseInt(sdfY.format(System.currentTimeMillis())), Integer.parseInt(sdfM.format(System.currentTimeMillis())));
        myDatepicker.setMode(DPMode.NONE);//设置模式
        myDatepicker.setFestivalDisplay(false);//显示或隐藏与节日有关的信息
        myDatepicker.setTodayDisplay(true);//显示或隐藏当天为第几天

        myDatepicker.setHolidayDisplay(false);//显示或隐藏与节气相关信息
        myDatepicker.setDeferredDisplay(false);//显示或隐藏假期与节假日补休日期信息

        myDatepicker.setIsScroll(false);//关闭或开启滑动
        myDatepicker.setIsSelChangeColor(true, getResources().getColor(R.color.font_white_one));//设置点击选中光标背景色
        myDatepicker.setRightTitle(false);//隐藏年月和右边标题
        myDatepicker.setOnClickSignIn(this);

        //自定义已签到日期背景：蓝色实心圆
        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // The paint passed in is not used; a new filled paint draws a circle whose radius
                // is a third of the cell width, 30 pixels for a 90-pixel cell.
                Paint paint1 = new Paint();
                paint1.setColor(SignInShowActivity.this.getResources().getColor(R.color.blue));
                paint1.setStyle(Paint.Style.FILL);
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        rect.width() / 3.0F, paint1);
            }
        });
        //自定义未签到
        myDatepicker.setUNDPDecor(new DPDecor() {
            @Override
            public void drawDecorUNBG(Canvas canvas, Rect rect, Paint paint) {
                Paint paint1 = new Paint();
                paint1.setColor(SignInShowActivity.this.getResources().getColor(R.color.text_gray));
                // Unsigned days get an outline of width 4 instead of a fill, with the same radius
                // as signed days.
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setStrokeWidth(4);
                canvas.drawCircle(rect.centerX(),
                        rect.centerY(),
                        rect.width() / 3.0F,
                        paint1);

            }
        });
    }


    @Override
    public void signIn() {

    }

    @Override
    public void update(Observable observable, Object data) {
        // A null entity leaves the screen as it is; only the progress dialog is closed below.
        ResultEntity entity = handlerError(data);
        if (null == entity) {
        } else {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == LunTanPresenter.signin_success) {
                signInShowBean = (SignInShowBean) entity.getData();
                jifen.setText(signInShowBean.getScore());
                SimpleDateFormat sdfny = new SimpleDateFormat("yyyy.M");
                SimpleDateFormat sdfny1 = new SimpleDateFormat("yyyy-M");
                SimpleDateFormat sdfr = new SimpleDateFormat("d");
                todayDate.setText(sdfny.format(System.currentTimeMillis()));

                SimpleDateFormat sdfnyr = new SimpleDateFormat("yyyy-M-d");
                signedDates=new ArrayList<String>();
                unsignedDates= new ArrayList<String>();
                for (int i = 0; i < signInShowBean.getSign_info().size(); i++) {
                    // Only the day number is compared with today's day of month, so entries for
                    // later days are skipped.
                    if (Integer.parseInt(signInShowBean.getSign_info().get(i).getDay()) <= Integer.parseInt(sdfr.format(System.currentTimeMillis()))) {
                        // A time of "0" marks an unsigned day, built from the current year and
                        // month plus the entry's day. Any other time is read as Unix seconds and
                        // multiplied by 1000 for milliseconds, so a value of 1000 seconds becomes
                        // 1000000 ms. Both kinds end up in the same yyyy-M-d format.
                        if ("0".equals(signInShowBean.getSign_info().get(i).getTime())) {
                            unsignedDates.add(sdfny1.format(System.currentTimeMillis()) + "-" + signInShowBean.getSign_info().get(i).getDay());
                        }else {

                            signedDates.add(sdfnyr.format(Long.parseLong(signInShowBean.getSign_info().get(i).getTime()) * 1000));
                            Log.e("!!!1",signInShowBean.getSign_info().get(i).getTime());
                        }
                    }

                }
                Log.e("!!!1",signedDates.toString());
                Log.e("!!!1",unsignedDates.toString());
                // Running init again hands the new lists to DPCManager and sets up the picker once
                // more.
                init();
            }
            if (entity.getEventType() == LunTanPresenter.signin_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // Any exception from closing the dialog is caught and dropped, so it never leaves update.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
