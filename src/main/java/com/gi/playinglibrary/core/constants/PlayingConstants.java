/*
 * Names of the animations that the microphone logic switches between, and the frame file pattern.
 */
package com.gi.playinglibrary.core.constants;

public class PlayingConstants {

	/**
	 * The microphone only starts a recording while the character is in Idle.
	 */
	public static final String ANIM_IDLE = "Idle";
	public static final String ANIM_LISTEN = "Listen";
	public static final String ANIM_TALK = "Talk";
	/**
	 * File name of a frame in an animation's folder, by frame index.
	 */
	public static final String FRAME_IMAGE = "tibbie_%05d.png";
}
