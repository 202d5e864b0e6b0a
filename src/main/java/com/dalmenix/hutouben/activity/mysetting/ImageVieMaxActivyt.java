/*
 * Shows one server picture in a zoomable view. onCreate reads the picture id from the intent extra
 * "id", appends it to the picture endpoint's query string and hands the resulting URL to
 * XImageLoader.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.widget.MyZoomImageView;

public class ImageVieMaxActivyt extends BaseActivity {

    MyZoomImageView imageView;
    String id;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgview_max);
        // When the extra is absent, id is null and string concatenation puts the text null into
        // the query.
        id = getIntent().getStringExtra("id");
        String path = "https://api.app-host.example/public/index.php/picture/index?id=" + id;
        XImageLoader.load(path, imageView);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {

    }
}
