package com.dalmenix.hutouben.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dalmenix.hutouben.R;
import com.yancy.imageselector.ImageLoader;

/**
 * Glide-backed image loading: the image selector's thumbnail loader, and the round user avatars of
 * the forum screens.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Avatars are served by user id. Until the picture arrives, and when it cannot be had, the
     * default head is shown.
     */
    private static final String AVATAR_URL = Const.SERVER + "/public/index.php/picture/avatar?uid=";

    /**
     * Shows a local picture file, for example "/sdcard/DCIM/a.jpg", cropped to fill the view.
     */
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Shows the avatar of the user uid, cut to a circle.
     */
    public static void displayImageHeadCircular(Context context, String uid, ImageView imageView) {
        Glide.with(context)
                .load(AVATAR_URL + uid)
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .transform(new CircleTransform(context))
                .into(imageView);
    }

    /**
     * Cuts the largest centred square out of a bitmap and keeps the circle inscribed in it.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "GlideLoader.CircleTransform";
        }
    }
}
