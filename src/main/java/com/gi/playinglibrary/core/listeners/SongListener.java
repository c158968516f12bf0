/*
 * Base class for the song buttons. A static flag lets only one song start at a time across all
 * buttons, and the subclass decides how the song plays through the character's sound manager.
 */
package com.gi.playinglibrary.core.listeners;

import android.view.View;

import com.gi.playinglibrary.core.data.SongsList;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

/**
 * A song button: while no song plays, a click shows the button pressed and starts its song.
 */
public abstract class SongListener implements View.OnClickListener {

	/**
	 * Shared by every button, and only resetCurrentSong clears it. A song that never calls it
	 * leaves every button inert.
	 */
	public static boolean playingSong;

	private final BasicView character;
	private final int pressedResId;
	protected String songsCollectionName;
	protected int songNum;

	public SongListener(BasicView character, SongsList songList, String songsCollectionName, int songNum, int pressedResId, boolean lockedByInApp) {
		this.character = character;
		this.songsCollectionName = songsCollectionName;
		this.songNum = songNum;
		this.pressedResId = pressedResId;
	}

	@Override
	public void onClick(View v) {
		// Clicks during a song are ignored entirely, including the pressed image.
		if (!playingSong) {
			playingSong = true;
			// Nothing here restores the normal background after the song.
			v.setBackgroundResource(pressedResId);
			djSpinThatShit(character.getSoundManager());
		}
	}

	protected abstract void djSpinThatShit(SoundManagerBase soundM);

	/**
	 * Once song songNum has ended, another song may start.
	 */
	public static void resetCurrentSong(int songNum) {
		playingSong = false;
	}
}
