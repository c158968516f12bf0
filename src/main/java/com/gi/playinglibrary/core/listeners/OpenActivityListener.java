/*
 * A click listener that starts the given activity class from the given activity with a plain
 * intent carrying no extras.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class OpenActivityListener implements View.OnClickListener {

	private final Activity activity;
	private final Class<?> activityClass;

	public OpenActivityListener(Activity activity, Class<?> activityClass) {
		this.activity = activity;
		this.activityClass = activityClass;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, activityClass));
	}
}
