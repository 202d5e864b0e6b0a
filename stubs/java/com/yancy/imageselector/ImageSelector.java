// Stand-in for the image selector library's entry point (com.yancy.imageselector). open() asks the
// system's picture picker for images (several when the config allows more than one), for a result
// under the config's request code, IMAGE_REQUEST_CODE (1002). The caller reads the chosen pictures
// from that result as file paths: a String ArrayList under EXTRA_RESULT ("select_result"). That
// list is what whoever answers the pick puts there (a selector screen, or a test handing the
// result back); the system picker itself answers with content URIs and no such list.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImageSelector {

    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(pickIntent(config), config.getRequestCode());
    }

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(pickIntent(config), config.getRequestCode());
    }

    private static Intent pickIntent(ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMutiSelect() && config.getMaxSize() > 1);
        return intent;
    }
}
