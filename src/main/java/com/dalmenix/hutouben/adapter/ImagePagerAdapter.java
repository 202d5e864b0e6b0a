/*
 * Pages banner images from LunBoBean entries, inflating one ad_imageview page per position in
 * instantiateItem. Tapping a page with a non-empty url reports the banner id through
 * LunBoPresenter, then opens WebActivity with that url and a title. The adapter is the Observer
 * given to LunBoPresenter, so the presenter's results arrive in update, which filters them through
 * handlerError first. Each page object is the inflated view itself, which isViewFromObject and
 * destroyItem rely on.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.bean.LunBoBean;
import com.dalmenix.hutouben.presenter.LunBoPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.web.WebActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 介绍：轮播图适配器
 */
public class ImagePagerAdapter extends PagerAdapter implements Observer {
    private ArrayList<LunBoBean> banners;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Assigned to failed results so that neither the success nor the fail event-type check in
     * update matches them.
     */
    private String EVENT_TYPE_UNKNOWN = "_unknown";

    LunBoPresenter lunBoPresenter;

    public ImagePagerAdapter(Context context, ArrayList<LunBoBean> banners) {
        this.banners = banners;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Passing this makes the adapter the observer that receives the statistics call's results
        // in update.
        lunBoPresenter = new LunBoPresenter(this);
    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it adds to the
        // container.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_imageview, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Any exception from the image loader is caught and dropped, so the page is still added
        // and returned.
        try {
            XImageLoader.load("https://api.app.example/public/index.php/picture/index?id=" + banners.get(position).getImg(), image);
        } catch (Exception e) {

        }
        System.out.println("轮播图片" + "https://api.app.example/public/index.php/picture/index?id=" + banners.get(position).getImg());
        // FIT_XY stretches the image to the page bounds without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty url makes the tap do nothing, with no statistics call. When the title
                // is empty, "虎头奔" is passed instead.
                if (!banners.get(position).getUrl().equals("")) {
                    lunBoPresenter.lunBoTongJi(banners.get(position).getId());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", banners.get(position).getUrl());
                    intent.putExtra("title", banners.get(position).getTitle().equals("") ? "虎头奔" : banners.get(position).getTitle());
                    context.startActivity(intent);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Results pass through handlerError first. Error results are re-tagged with
        // EVENT_TYPE_UNKNOWN, so neither branch below matches them.
        ResultEntity result = handlerError(data);
        if (result != null) {
            if (result.getEventType() == LunBoPresenter.lunbo_tongji_success) {

            }

            if (result.getEventType() == LunBoPresenter.lunbo_tongji_fail) {

            }

        }
    }

    /**
     * A null payload becomes a ResultEntity with code "-1" and a format-error message. A result
     * reporting an error has its message shown through ByAlert and its event type replaced. A
     * payload that is not a ResultEntity throws ClassCastException at the cast.
     */
    public ResultEntity handlerError(Object obj) {
        ResultEntity result = (ResultEntity) obj;
        if (result == null) {
            result = new ResultEntity("-1", "数据格式错误!~", obj);
        } else if (result.hasError()) {
            ByAlert.alert(result.getMsg());
            result.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return result;
    }
}
