/*
 * Run by playSong on the song thread when a song ends or is stopped; the result is ignored.
 */
package com.gi.playinglibrary.interfaces;

public interface IPlayingCallback {

	boolean callback();
}
