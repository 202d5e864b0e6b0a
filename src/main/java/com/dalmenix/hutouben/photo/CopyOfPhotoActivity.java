/*
 * Pages through the local pictures of a form and lets the user delete them one at a time. onInit
 * needs position and type already read by onReadIntent. It picks the form's list and draws the
 * pager; after that, swipes and deletes both move position and refresh the title. Because paths
 * refers to the form's own static list, a delete changes the form's pictures directly.
 */
package com.dalmenix.hutouben.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.driverrepair.fragment.RepairTvFragment;
import com.dalmenix.hutouben.activity.luntan.TieZiWriteActivity;
import com.dalmenix.hutouben.base.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * Preview of the pictures picked on a form, opened from its grid at the tapped picture: extra
 * "ID" is the index, "type" the form (1 RepairTvFragment, 2 TieZiWriteActivity) whose static
 * listImg holds the paths. The title shows "n/total"; delete removes the shown picture from that
 * list, and the form's grid, rebuilt in its onStart, shows the change.
 */
public class CopyOfPhotoActivity extends BaseActivity {

    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView photo_del;
    ViewPager photo_pager;
    int position;
    int type;
    List<String> paths;

    @Override
    protected void onSetContent() {
        setContentView(R.layout.activity_copy_of_photo);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        position = bundle.getInt("ID", 0);
        // Any type other than 2, including a missing extra, selects the list held by
        // RepairTvFragment.
        type = bundle.getInt("type", 1);
    }

    @Override
    protected void onInit() {
        paths = type == 2 ? TieZiWriteActivity.listImg : RepairTvFragment.listImg;
        photo_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Tracks the page on screen, so a delete removes that picture and the title stays
                // correct after swipes.
                position = page;
                showCount();
            }
        });
        showPages();
    }

    private void showPages() {
        // A new adapter is set instead of notifying the old one, so the pager rebuilds every page
        // after a delete has changed the count.
        photo_pager.setAdapter(new PhotoAdapter());
        photo_pager.setCurrentItem(position);
        showCount();
    }

    private void showCount() {
        add_shap_title_tv.setText((position + 1) + "/" + paths.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.photo_del:
                paths.remove(position);
                if (paths.isEmpty()) {
                    finish();
                } else {
                    // Clamps position to the new last index. With 3 pictures, deleting index 2
                    // leaves 2, and position becomes min(2, 1) = 1. Deleting index 0 keeps
                    // position 0, which now shows the former second picture.
                    position = Math.min(position, paths.size() - 1);
                    showPages();
                }
                break;
        }
    }

    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            ImageView image = new ImageView(CopyOfPhotoActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The paths are local files, loaded through Glide into a view fitted to the page.
            Glide.with(CopyOfPhotoActivity.this).load(new File(paths.get(page))).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
