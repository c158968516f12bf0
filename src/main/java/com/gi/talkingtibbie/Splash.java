/*
 * Startup screen that loads the ad configuration and gives the shared splash base its asset,
 * config and store settings before it hands over to Playing.
 */
package com.gi.talkingtibbie;

import android.os.Bundle;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingBaseSplash;

public class Splash extends PlayingBaseSplash
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate, so the activity is fully set up before the ad
		// configuration loads.
		AdsLibBinding.loadAdsConfig(this);
	}
	
	@Override
	protected String getUrlConfigTalking()
	{
		return "http://config.example/Playing/Config/Tibbie/4.0/config_tibbie.json";
	}
	
	@Override
	protected String getMarketUrl() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.talkingtibbie";
	}

	@Override
	protected boolean isVideoSplashEnabled()
	{
		return true;
	}
	
	
	@Override
	protected boolean getPushEnabled() 
	{
		return false;
	}

	@Override
	protected boolean hasCompressedFiles() 
	{
		return true;
	}

	@Override
	protected boolean hasExpansionApk() 
	{
		return false;
	}

	@Override
	protected String getDirectoryName() 
	{
		// Same folder name that Playing returns from getDirectoryName.
		return ".TalkingTibbie";
	}

	@Override
	protected Integer getExtensionApkVersionCode() 
	{
		return BuildConfig.EXPANSION_FILE_VERSION;
	}
	
	@Override
	protected int getSplashImageResId()
	{
		return R.drawable.splash;
	}
	
	@Override
	protected int get7ZipFileRawResId() 
	{
		// Raw 7-Zip archive resource, paired with hasCompressedFiles returning true.
		return R.raw.maincomgitalkingtibbie;
	}

	@Override
	protected Integer getPlistResId() 
	{
		return R.raw.plist;
	}

	@Override
	protected Class<?> getTalkingMainActivity() 
	{
		// Activity the base opens once the splash is done.
		return Playing.class;
	}
}
