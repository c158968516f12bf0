/*
 * One animation from the plist. PlayingData builds it, and BasicView reads the folder, frame count
 * and next name to show frames and chain animations.
 */
package com.gi.playinglibrary.core.data;

/**
 * An animation of the plist: the folder of its frames, how many there are and what plays next.
 */
public class AnimationConfig implements Cloneable {

	/**
	 * ImageData accepts this value and ignores it.
	 */
	public enum LocationResources { In_expansion_files }

	private String animationName;
	private String nextAnimationName;
	private final String folder;
	/**
	 * Frames are numbered 0 to frameCount - 1 in the folder.
	 */
	private final int frameCount;

	public AnimationConfig(String animationName, String folder, int frameCount, String nextAnimationName) {
		this.animationName = animationName;
		this.folder = folder;
		this.frameCount = frameCount;
		this.nextAnimationName = nextAnimationName;
	}

	/**
	 * A shallow copy. The fields are strings, so renaming the copy through its setters leaves the
	 * original unchanged.
	 */
	@Override
	public AnimationConfig clone() throws CloneNotSupportedException {
		return (AnimationConfig) super.clone();
	}

	public String getAnimationName() {
		return animationName;
	}

	public void setAnimationName(String animationName) {
		this.animationName = animationName;
	}

	public String getNextAnimationName() {
		return nextAnimationName;
	}

	public void setNextAnimationName(String nextAnimationName) {
		this.nextAnimationName = nextAnimationName;
	}

	public String getFolder() {
		return folder;
	}

	public int getFrameCount() {
		return frameCount;
	}
}
