package com.dalmenix.hutouben.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenix.hutouben.R;

/**
 * Bottom popup with two choices and a cancel row. The two choices (ids open_camera and
 * pick_image) go to the caller's listener, which tells them apart by id and dismisses the popup
 * itself; cancel and a touch outside just close it.
 */
public class CameraPopupWindow extends PopupWindow {

    private TextView openCamera;
    private TextView pickImage;

    public CameraPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.camerapopupwindow, null);
        openCamera = (TextView) view.findViewById(R.id.open_camera);
        pickImage = (TextView) view.findViewById(R.id.pick_image);
        TextView cancel = (TextView) view.findViewById(R.id.camera_cancel);
        openCamera.setOnClickListener(itemsOnClick);
        pickImage.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for a touch outside (or back) to close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Replaces the text of the upper choice (open_camera). */
    public void setTextTop(String text) {
        openCamera.setText(text);
    }

    /** Replaces the text of the lower choice (pick_image). */
    public void setTextBottom(String text) {
        pickImage.setText(text);
    }
}
