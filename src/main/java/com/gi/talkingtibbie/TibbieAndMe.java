/*
 * A pose gallery screen built on AndMe. It supplies ten pose drawables, the button and background
 * images, and TibbieSendMe as the send screen. onCreate wires the on-screen back button to the
 * same path as the system back key and then fills the ad banner container. Leaving the screen
 * either way first gives the shared InterstitialFlagManager flag a chance to show a cached
 * interstitial, and only then finishes.
 */
package com.gi.talkingtibbie;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.AndMe;

import java.util.ArrayList;
import java.util.List;

public class TibbieAndMe extends AndMe {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Routing through onBackPressed means this button also runs setAdsAndMeBack before finish,
		// not just finish.
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		
		setAdsBanner();
	}
	public void setAdsBanner()
	{
		//*******configuración de la bandera adsBanner para mostrar la bandera
		ViewGroup layoutAds= findViewById(R.id.adsLayoutContainer);
		
		// A layout without adsLayoutContainer skips the banner silently instead of failing.
		if(layoutAds != null){
			// Emptying the container first means a repeated call to setAdsBanner starts from an
			// empty container.
			layoutAds.removeAllViews();
			layoutAds.setVisibility(View.VISIBLE);
			AdsManager.shareAdsManager().configAds(this,layoutAds, true, null); 
		}
		
	}
	@Override
	protected Class<?> getSendMeClass() {
		return TibbieSendMe.class;
	}

	@Override
	protected List<Integer> getDrawableList() {
		// Ten entries, pose1 to pose10, added in that order.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.pose1);
		list.add(R.drawable.pose2);
		list.add(R.drawable.pose3);
		list.add(R.drawable.pose4);
		list.add(R.drawable.pose5);
		list.add(R.drawable.pose6);
		list.add(R.drawable.pose7);
		list.add(R.drawable.pose8);
		list.add(R.drawable.pose9);
		list.add(R.drawable.pose10);
		return list;
	}

	@Override
	protected void setAdsAndMeBack() {
		// When the flag is set, it shows the cached interstitial, caches the next one and then
		// reports the showing to InterstitialFlagManager.
		if (InterstitialFlagManager.canshowAds){
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			
			InterstitialFlagManager.AdInterstitialShowed();
		}
	}

	@Override
	protected int getButtonCameraResource() {
		return R.drawable.bt_foto_off;
	}

	@Override
	protected int getButtonBackResource() {
		return R.drawable.bt_back_off;
	}

	@Override
	protected int getButtonPrevResource() {
		return R.drawable.btn_scroll_left_of;
	}

	@Override
	protected int getButtonNextResource() {
		return R.drawable.btn_scroll_rigth_of;
	}

	@Override
	protected  int getBackgroundButtons() {
		return R.drawable.fondo_botones;
	}
	
	@Override
	protected  int getBackgroundButtonsLand() {
		// 0 is not a resource id, so no landscape button background is supplied.
		return 0;
	}

	@Override
	protected Boolean hasSendMe(){
		return true;
	}
	@Override
	public void onBackPressed() {

		// The ad step runs before finish, while this activity is still usable as the ad context.
		setAdsAndMeBack();
		finish();
	}
}
