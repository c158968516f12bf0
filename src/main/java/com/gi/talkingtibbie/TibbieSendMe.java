/*
 * A SendMe screen, named by TibbieAndMe.getSendMeClass, that fills its ad banner container after
 * the base onCreate.
 */
package com.gi.talkingtibbie;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.utils.SendMe;

public class TibbieSendMe extends SendMe{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        this.setAdsBanner();
    }

	public void setAdsBanner()
	{
		//************configuración bandera adsBanner
		ViewGroup layoutAds= findViewById(R.id.adsLayoutContainer);
		// Unlike TibbieAndMe, there is no null check here, so the layout must contain
		// adsLayoutContainer.
		layoutAds.removeAllViews();
		layoutAds.setVisibility(View.VISIBLE);
		
		AdsManager.shareAdsManager().configAds(this,layoutAds, true, null);
	}
}
