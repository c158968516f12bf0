/*
 * Drives the main character screen on top of PlayingActivity: it wires the menu buttons, builds
 * the character view with its piano, and moves the screen between loading, idle, piano and
 * dress-up modes. changeUI is the hub: it first undoes the mode held in the inherited lastUIMode,
 * then sets up the requested one, and only then records it, so the menu buttons, resetUI, the
 * character's animation hook and the instrument release all go through it. The camera button asks
 * for permission, stores in activity preferences that it asked, and hides itself once the user has
 * refused for good. Song buttons, their drawables and their view ids share one index order, which
 * the song callback relies on to restore a button after playback.
 */
package com.gi.talkingtibbie;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.androidutilities.anim.AnimationMine;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.PlayingBaseSplash;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.SongsList;
import com.gi.playinglibrary.core.listeners.OpenActivityListener;
import com.gi.playinglibrary.core.listeners.SongListener;
import com.gi.playinglibrary.core.utils.AnimationFactory;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;
import com.gi.playinglibrary.interfaces.IPlayingCallback;
import com.gi.talkingtibbie.constants.Constants;
import com.gi.talkingtibbie.dressup.DressUpViewManager;
import com.gi.talkingtibbie.dressup.OnClickListenerVisibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Playing extends PlayingActivity
{
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; this
	 * activity makes no other permission request, so the value only has to match itself.
	 */
	public final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

	/**
	 * Kept as a field because onRequestPermissionsResult hides it after initUIElements has looked
	 * it up.
	 */
	private ImageView btEcard;
	private SongsList songList;
	private List<View> listDefaultViews; //vistas que se pueden ocultar/mostrar
	private List<View> listPianoViews; //vistas del piano y de los números

	protected Random r;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Ends the whole process after the base teardown, so nothing of the app keeps running once
		// this screen is destroyed.
		System.exit(0);
	}
	
	@Override
	public void showExitCollectionBanner(PromoBannerDialog.AfterBanner afterBanner) 
	{
		// The banner is not shown and afterBanner is never used; leaving goes straight through the
		// normal back handling.
		onBackPressed();
	}
	
	@Override
	protected boolean showPurchaseButton() 
	{
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		// Granted opens the camera screen at once, with a null view since no click happened. An
		// empty grantResults, as when the dialog is cancelled, counts as not granted. On API 23
		// and up, a false rationale right after a refusal means the user chose not to be asked
		// again, so the button is hidden for this session; initUIElements hides it on later
		// launches from the stored flag.
		if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			new OpenActivityListener(this, TibbieAndMe.class).onClick(null);
		}
		else if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				!shouldShowRequestPermissionRationale(permissions[0])) 
		{
			btEcard.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void initUIElements() 
	{
		super.initUIElements();
		
		// Built from the two parallel lists, so song index n maps to the n-th number button and
		// its n-th selector drawable.
		songList = new SongsList(this, getButtonsViewIds(), getButtonDrawableResIds());
		
		ImageView btMusic 		= findViewById(R.id.imageButtonMusic);
		btMusic.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The piano idle animation is started here, before the switch, because entering
				// piano mode in changeUI does not start one.
				character.playAnimation(Constants.ANIM_IDLE_PIANO);
				changeUI(Constants.UIMODE_PIANO);
			}
		});
		
		btEcard 	= findViewById(R.id.ImageButtonMensaje);
		PackageManager pm = getPackageManager();
	    // Hidden only when none of the three camera features is reported.
	    if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && 
	    		!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) && 
	    		!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) 
	    {
	        // no camera on this device
	    	btEcard.setVisibility(View.GONE);
	    }
		
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		// The click listener is only attached in the else branch, so a hidden button has no
		// handler. The rationale is also false before the first request, so only a request
		// already made can hide it.
		if (cameraPermission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
				getPreferences(MODE_PRIVATE).getBoolean("cameraAsked", false) &&
	                ! shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
	    {
			btEcard.setVisibility(View.GONE);
	    }
		else
		{
			 btEcard.setOnClickListener (new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View view)
				 {
					 // Checked again at click time because the permission may have changed since
					 // the screen was built.
					 int cameraPermission = ContextCompat.checkSelfPermission(Playing.this, Manifest.permission.CAMERA);
					 if (cameraPermission == PackageManager.PERMISSION_GRANTED)
					 {
						 new OpenActivityListener(Playing.this, TibbieAndMe.class).onClick(view);
					 }
					 else
					 {
						 // The flag is written before the dialog appears, so even a cancelled
						 // request counts as asked on the next launch.
						 getPreferences(MODE_PRIVATE).edit().putBoolean("cameraAsked", true).apply();
						 ActivityCompat.requestPermissions(Playing.this,
						            new String[]{Manifest.permission.CAMERA},
						            MY_PERMISSIONS_REQUEST_CAMERA);
					 }
				 }
			 });
		}
		
		final ImageView btVestir 	 = findViewById(R.id.imageButtonVestir);
		btVestir.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				changeUI(Constants.UIMODE_DRESSUP);
				
			}
		});

		// Builds the view lists that changeUI fades in and out.
		initViewsLists();
		DressUpViewManager.getInstance().init(this);
	}

	@Override
	protected void initSplashParams() 
	{
		plistResId = R.raw.plist;
	}

	@Override
	protected void resetUI() 
	{
		// Resets to idle; when the screen is already idle, changeUI does nothing.
		changeUI(1);
	}

	@Override
	protected BasicView initCharacter(final String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName) 
	{
		// Uses the directory constructor of GarfieldView, and the 20000 threshold from
		// getMinAutoRecordAmplitude is applied straight away.
		BasicView tibbie = new GarfieldView(this, new Handler(), directoryName, firstAnimationName, maxFps, optimizeImages);
		tibbie.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude());
		
		FrameLayout layoutPiano = findViewById(R.id.layoutPiano);
		SoundManagerBase sm = tibbie.getSoundManager();
		// The piano is created once, here, over the thirteen key views inside layoutPiano;
		// entering piano mode later only shows the layout and rebinds the number buttons.
		sm.createPiano(Constants.PIANO, layoutPiano, getPianoButtonList(), null, 3, Constants.PIANO_MODE_PIANO);

		return tibbie;
	}
	
	// Modos: 0 cargando, 1 idle, 2 música, 3 vestir
	@Override
	public void changeUI(final int uiMode) 
	{
		// Same-mode calls do nothing, which also keeps the repeated changeUI(1) from the animation
		// hook from restarting idle.
		if (lastUIMode != uiMode) { 
			
			//SALIDA
			switch (lastUIMode) 
			{
				case 0:
					showButtonsLoading();
					break;
					
				case 1:
				{
					ImageView btTalking = findViewById(R.id.imageButtonGrabar);
					btTalking.setImageResource(R.drawable.bt_talking_selector);
					// Only a switch to dress-up fades the menus out; going from idle to piano
					// keeps them on screen.
					if (uiMode == Constants.UIMODE_DRESSUP)
					{
						AnimationMine.alphaAnimation(listDefaultViews, 1.0f, 0.0f, new OnClickListenerVisibility(View.GONE));
					}
				}
				break;

				case Constants.UIMODE_PIANO:
				{
					// Hides piano and numbers, chains the character out of the piano pose and
					// stops any running song before the new mode appears. Example: piano to idle
					// plays a copy of ANIM_IDLE whose next animation is ANIM_IDLE.
					salirDeInstrumento(uiMode);
	
					ImageView btMusic = findViewById(R.id.imageButtonMusic);
					btMusic.setImageResource(R.drawable.bt_music_selector);
					if (uiMode == Constants.UIMODE_DRESSUP)
					{
						AnimationMine.alphaAnimation(listDefaultViews, 1.0f, 0.0f, new OnClickListenerVisibility(View.GONE));
						// Both groups fade here because dress-up hides every menu; coming from
						// idle the piano views are already hidden, so only the default views fade.
						AnimationMine.alphaAnimation(listPianoViews, 1.0f, 0.0f, new OnClickListenerVisibility(View.GONE));

					}
				}
				break;
				case Constants.UIMODE_DRESSUP:
					// Leaving dress-up brings the menus back with a fade-in; the piano views come
					// back only when the next mode is piano.
					DressUpViewManager.getInstance().dismissUIDressUp();
					if (uiMode == 1 || Constants.UIMODE_PIANO == uiMode)
					{
						AnimationMine.alphaAnimation(listDefaultViews, 0.0f, 1.0f, new OnClickListenerVisibility(View.VISIBLE));
						if (uiMode == Constants.UIMODE_PIANO)
						{
							AnimationMine.alphaAnimation(listPianoViews, 0.0f, 1.0f, new OnClickListenerVisibility(View.VISIBLE));
						}
					}
					
					break;
			}
			
			//ENTRADA
			switch (uiMode) 
			{
				case 1:
				{
					// The curtain is skipped when coming straight from loading.
					if (lastUIMode != 0) 
						mostrarCortinilla();
					ImageView btTalking = findViewById(R.id.imageButtonGrabar);
					btTalking.setImageResource(R.drawable.bt_talking_on);

					ImageView btMusic = findViewById(R.id.imageButtonMusic);
					btMusic.setImageResource(R.drawable.bt_music_selector);
					// ocultaTodo hides only the piano layout; the number row is not touched here.
					ocultaTodo();
					
					character.playAnimation(Constants.ANIM_IDLE);
					
					if (lastUIMode == Constants.UIMODE_DRESSUP)
					{
						putVisible(listDefaultViews, View.VISIBLE);
					}
				}
				break;

				case Constants.UIMODE_PIANO:
				{
					mostrarCortinilla();
					if (lastUIMode == Constants.UIMODE_DRESSUP)
					{
						putVisible(listDefaultViews, View.VISIBLE);
					}
					ImageView btMusic = findViewById(R.id.imageButtonMusic);
					btMusic.setImageResource(R.drawable.bt_music_on);
					muestraPiano();
					muestraNumeros();
					// Rebinds the five number buttons on each entry to piano, replacing their
					// earlier listeners.
					associateListenersToMusicNumberButtons(Constants.PIANO);
				}
				break;
				case Constants.UIMODE_DRESSUP:
				{
					mostrarCortinilla();
					character.playAnimation(Constants.ANIM_IDLE_DRESS_UP);
					DressUpViewManager.getInstance().showUIDressUp(lastUIMode);
				}
				break;
			}
			// Recorded only after both phases, so the exit and entry code above, and
			// sueltaInstrumento, still see the mode being left.
			lastUIMode = uiMode;
		}
	}

	@Override
	protected String getMarketUrl() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.talkingtibbie";
	}

	@Override
	protected String getMarketUrlPremium() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.talkingtibbiepremium";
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
		return ".TalkingTibbie";
	}

	@Override
	protected boolean hasWakeLockEnabled() 
	{
		return false;
	}

	/**
	 * Passed to setMinAutoRecordAmplitude in initCharacter.
	 */
	@Override
	protected Integer getMinAutoRecordAmplitude() 
	{
		return 20000;
	}

	@Override
	protected String getWebTabUrl()
	{
		return null;
	}

	@Override
	protected Integer getDefaultDataFcID()
	{
		return null;
	}

	@Override
	protected boolean hasTapTapKidTab()
	{
		return false;
	}

	@Override
	protected boolean hasTalkingToysTab() 
	{
		return false;
	}

	@Override
	protected boolean getMarketReferencesEnabled() 
	{
		return false;
	}

	@Override
	protected boolean getAdsEnabled() 
	{
		return true;
	}

	@Override
	protected Integer getResIdImagePremium() 
	{
		return R.drawable.billing_img_tibbie;
	}

	@Override
	protected PlayingBaseSplash.Store getStore() 
	{
		return PlayingBaseSplash.Store.Google;
	}
	
	public void putVisible(List<View> views, int visibility)
	{
		// Any visibility other than VISIBLE fades out. Example: VISIBLE fades from 0 to 1, GONE
		// fades from 1 to 0, and the listener gets the target visibility either way.
		float initAlpha = 1.0f, finalAlpha = 0.0f;
		
		if ( visibility == View.VISIBLE )
		{
			initAlpha = 0.0f;
			finalAlpha = 1.0f;
		}
		AnimationMine.alphaAnimation(views, initAlpha, finalAlpha, new OnClickListenerVisibility(visibility));
	}
	
	
	/*******************************************************
	 * METODOS AUXILIARES TALKING TIBBIE
	 ********************************************************/
	private void salirDeInstrumento(int uiMode) 
	{
		ocultaPiano();
		ocultaNumeros();
		// Runs while lastUIMode still holds the mode being left, which sueltaInstrumento needs in
		// order to pick its animation.
		sueltaInstrumento(lastUIMode, uiMode);

		character.getSoundManager().stopSongThread();
	}

	private void sueltaInstrumento(int lastUIMode, int uiMode) 
	{
		// The release animation stays empty unless the mode being left is piano.
		String sueltaInstrumentoAnimationName = "", nextAnimationName;

		switch (lastUIMode) 
		{
			case Constants.UIMODE_PIANO: 
				sueltaInstrumentoAnimationName = Constants.ANIM_IDLE;
				break;
		}

		switch (uiMode) 
		{
			case Constants.UIMODE_PIANO: 
				nextAnimationName = Constants.ANIM_IDLE_PIANO;
				break;
			default: 
				nextAnimationName = Constants.ANIM_IDLE;
				break;
		}

		// Example: leaving piano for dress-up gives ANIM_IDLE as the release and ANIM_IDLE from
		// the default case as the next, so the copy hands over to ANIM_IDLE. If either name is
		// empty, the screen falls back to idle instead.
		if (sueltaInstrumentoAnimationName.length() > 0 && nextAnimationName.length() > 0) 
		{
			try 
			{
				// Works on a clone renamed with the ___AUX suffix, so the next-animation change is
				// made on the copy and not on the cached ANIM_IDLE entry.
				AnimationConfig animSuelta = PlayingData.obtenerAnimacion(sueltaInstrumentoAnimationName).clone();
				animSuelta.setAnimationName(animSuelta.getAnimationName() + "___AUX");
				animSuelta.setNextAnimationName(nextAnimationName);

				// Cached before playAnimation so the new name exists when it is played.
				PlayingData.addAnimationToCache(animSuelta);
				character.playAnimation(animSuelta.getAnimationName());

			} catch (CloneNotSupportedException e) 
			{
				e.printStackTrace();
				// If the copy cannot be made, the screen still goes to idle.
				changeUI(1);
			}
		} else 
		{
			changeUI(1);
		}
	}
	
	/**
	 * Thirteen key views in key order, handed to createPiano.
	 */
	private List<ImageView> getPianoButtonList()
	{
		List<ImageView> pianoKeys = new ArrayList<ImageView>();
		pianoKeys.add(findViewById(R.id.ibtTecla1));
		pianoKeys.add(findViewById(R.id.ibtTecla2));
		pianoKeys.add(findViewById(R.id.ibtTecla3));
		pianoKeys.add(findViewById(R.id.ibtTecla4));
		pianoKeys.add(findViewById(R.id.ibtTecla5));
		pianoKeys.add(findViewById(R.id.ibtTecla6));
		pianoKeys.add(findViewById(R.id.ibtTecla7));
		pianoKeys.add(findViewById(R.id.ibtTecla8));
		pianoKeys.add(findViewById(R.id.ibtTecla9));
		pianoKeys.add(findViewById(R.id.ibtTecla10));
		pianoKeys.add(findViewById(R.id.ibtTecla11));
		pianoKeys.add(findViewById(R.id.ibtTecla12));
		pianoKeys.add(findViewById(R.id.ibtTecla13));
		return pianoKeys;
	}	
	
	private void ocultaTodo()
	{
		final View layoutPiano = findViewById(R.id.layoutPiano);
	    layoutPiano.clearAnimation();
	    // clearAnimation stops any running fade first; the hide is posted so it runs on a later
	    // pass of the UI queue rather than inside this call.
	    layoutPiano.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				layoutPiano.setVisibility(View.GONE);
			}
		});
		
	}
	
	private void muestraPiano()
	{
		final View layoutPiano = findViewById(R.id.layoutPiano);
		layoutPiano.clearAnimation();
		// Enabled before the show animation starts; ocultaPiano disables it before the hide
		// animation.
		enableView(layoutPiano, true);
		AnimationFactory.startAnimation(layoutPiano, 10, true);
	}
	
	private void ocultaPiano()
	{
		final View layoutPiano = findViewById(R.id.layoutPiano);
		layoutPiano.clearAnimation();
		enableView(layoutPiano, false);
		AnimationFactory.startAnimation(layoutPiano, 5, true);
	}
	
	private void muestraNumeros()
	{
		final View layoutNumeros = findViewById(R.id.linearLayoutNumeros);
		layoutNumeros.clearAnimation();
		enableView(layoutNumeros, true);
		AnimationFactory.startAnimation(layoutNumeros, 7, true);
		
	}
	
	private void ocultaNumeros()
	{
		final View layoutNumeros = findViewById(R.id.linearLayoutNumeros);
		layoutNumeros.clearAnimation();
		enableView(layoutNumeros, false);
		AnimationFactory.startAnimation(layoutNumeros, 2, true);
	}
		
	
	/*******************************************************
	 * LISTENERS CLASSES
	 ********************************************************/	
	private void associateListenersToMusicNumberButtons(String pianoName) 
	{
		// Song indexes 0 to 4 follow the order of getButtonsViewIds and getButtonDrawableResIds;
		// each button uses the chords key type and passes false for lockedByInApp.
		findViewById(R.id.imageButtonNumero1).setOnClickListener(new SongMTXListener(character, songList, pianoName, 0, R.drawable.numero_1, "chords", false));
		findViewById(R.id.imageButtonNumero2).setOnClickListener(new SongMTXListener(character, songList, pianoName, 1, R.drawable.numero_2, "chords", false));
		findViewById(R.id.imageButtonNumero3).setOnClickListener(new SongMTXListener(character, songList, pianoName, 2, R.drawable.numero_3, "chords", false));
		findViewById(R.id.imageButtonNumero4).setOnClickListener(new SongMTXListener(character, songList, pianoName, 3, R.drawable.numero_4, "chords", false));
		findViewById(R.id.imageButtonNumero5).setOnClickListener(new SongMTXListener(character, songList, pianoName, 4, R.drawable.numero_5, "chords", false));
	}
	
	
	/**
	 * Index-aligned with getButtonsViewIds; the song callback restores the button at a song's
	 * index with the drawable at the same index.
	 */
	private List<Integer> getButtonDrawableResIds()
	{
		List<Integer> resIds = new ArrayList<Integer>();
		resIds.add(R.drawable.numero_1_selector);
		resIds.add(R.drawable.numero_2_selector);
		resIds.add(R.drawable.numero_3_selector);
		resIds.add(R.drawable.numero_4_selector);
		resIds.add(R.drawable.numero_5_selector);
		
		return resIds;
	}
	
	
	
	private List<Integer> getButtonsViewIds() 
	{
		List<Integer> viewIds = new ArrayList<Integer>();
		viewIds.add(R.id.imageButtonNumero1);
		viewIds.add(R.id.imageButtonNumero2);
		viewIds.add(R.id.imageButtonNumero3);
		viewIds.add(R.id.imageButtonNumero4);
		viewIds.add(R.id.imageButtonNumero5);
		
		return viewIds;
	}
	
	
	public void initViewsLists()
	{
		// Only the first list is checked because both lists are filled together; repeat calls keep
		// the existing lists.
		if (listDefaultViews == null) {
			listDefaultViews = new ArrayList<View>();
			listDefaultViews.add(findViewById(R.id.linearLayoutMenuHorizontalArriba));
			listDefaultViews.add(findViewById(R.id.linearLayoutMenuVerticalRight));
			listDefaultViews.add(findViewById(R.id.linearLayoutMenuVerticalIzquierda));
			listDefaultViews.add(findViewById(R.id.linearLayoutMenuVerticalDerecha));

			listPianoViews = new ArrayList<View>();
			listPianoViews.add(findViewById(R.id.linearLayoutNumeros));
			listPianoViews.add(findViewById(R.id.layoutPiano));
		}
	}
	


	/**
	 * Routes a number button to playSong with its key type and a TibbieSongCallback for that
	 * song's index.
	 */
	public class SongMTXListener extends SongListener
	{
		private String keyIdentifierType;
		
		public SongMTXListener(BasicView character, SongsList songList, String pianoName, int songNum, int pressedResId, String keyIdentifierType, boolean lockedByInApp) 
		{
			super(character, songList, pianoName, songNum, pressedResId, lockedByInApp);
			this.keyIdentifierType = keyIdentifierType;
		}

		@Override
		protected void djSpinThatShit(SoundManagerBase soundM) 
		{
			// songsCollectionName and songNum come from SongListener; the callback later restores
			// this song's button.
			soundM.playSong(songsCollectionName, songNum, keyIdentifierType, null, true, new TibbieSongCallback(songNum));
		}
	}

	
	public class TibbieSongCallback implements IPlayingCallback
	{
		private int songNum;
		
		
		public TibbieSongCallback(int songNum)
		{
			this.songNum = songNum; 
		}
		
		
		/**
		 * Clears the shared playing flag on the calling thread at once, then does the view work on
		 * the UI thread. Example: songNum 2 restores imageButtonNumero3 to numero_3_selector,
		 * plays the next animation of the current one and resets song 2. A negative or
		 * out-of-range index skips the view work but still clears the flag.
		 */
		@Override
		public boolean callback() 
		{
			SongListener.playingSong = false;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() 
				{
					List<Integer> viewIds = getButtonsViewIds();
					List<Integer> drawableIds = getButtonDrawableResIds();
										
					if (songNum >= 0 && viewIds != null && drawableIds != null && viewIds.size() > songNum && drawableIds.size() > songNum)
					{
						ImageView btPlaySong = findViewById(viewIds.get(songNum));
						btPlaySong.setBackgroundResource(drawableIds.get(songNum));
						
						AnimationConfig config = PlayingData.obtenerAnimacion(character.getCurrentAnimation());
						character.playAnimation(config.getNextAnimationName());
						
						SongListener.resetCurrentSong(songNum);
					}
				}
			});
			return true;
		}
	}
	
	
	/**
	 * Character view that asks for idle when the start animation hands over to idle or when there
	 * is no connection, and draws dress-up items over dress-up animations.
	 */
	public class GarfieldView extends BasicView
	{
		public GarfieldView(Activity context, Handler handler, String firstAnimationName, int maxFps, boolean optimizeImages)
		{
			super(context, handler, firstAnimationName, R.drawable.player_00000, maxFps, optimizeImages);
		}
		
		public GarfieldView(Activity context, Handler handler, String directoryName, String firstAnimationName, int maxFps, boolean optimizeImages)
		{
			super(context, handler, directoryName, firstAnimationName, R.drawable.player_00000, maxFps, optimizeImages);
		}

		@Override
		protected String getNextAnimation(String currentAnimation) 
		{
			Log.d("CURRENT_ANIMATION: -> ", currentAnimation);
			String result = super.getNextAnimation(currentAnimation);
			Log.d("NEXT_ANIMATION: -> ", result);
			
			// Checked on each transition: going from Starting to idle, or having no connection,
			// requests idle; changeUI's same-mode guard makes repeats do nothing.
			if ((currentAnimation.equals("Starting") && result.equals(Constants.ANIM_IDLE)) || !thereIsConnection(getContext()))
			{
				Log.d("_ANIMATION: -> ", "entro en animStarting y animIdle");
				// changeUI touches views, so it is run through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						changeUI(1);
					}
				});
			}
			
			return result;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Overlay only for animations whose name ends in _vestir; the last argument is true
			// only for ANIM_LOOKING_VESTIR.
			if (getCurrentAnimation().endsWith("_vestir"))
				DressUpViewManager.getInstance().draw(canvas, getCurrentFrame(), getContext(), this, getCurrentAnimation().equals(Constants.ANIM_LOOKING_VESTIR));
		}
	}
}
