package com.dalmenix.hutouben.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture of the app's server into an ImageView with Glide.
 */
public class XImageLoader {

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(Const.atServer(url)).into(imageView);
    }
}
