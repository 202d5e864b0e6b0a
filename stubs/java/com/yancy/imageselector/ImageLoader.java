// Stand-in for the image selector library's thumbnail loader (com.yancy.imageselector): the app
// supplies one (util.GlideLoader) to draw a local picture file into an ImageView.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
