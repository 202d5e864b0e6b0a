/*
 * Loads the picture file named by the "path" extra, cuts out its largest centred square and scales
 * it to a fixed square, which it then shows for confirmation. Closing gives up without a result.
 * Confirming writes the clipped bitmap to a new cache file and hands that file's absolute path
 * back to the caller. onInit must run after onReadIntent, because it reads path.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clips the picture of the "path" extra to its centred square, scaled to SIZE x SIZE. OK saves
 * it as a JPEG in the cache dir and returns RESULT_OK with that file's path under "path".
 */
public class ClipActivity extends BaseActivity {

    /**
     * Edge in pixels of the returned picture; both sides are scaled to it, whatever the size of
     * the source.
     */
    private static final int SIZE = 300;

    ImageView close_icon;
    TextView add_shap_title_tv;
    ImageView clip_image;
    TextView clip_ok;
    String path;
    /**
     * Set only in onInit, and only when decoding worked; the save in onClick reads it.
     */
    Bitmap clipped;

    @Override
    protected void onSetContent() {
        setContentView(R.layout.activity_clip);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        path = bundle.getString("path");
    }

    @Override
    protected void onInit() {
        add_shap_title_tv.setText("裁剪头像");
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            // PersonalActivity sends a null path when the picked picture could not be resolved.
            finish();
            return;
        }
        // Worked case: a 1200 x 800 photo gives side 800, an x offset of (1200 - 800) / 2 = 200
        // and a y offset of 0. The middle 800 x 800 block is kept and then scaled to 300 x 300.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        clipped = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        clip_image.setImageBitmap(clipped);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.clip_ok:
                // A millisecond stamp in the name makes each confirm write a new file instead of
                // reusing one.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write error no result is set and the screen stays open, so the caller
                    // gets nothing; the finally block still closes the stream first.
                    return;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent data = new Intent();
                data.putExtra("path", file.getAbsolutePath());
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }
}
