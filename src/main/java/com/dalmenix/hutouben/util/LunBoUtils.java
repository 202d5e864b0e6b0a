/*
 * Builds one full-width image view per banner, each loading its picture from the server by the
 * banner's image id, hands the list to the carousel and returns it; an empty banner list gives an
 * empty carousel.
 */
package com.dalmenix.hutouben.util;

import android.app.Activity;
import android.widget.ImageView;

import com.dalmenix.hutouben.bean.LuntanIndexPageBean;
import com.dalmenix.hutouben.widget.LoweImageView;

import java.util.ArrayList;
import java.util.List;

public class LunBoUtils {
	public ArrayList<ImageView> setLunBoData(Activity activity,List<LuntanIndexPageBean.BannersEntity> banners,CarouselView carouselView){
		ArrayList<ImageView> imageViews = new ArrayList<>();
		for (int i = 0; i < banners.size(); i++) {
			LoweImageView imageView = new LoweImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The image id is appended unencoded to the query string, so each view's picture is
			// fetched by id from the server.
			XImageLoader.load("https://api.shop-host.example/public/index.php/picture/index?id="+banners.get(i).getImg(), imageView);
			imageViews.add(imageView);
			// The tag is the banner's index in banners.
			imageView.setTag(i);

		}

		// The carousel gets the same list that is returned, so the views a caller changes are the
		// ones shown.
		carouselView.setImageBitmaps(imageViews);
		return imageViews;
	}
}
