/*
 * Base class for the photo-with-a-pose screen. The subclass supplies the pose drawables and button
 * images. Prev and next cycle through the poses, and the camera returns a photo that gets the
 * current pose drawn over it. The result is saved as a PNG and, if the subclass allows, handed to
 * the send screen through the intent's data.
 */
package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gi.playinglibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Shows a pose over the screen; the camera button takes a photo, draws the pose over it, saves it
 * and hands it to the send screen.
 */
public abstract class AndMe extends Activity {

	/**
	 * Marks the camera result in onActivityResult.
	 */
	private static final int REQUEST_PHOTO = 1;

	private List<Integer> poses;
	/**
	 * Always a valid index into poses once showPose has run.
	 */
	private int pose;
	private ImageView poseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.and_me);
		poses = getDrawableList();
		poseView = findViewById(R.id.imageViewPose);
		// The list must not be empty: with no poses, showPose divides by zero.
		showPose(0);
		((ImageView) findViewById(R.id.backButton)).setImageResource(getButtonBackResource());
		ImageView camera = findViewById(R.id.cameraButton);
		camera.setImageResource(getButtonCameraResource());
		// Without an output extra, the camera app returns only a small bitmap in the "data" extra.
		camera.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO));
		ImageView prev = findViewById(R.id.prevButton);
		prev.setImageResource(getButtonPrevResource());
		prev.setOnClickListener(v -> showPose(pose - 1));
		ImageView next = findViewById(R.id.nextButton);
		next.setImageResource(getButtonNextResource());
		next.setOnClickListener(v -> showPose(pose + 1));
		// Landscape and portrait can use different button bar backgrounds.
		int background = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? getBackgroundButtonsLand() : getBackgroundButtons();
		// 0 means no background resource, so the layout's own background stays.
		if (background != 0) {
			findViewById(R.id.layoutButtons).setBackgroundResource(background);
		}
	}

	private void showPose(int index) {
		// Wraps in both directions: with 4 poses, -1 gives (-1 + 4) % 4 = 3 and 4 gives 0.
		pose = (index + poses.size()) % poses.size();
		poseView.setImageResource(poses.get(pose));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures and other requests are ignored.
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		// The returned bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can only
		// draw into a mutable one.
		Bitmap photo = ((Bitmap) data.getExtras().get("data")).copy(Bitmap.Config.ARGB_8888, true);
		Drawable drawable = getResources().getDrawable(poses.get(pose));
		// The pose is stretched over the whole photo, whatever its aspect ratio.
		drawable.setBounds(0, 0, photo.getWidth(), photo.getHeight());
		drawable.draw(new Canvas(photo));
		// Saved in the app's external Pictures folder under a name made unique by the current time
		// in milliseconds.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tibbie_" + System.currentTimeMillis() + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			// If writing fails, the send screen is not opened.
			return;
		}
		if (hasSendMe()) {
			// hasSendMe returns a Boolean, so a null result fails here.
			startActivity(new Intent(this, getSendMeClass()).setData(Uri.fromFile(file)));
		}
	}

	protected abstract Class<?> getSendMeClass();

	protected abstract List<Integer> getDrawableList();

	protected abstract void setAdsAndMeBack();

	protected abstract int getButtonCameraResource();

	protected abstract int getButtonBackResource();

	protected abstract int getButtonPrevResource();

	protected abstract int getButtonNextResource();

	protected abstract int getBackgroundButtons();

	protected abstract int getBackgroundButtonsLand();

	protected abstract Boolean hasSendMe();
}
