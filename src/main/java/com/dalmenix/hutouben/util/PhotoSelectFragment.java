/*
 * Bottom-sliding dialog that lists every image path in external media storage in a three-column
 * grid and lets the user toggle up to maxCount of them. Selection state lives in three parallel
 * pieces: isSelect (per grid position), count and selectPath. The item click handler keeps them in
 * step, and the adapter reads isSelect when binding. Clicking ok or cancel slides the dialog down,
 * reports the chosen paths (or an empty list) to the listener, and dismisses it once the animation
 * ends.
 */
package com.dalmenix.hutouben.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.dalmenix.hutouben.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends BaseDialogFragment implements View.OnClickListener {

    private PhotoSelectListener listener;
    private GridView gridview;
    private Button ok;
    Button cancel;
    /**
     * One flag per image, filled in the same loop as listImage so the indexes line up with grid
     * positions.
     */
    ArrayList<Boolean> isSelect;
    /**
     * Number of true flags in isSelect, and the number of paths in selectPath.
     */
    int count;
    /**
     * Stays 0 with the no-argument constructor. Then count == maxCount holds at once (0 == 0), so
     * every selection is refused.
     */
    int maxCount;
    List<String> selectPath = new ArrayList<String>();

    public PhotoSelectFragment() {
    }

    /**
     * When Android recreates the fragment it uses the no-argument constructor, so listener becomes
     * null and maxCount 0 afterwards.
     */
    @SuppressLint("ValidFragment")
    public PhotoSelectFragment(PhotoSelectListener listener, int maxCount) {
        this.listener = listener;
        this.maxCount = maxCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root of the XML are not
        // applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_photo_select, null);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when no such dimension exists, which leaves the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view starts one screen height below its place and slides up in 300 ms. For example,
        // with a 1920 px display and a 72 px status bar it starts 1848 px down.
        int offset = getActivity().getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight();
        ObjectAnimator.ofFloat(getView(), "translationY", offset, 0).setDuration(300).start();

        final ArrayList<String> listImage = new ArrayList<String>();
        isSelect = new ArrayList<Boolean>();
        String[] projection = new String[]{Media._ID, Media.DISPLAY_NAME, Media.DATA};
        // With no selection and no sort order, every image row is returned in the provider's
        // default order.
        Cursor cursor = getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        while (cursor.moveToNext()) {
            int dataColumn = cursor.getColumnIndex(Media.DATA);
            listImage.add(cursor.getString(dataColumn));
            isSelect.add(false);
        }
        cursor.close();

        gridview.setAdapter(new MyAdapter(listImage));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The state this click switches to: true means the user is selecting.
                boolean selected = !isSelect.get(position);
                // 已达到最多可选数量时不再选中
                if (selected && count == maxCount) {
                    toast("最多可选" + maxCount + "张");
                    return;
                }
                // Deselecting is always allowed, even at the limit.
                isSelect.set(position, selected);
                ((SelectImageView) view).setSelectViewSelected(selected);
                if (selected) {
                    count++;
                    selectPath.add(listImage.get(position));
                } else {
                    count--;
                    // Removes the first path equal to this one.
                    selectPath.remove(listImage.get(position));
                }
                ok.setText("选中" + count + "张");
            }
        });
    }

    /**
     * Only getCount and getView matter to the grid here; getItem and getItemId return
     * placeholders.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<String> listImage;

        public MyAdapter(ArrayList<String> listImage) {
            this.listImage = listImage;
        }

        @Override
        public int getCount() {
            return listImage.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Square cell parameters are set only on new views, since recycled views already carry
            // them.
            if (convertView == null) {
                convertView = new SelectImageView(getActivity());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) width, (int) width);
                convertView.setLayoutParams(params);
            }
            SelectImageView selectImageView = (SelectImageView) convertView;
            XImageLoader.load("file://" + listImage.get(position), selectImageView.iv);
            // A recycled view may still show another position's state, so the flag is applied on
            // every bind.
            selectImageView.setSelectViewSelected(isSelect.get(position));
            return convertView;
        }

        /**
         * Evaluated when the adapter is built, so getActivity must not be null then. It is the
         * screen width minus four DIMEN_5DP gaps, split three ways: a 1080 px screen with 15 px
         * gaps gives (1080 - 60) / 3 = 340 px.
         */
        float width = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimension(R.dimen.DIMEN_5DP) * 4) / 3;
    }

    @Override
    public void onClick(View v) {
        int offset = getActivity().getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight();
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(getView(), "translationY", 0, offset).setDuration(300);
        slideDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
        slideDown.start();
        switch (v.getId()) {
            case R.id.ok:
                // The live selectPath list is handed over, not a copy.
                if (listener != null)
                    listener.onPhotoSelectFinish(selectPath);
                break;
            case R.id.cancel:
                if (listener != null)
                    listener.onPhotoSelectFinish(new ArrayList<String>());
                break;
        }
    }

    public interface PhotoSelectListener {
        void onPhotoSelectFinish(List<String> selectPath);
    }

}
