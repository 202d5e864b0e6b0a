/*
 * Shows one picture full-screen. The intent's imgUrl extra is appended as an id to the picture
 * endpoint and loaded into image_img. Meanwhile a loading dialog, which a tap outside can't close,
 * is shown and then dismissed on a fixed 2000 ms timer rather than when the image finishes
 * loading.
 */
package com.dalmenix.hutouben.activity.store;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.XImageLoader;

/**
 * 查看图片
 */
public class ImageShowerActivity extends BaseActivity{
    ImageView image_img;

    String imgUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshower);
        imgUrl = getIntent().getStringExtra("imgUrl");

        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+imgUrl,image_img);
        ImageLoadingDialog imageLoadingDialog = new ImageLoadingDialog(this);
        imageLoadingDialog.setCanceledOnTouchOutside(false);
        imageLoadingDialog.show();
        Handler handler = new Handler();
        // The Handler is created on the main thread in onCreate, so the dismiss runs on the UI
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageLoadingDialog.dismiss();
            }
        }, 2000);

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }
}
