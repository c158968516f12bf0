/*
 * Pairs song button view ids with their images; it is passed to each SongListener along with the
 * song number.
 */
package com.gi.playinglibrary.core.data;

import android.content.Context;

import java.util.List;

/**
 * The song buttons, by song number, and their images.
 */
public class SongsList {

	public SongsList(Context context, List<Integer> viewIds, List<Integer> drawableIds) {
	}
}
