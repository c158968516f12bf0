/*
 * Hosts the character screen. onCreate has the subclass set its parameters, loads the plist,
 * inflates the layout and its buttons, then adds the subclass's character at index 0 of
 * layoutCharacter, so it is drawn beneath the other children there. The microphone listener runs
 * only between onResume and onPause, and only with the recording permission. Back goes through the
 * exit banner, whose callback finishes the activity. Everything product-specific, from the UI
 * modes to store links and ad flags, comes from abstract methods.
 */
package com.gi.playinglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.anim.AnimationMine;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;

import java.util.Collections;

/**
 * The character's screen: loads the plist, builds the layout and the character, and leaves the UI
 * modes (0 loading, 1 idle, 2 music, 3 dress-up) to the subclass.
 */
public abstract class PlayingActivity extends Activity {

	/**
	 * Created in onCreate and owns the SoundManagerBase that onResume and onPause start and stop.
	 */
	protected BasicView character;
	protected int lastUIMode;
	/**
	 * Must be set by initSplashParams. It is unboxed to an int for PlayingData.load, so a null
	 * here fails onCreate.
	 */
	protected Integer plistResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first because the next line reads plistResId.
		initSplashParams();
		// If the splash screen already parsed the plist, this call only sets the folder name
		// again.
		PlayingData.load(this, plistResId, getDirectoryName());
		setContentView(R.layout.playing);
		initUIElements();
		// Starts on the "Starting" animation, at most 12 frames a second, with images decoded in
		// the smaller pixel format.
		character = initCharacter("Starting", 12, true, getDirectoryName());
		((ViewGroup) findViewById(R.id.layoutCharacter)).addView(character, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission the character never listens. Each resume starts a new listening
		// thread, which the matching onPause interrupts.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			character.getSoundManager().startListening();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		character.getSoundManager().stopListening();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the activity closes only when the banner calls
			// finish.
			showExitCollectionBanner(this::finish);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void initUIElements() {
		// The imageButtonGrabar button returns the screen to its starting state through the
		// subclass.
		findViewById(R.id.imageButtonGrabar).setOnClickListener(v -> resetUI());
		if (showPurchaseButton()) {
			View purchase = findViewById(R.id.buttonPurchase);
			purchase.setVisibility(View.VISIBLE);
			purchase.setOnClickListener(v -> {
				ImageView image = new ImageView(this);
				image.setImageResource(getResIdImagePremium());
				// The dialog shows only the premium image. Buying opens the premium store link
				// with ACTION_VIEW, and cancel just closes.
				new AlertDialog.Builder(this).setView(image)
						.setPositiveButton(R.string.premium_buy, (dialog, which) ->
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrlPremium()))))
						.setNegativeButton(android.R.string.cancel, null).show();
			});
		}
		// Ads go into adsLayoutContainer only when the subclass enables them.
		if (getAdsEnabled()) {
			AdsManager.shareAdsManager().configAds(this, findViewById(R.id.adsLayoutContainer), true, null);
		}
	}

	/**
	 * Shows the menus once loading is over.
	 */
	protected void showButtonsLoading() {
		findViewById(R.id.layoutMenus).setVisibility(View.VISIBLE);
	}

	/**
	 * A short black curtain that fades away over the screen.
	 */
	protected void mostrarCortinilla() {
		// The curtain starts opaque and fades to transparent. It is then set to GONE so the
		// invisible view stops covering the screen and taking touches.
		AnimationMine.alphaAnimation(Collections.singletonList(findViewById(R.id.cortinilla)), 1f, 0f, v -> v.setVisibility(View.GONE));
	}

	/**
	 * Walks the whole view tree depth first, so every descendant of a group gets the same enabled
	 * state as the group.
	 */
	protected void enableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				enableView(((ViewGroup) view).getChildAt(i), enabled);
			}
		}
	}

	public BasicView getCharacter() {
		return character;
	}

	/**
	 * False when there is no active network, or when it exists but is not connected.
	 */
	public boolean thereIsConnection(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Called with the modes listed in the class comment: 0 loading, 1 idle, 2 music, 3 dress-up.
	 */
	public abstract void changeUI(int uiMode);

	public abstract void showExitCollectionBanner(PromoBannerDialog.AfterBanner afterBanner);

	/**
	 * Must set plistResId before onCreate continues.
	 */
	protected abstract void initSplashParams();

	protected abstract void resetUI();

	/**
	 * Must return a view whose constructor can find firstAnimationName in the already loaded
	 * plist.
	 */
	protected abstract BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName);

	protected abstract boolean showPurchaseButton();

	protected abstract String getMarketUrl();

	protected abstract String getMarketUrlPremium();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasCompressedFiles();

	protected abstract boolean hasExpansionApk();

	protected abstract String getDirectoryName();

	protected abstract boolean hasWakeLockEnabled();

	protected abstract Integer getMinAutoRecordAmplitude();

	protected abstract String getWebTabUrl();

	protected abstract Integer getDefaultDataFcID();

	protected abstract boolean hasTapTapKidTab();

	protected abstract boolean hasTalkingToysTab();

	protected abstract boolean getMarketReferencesEnabled();

	protected abstract boolean getAdsEnabled();

	protected abstract Integer getResIdImagePremium();

	protected abstract PlayingBaseSplash.Store getStore();
}
