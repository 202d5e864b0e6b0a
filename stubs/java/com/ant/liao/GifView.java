// Stand-in for the GifView widget library (com.ant.liao), which no registry serves: an ImageView
// that shows the drawable resource it is given. When that drawable is an animation (an
// <animation-list>), it is started, so a loading animation plays; a still picture just shows.
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
