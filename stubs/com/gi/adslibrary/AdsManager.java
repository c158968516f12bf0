// Stand-in for the ads library (com.gi.adslibrary): no ad network is called.
package com.gi.adslibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The banner is a plain grey "Ad" view.
 */
public class AdsManager {

	private static final AdsManager instance = new AdsManager();

	public static AdsManager shareAdsManager() {
		return instance;
	}

	public void configAds(Activity activity, ViewGroup container, boolean banner, Object listener) {
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.LTGRAY);
		container.addView(view);
	}
}
