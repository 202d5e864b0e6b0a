/*
 * Shows pictures given as URL strings, one per page, with a position counter. onInit relies on
 * urls and index being read first in onReadIntent. It builds the pager over urls, jumps to the
 * starting index and keeps the counter in step with swipes.
 */
package com.dalmenix.hutouben.phouto;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.XImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures of the "image_urls" extra, opened at "image_index", with
 * "n/total" below.
 */
public class ImagePagerActivity extends BaseActivity {

    ViewPager image_pager;
    TextView image_indicator;
    ArrayList<String> urls;
    int index;

    @Override
    protected void onSetContent() {
        setContentView(R.layout.activity_image_pager);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        urls = bundle.getStringArrayList("image_urls");
        // Falls back to the first picture when the extra is absent.
        index = bundle.getInt("image_index", 0);
    }

    @Override
    protected void onInit() {
        image_pager.setAdapter(new UrlAdapter());
        image_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        image_pager.setCurrentItem(index);
        // Called directly so the counter is right from the start, whether or not the jump above
        // fires the page listener.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Pages are counted from 0, so index 2 of 5 URLs shows "3/5".
        image_indicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {

    }

    class UrlAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            XImageLoader.load(urls.get(position), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops are taken out of the container, so only the views it keeps
            // stay attached.
            container.removeView((View) object);
        }
    }
}
