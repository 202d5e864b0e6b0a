/*
 * Repair detail screen built entirely from Intent extras. Three amounts arrive as numeric strings
 * and are divided by 100 for display, and a fourth value is shown as it is. WeiXiu5 is a
 * comma-separated list of image ids. Each non-empty id becomes an inflated thumbnail added to
 * img0, fetched by id, and opens a larger viewer when tapped. imageBrower separately starts a
 * paged image viewer from a list of URLs and a start index.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.phouto.ImagePagerActivity;
import com.dalmenix.hutouben.phouto.NoScrollGridView;
import com.dalmenix.hutouben.util.XImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityWeiXiuXiangqing extends BaseActivity {
    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView tvweixiu01;
    TextView tvweixiu02;
    TextView tvweixiu03;
    TextView tvweixiu04;
    LinearLayout img0;
    NoScrollGridView gridview;
    String WeiXiu1,WeiXiu2,WeiXiu3,WeiXiu4,WeiXiu5;
    ArrayList<String> infoList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiuxiangqing);
        add_shap_title_tv.setText("维修详情");
        WeiXiu1=getIntent().getStringExtra("WeiXiu1");
        WeiXiu2=getIntent().getStringExtra("WeiXiu2");
        WeiXiu3=getIntent().getStringExtra("WeiXiu3");
        WeiXiu4=getIntent().getStringExtra("WeiXiu4");
        WeiXiu5=getIntent().getStringExtra("WeiXiu5");
        infoList=getIntent().getStringArrayListExtra("info");
        // parseDouble needs a numeric string here. "12345" becomes 123.45 and displays as
        // ¥:123.45.
        tvweixiu01.setText("¥:"+Double.parseDouble(WeiXiu1)/100);
        tvweixiu02.setText("¥:"+Double.parseDouble(WeiXiu2)/100);
        tvweixiu03.setText("¥:"+Double.parseDouble(WeiXiu3)/100);
        // Concatenating with an empty string shows a missing extra as the text null.
        tvweixiu04.setText(""+WeiXiu4);
        // Only the size of infoList is used in this screen, and only for logging.
        Log.d("infoList",""+infoList.size());
        String weiXiuImages=WeiXiu5;
        // split drops trailing empty strings but keeps inner ones: "a,,b" gives a, "", b, and an
        // empty WeiXiu5 gives one empty string.
        String[] arrayStr = weiXiuImages.split(",");
        List<String> lists = Arrays.asList(arrayStr);
        String[] storeStr = lists.toArray(new String[lists.size()]);
        // img0 is cleared first so that it holds only the thumbnails added by this loop.
        img0.removeAllViews();
        for (String s : arrayStr) {
            System.out.println(s);
            // An empty id hides img0, but a later non-empty id shows it again. ",a" ends visible
            // with one thumbnail, while an empty WeiXiu5 leaves img0 hidden.
            if(s==null||s.equals("")){
                img0.setVisibility(View.GONE);
            }else{
                // storeStr is a copy of arrayStr, so inside this loop its length is at least 1 and
                // each non-empty id reaches the visible branch.
                if (storeStr.length <= 0) {
                    img0.setVisibility(View.GONE);
                } else if (storeStr.length >= 1) {
                    img0.setVisibility(View.VISIBLE);
                    // The row is inflated with a null parent, so its layout params come from the
                    // addView call below, with a 5-pixel margin on each side.
                    View v = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.layout_items, null);
                    ImageView img1 = (ImageView) v.findViewById(R.id.img1);
                    // Each thumbnail is fetched by appending its id to a fixed picture address.
                    XImageLoader.load("https://api.repairshop.example/public/index.php/picture/index?id="+s, img1);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 5, 5, 5);
                    // The anonymous listener captures this iteration's s, so each thumbnail starts
                    // ImageVieMaxActivyt with its own id under the extra "id".
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(MyApplcation.ctx, ImageVieMaxActivyt.class);
                            intent.putExtra("id",s);
                            startActivity(intent);
                        }
                    });
                    img0.addView(v, layoutParams);
                }
            }
        }
    }
    /**
     * Starts ImagePagerActivity with urls2 as image_urls and position as image_index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls",urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon:
                finish();
                break;
        }
    }
}
