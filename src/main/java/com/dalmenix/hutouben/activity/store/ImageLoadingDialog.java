/*
 * Builds the loading box in code rather than from a layout: a vertical panel holding a spinner
 * above a white line of text, with its content set in onCreate.
 */
package com.dalmenix.hutouben.activity.store;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenix.hutouben.R;

/**
 * The small "loading" box ImageShowerActivity shows over the picture while it loads: a spinner and
 * a line of text on a dark panel, without a title.
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context, R.style.rel_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are given in dp and turned into pixels by the screen density. At density 2.0 the
        // panel padding is 20 * 2.0 = 40 px and the gap above the text is 20 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        // The first hex pair is alpha, so the dark panel is partly see-through.
        panel.setBackgroundColor(Color.parseColor("#CC333333"));

        ProgressBar progressBar = new ProgressBar(getContext());
        panel.addView(progressBar);

        TextView text = new TextView(getContext());
        text.setText("图片加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setPadding(0, (int) (10 * density), 0, 0);
        panel.addView(text);

        setContentView(panel);
    }
}
