/*
 * Shows the character as an image view that plays the plist's frame animations. Each frame is
 * decoded from the unpacked folder on the handler's thread, and when an animation's frames run
 * out, its next animation starts. The plist must be loaded before construction, since the
 * constructor plays the first animation. The view also owns the SoundManagerBase that drives the
 * animations from sound.
 */
package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The character: plays the plist's frame animations, at most maxFps frames a second, each followed
 * by its next animation.
 */
public class BasicView extends ImageView {

	private final Handler handler;
	private final int maxFps;
	/**
	 * Used for every frame decode; RGB_565 takes half the memory of ARGB_8888 and drops
	 * transparency.
	 */
	private final BitmapFactory.Options options = new BitmapFactory.Options();
	private final SoundManagerBase soundManager;
	/**
	 * A single instance so removeCallbacks can cancel the pending frame.
	 */
	private final Runnable nextFrame = this::nextFrame;
	/**
	 * Volatile because the listening thread reads the current animation.
	 */
	private volatile AnimationConfig animation;
	private int frame;

	public BasicView(Activity context, Handler handler, String firstAnimationName, int defaultImageResId, int maxFps, boolean optimizeImages) {
		super(context);
		this.handler = handler;
		this.maxFps = maxFps;
		if (optimizeImages) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		soundManager = new SoundManagerBase(this, handler);
		setScaleType(ScaleType.FIT_XY);
		setImageResource(defaultImageResId);
		// Posts the first frame, so PlayingData must already hold this animation.
		playAnimation(firstAnimationName);
	}

	public BasicView(Activity context, Handler handler, String directoryName, String firstAnimationName, int defaultImageResId, int maxFps, boolean optimizeImages) {
		this(context, handler, firstAnimationName, defaultImageResId, maxFps, optimizeImages);
	}

	public void playAnimation(String name) {
		animation = PlayingData.obtenerAnimacion(name);
		// The first nextFrame increments this to 0.
		frame = -1;
		// Dropping the pending frame keeps one frame chain running; two chains would double the
		// speed.
		handler.removeCallbacks(nextFrame);
		handler.post(nextFrame);
	}

	private void nextFrame() {
		// A 12-frame animation shows frames 0 to 11, and the 13th call switches to the next
		// animation.
		if (++frame >= animation.getFrameCount()) {
			playAnimation(getNextAnimation(animation.getAnimationName()));
			return;
		}
		// Frame 3 becomes tibbie_00003.png inside the animation's folder.
		ImageData image = new ImageData(animation.getFolder(), String.format(Locale.US, PlayingConstants.FRAME_IMAGE, frame));
		try (InputStream in = image.getInputStream(getContext())) {
			if (in != null) {
				// A missing file keeps the previous frame on screen.
				setImageBitmap(BitmapFactory.decodeStream(in, null, options));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The delay is 1000 / maxFps ms after decoding, so 12 gives 83 ms and a rate of at most 12
		// frames a second.
		handler.postDelayed(nextFrame, 1000 / maxFps);
	}

	protected String getNextAnimation(String currentAnimation) {
		// The next name must also be in the plist, or the following frame fails.
		return PlayingData.obtenerAnimacion(currentAnimation).getNextAnimationName();
	}

	public String getCurrentAnimation() {
		return animation.getAnimationName();
	}

	/**
	 * @return the index, in the current animation, of the frame shown
	 */
	public int getCurrentFrame() {
		// -1 right after playAnimation, until the first frame runs.
		return frame;
	}

	public SoundManagerBase getSoundManager() {
		return soundManager;
	}

	public void setMinAutoRecordAmplitude(Integer minAutoRecordAmplitude) {
		soundManager.setMinAutoRecordAmplitude(minAutoRecordAmplitude);
	}
}
