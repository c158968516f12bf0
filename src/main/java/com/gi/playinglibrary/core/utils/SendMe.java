/*
 * Shows the saved photo from the intent's data and shares it as a PNG stream.
 */
package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.gi.playinglibrary.R;

/**
 * Shows the photo of the intent's data; the send button shares it.
 */
public class SendMe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_me);
		Uri photo = getIntent().getData();
		((ImageView) findViewById(R.id.imageViewPhoto)).setImageURI(photo);
		findViewById(R.id.sendButton).setOnClickListener(v ->
				startActivity(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo)));
	}
}
