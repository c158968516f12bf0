/*
 * Tests the photo flow. Playing's message button opens TibbieAndMe only when the device has a
 * camera and CAMERA permission is granted; otherwise Playing asks for the permission or hides the
 * button. TibbieAndMe cycles through pose overlays, asks for a picture through
 * ACTION_IMAGE_CAPTURE, saves the photo with the pose drawn on it and passes its Uri to
 * TibbieSendMe, which shares it. The camera feature is switched on before every test. Each test
 * grants or denies CAMERA on the application shadow before it launches.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.playinglibrary.core.manager.InterstitialFlagManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/**
	 * The shadow of the test application's package manager; a field initialiser runs for each test
	 * instance, after Robolectric has created the application.
	 */
	private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

	@Before
	public void camera() {
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	private static int pose(Activity andMe) {
		// The resource id of the pose overlay that is currently shown.
		return shadowOf(((ImageView) andMe.findViewById(R.id.imageViewPose)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void photoButtonOpensThePhotoScreen() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Playing playing = Launch.playing(false).get();
		playing.findViewById(R.id.ImageButtonMensaje).performClick();
		// With permission already granted, a click starts TibbieAndMe directly.
		assertEquals(TibbieAndMe.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutPermissionItAsksAndAGrantOpensThePhotoScreen() throws Exception {
		Playing playing = Launch.playing(false).get();
		playing.findViewById(R.id.ImageButtonMensaje).performClick();
		// Without permission, the click asks for CAMERA instead of opening the screen.
		String[] asked = shadowOf(playing).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.CAMERA, asked[0]);
		// Cleared so that the intent checked next can only come from the grant callback.
		shadowOf(playing).clearNextStartedActivities();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		playing.onRequestPermissionsResult(playing.MY_PERMISSIONS_REQUEST_CAMERA, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(TibbieAndMe.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
		// The grant starts exactly one activity.
		assertNull(shadowOf(playing).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		// A denial hides the button. The first launch in this test had no permission yet showed
		// the button, so the later launch hiding it shows that the denial is kept beyond this
		// activity.
		playing.onRequestPermissionsResult(playing.MY_PERMISSIONS_REQUEST_CAMERA, asked, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(View.GONE, playing.findViewById(R.id.ImageButtonMensaje).getVisibility());
		assertEquals(View.GONE, Launch.playing(false).get().findViewById(R.id.ImageButtonMensaje).getVisibility());
	}

	@Test
	public void noCameraHidesThePhotoButton() throws Exception {
		// Without the camera feature the button is hidden even though the permission is granted.
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Playing playing = Launch.playing(false).get();
		assertEquals(View.GONE, playing.findViewById(R.id.ImageButtonMensaje).getVisibility());
	}

	@Test
	public void photoWithThePoseIsSavedShownAndShared() throws Exception {
		TibbieAndMe andMe = Robolectric.setupActivity(TibbieAndMe.class);
		assertEquals(R.drawable.pose1, pose(andMe));
		andMe.findViewById(R.id.nextButton).performClick();
		assertEquals(R.drawable.pose2, pose(andMe));
		andMe.findViewById(R.id.prevButton).performClick();
		andMe.findViewById(R.id.prevButton).performClick();
		// Poses wrap around: pose1, next to pose2, prev to pose1, prev again to pose10, so prev
		// from the first pose gives the last.
		assertEquals(R.drawable.pose10, pose(andMe));
		andMe.findViewById(R.id.nextButton).performClick();
		// The banner that the AdsManager stub adds is a TextView.
		assertTrue(((ViewGroup) andMe.findViewById(R.id.adsLayoutContainer)).getChildAt(0) instanceof TextView);

		andMe.findViewById(R.id.cameraButton).performClick();
		Intent capture = shadowOf(andMe).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		// Stands in for the camera app and returns a 320×480 white bitmap in the "data" extra, the
		// thumbnail form of an ACTION_IMAGE_CAPTURE result.
		shadowOf(andMe).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		Intent sendMe = shadowOf(andMe).getNextStartedActivity();
		assertEquals(TibbieSendMe.class.getName(), sendMe.getComponent().getClassName());
		Uri saved = sendMe.getData();
		// The Uri's path is a local file, so it is read directly from disk.
		Bitmap kept = BitmapFactory.decodeStream(new FileInputStream(saved.getPath()));
		assertEquals(Color.WHITE, kept.getPixel(300, 20));
		// At (300,20) the photo stays white, while (30,400) holds the pose's colour, so the pose
		// was drawn over the photo before saving.
		assertEquals(Color.rgb(230, 40, 40), kept.getPixel(30, 400));

		TibbieSendMe send = Robolectric.buildActivity(TibbieSendMe.class, sendMe).setup().get();
		// TibbieSendMe shows the saved image at the photo's full 320 px width.
		assertEquals(320, ((ImageView) send.findViewById(R.id.imageViewPhoto)).getDrawable().getIntrinsicWidth());
		send.findViewById(R.id.sendButton).performClick();
		Intent share = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share intent carries the same Uri that TibbieSendMe was given.
		assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backShowsTheInterstitialOnlyWhenAllowed() {
		// With the flag off, back only finishes and no interstitial toast appears.
		InterstitialFlagManager.canshowAds = false;
		TibbieAndMe andMe = Robolectric.setupActivity(TibbieAndMe.class);
		andMe.findViewById(R.id.backButton).performClick();
		assertTrue(andMe.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());

		InterstitialFlagManager.canshowAds = true;
		andMe = Robolectric.setupActivity(TibbieAndMe.class);
		andMe.findViewById(R.id.backButton).performClick();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
		// Showing the interstitial resets the flag, so the next back press shows none until
		// something sets it again.
		assertEquals(false, InterstitialFlagManager.canshowAds);
	}
}
