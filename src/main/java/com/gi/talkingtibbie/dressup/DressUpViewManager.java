/*
 * A process-wide singleton that runs the dress-up mode of Playing. init binds the four accessory
 * buttons, the back arrow and the look button, and creates a new DressUpComplements. It must run
 * before showUIDressUp, dismissUIDressUp or draw, because the view list and the complements are
 * null until then. Show and dismiss fade all six views together, and draw forwards each frame to
 * DressUpComplements. Each accessory click toggles that item, swaps its icon and plays a click
 * sound through a single MediaPlayer shared by all buttons.
 */
package com.gi.talkingtibbie.dressup;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.androidutilities.anim.AnimationMine;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.talkingtibbie.Playing;
import com.gi.talkingtibbie.R;
import com.gi.talkingtibbie.constants.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DressUpViewManager {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DressUpViewManager dressUpViewManager;

	// ids of the drawable resources.
	private static final int[] BUTTON_NO_ACTIVATED = { R.drawable.vestir_bt_mejillas_selector, R.drawable.vestir_bt_bolso_selector,
			R.drawable.vestir_bt_bufanda_selector, R.drawable.vestir_bt_flores_selector };

	/**
	 * Index i here and in BUTTON_NO_ACTIVATED matches DressUpComplements index i: 0 face, 1 bag, 2
	 * flower, 3 flowers.
	 */
	private static final int[] BUTTON_ACTIVATED = { R.drawable.vestir_bt_mejillas_on, R.drawable.vestir_bt_bolso_on, R.drawable.vestir_bt_bufanda_on,
			R.drawable.vestir_bt_flores_on };

	// listViewsDress will contain the views below in order to show them or dismiss them.
	List<View> listViewsDress;

	// the views in the ui.
	View bag, flowers, flower, face, backArrow, lookButton;

	/**
	 * Holds which accessories are worn; a new Playing gets a new one, so everything starts off.
	 */
	DressUpComplements dressUpComplements;

	/**
	 * the ui mode where we go if we click backarrow.
	 */
	protected int lastUIDressUp;

	Playing playing;
        /**
         * Created on the first accessory click and reused for later clicks by every button.
         */
        private MediaPlayer clickSound;

	public void init(final Playing playing) {
		// Runs once for each Playing: later calls with the same one are ignored, and a new one
		// gets its own views bound, with nothing worn.
		if (this.playing != playing){
			this.playing = playing;
			LinearLayout buttonsDown = playing.findViewById(R.id.buttonsDressUpDown);
			buttonsDown.setVisibility(View.VISIBLE);
			listViewsDress = new ArrayList<View>();
			bag = playing.findViewById(R.id.imageViewBag);
			listViewsDress.add(bag);
			flowers = buttonsDown.findViewById(R.id.imageViewFlowers);
			listViewsDress.add(flowers);
			flower = buttonsDown.findViewById(R.id.imageViewFlower);
			listViewsDress.add(flower);
			face = buttonsDown.findViewById(R.id.imageViewFace);
			listViewsDress.add(face);
			bag.setOnClickListener(new OnClickListenerChangeDress(DressUpComplements.DRESS_BAG));
			flowers.setOnClickListener(new OnClickListenerChangeDress(DressUpComplements.DRESS_FLOWERS));
			flower.setOnClickListener(new OnClickListenerChangeDress(DressUpComplements.DRESS_FLOWER));
			face.setOnClickListener(new OnClickListenerChangeDress(DressUpComplements.DRESS_FACE));
			backArrow = playing.findViewById(R.id.imageViewDressUpBack);
			// The back and look buttons join the list, so they fade in and out with the accessory
			// buttons.
			listViewsDress.add(backArrow);
			lookButton = playing.findViewById(R.id.ImageViewDressUpLook);
			listViewsDress.add(lookButton);
			backArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns to the mode that was recorded by the last showUIDressUp call.
					playing.changeUI(lastUIDressUp);
				}
			});

			lookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playing.getCharacter().playAnimation(Constants.ANIM_LOOKING_VESTIR);
				}
			});
			dressUpComplements = new DressUpComplements();
		}
	}

	public static DressUpViewManager getInstance(){
		if (dressUpViewManager == null){
			dressUpViewManager = new DressUpViewManager();
		}
		return dressUpViewManager;
	}

	public void showUIDressUp(int lastUIDressUp) {
		this.lastUIDressUp = lastUIDressUp;

		// Fades all six listed views from transparent to opaque, passing a listener that sets
		// VISIBLE.
		AnimationMine.alphaAnimation(listViewsDress, 0.f, 1.f, new OnClickListenerVisibility(View.VISIBLE));
	}

	public void dismissUIDressUp() {

		AnimationMine.alphaAnimation(listViewsDress, 1.f, 0.f, new OnClickListenerVisibility(View.GONE));
	}

	public void draw(Canvas canvas, int frame, Context context, View view, boolean lookingGood) {
		// Requires init first; dressUpComplements is null until then.
		dressUpComplements.draw(canvas, frame, context, view, lookingGood);
	}

	public class OnClickListenerChangeDress implements View.OnClickListener {

		int dressIndex;

		public OnClickListenerChangeDress(int dressIndex) {
			super();
			this.dressIndex = dressIndex;
		}

		@Override
		public void onClick(View v) {
			// changeState returns the new state. For example, the first face click turns false
			// into true and shows vestir_bt_mejillas_on, and a second click turns it back to false
			// and the selector icon.
			if (dressUpComplements.changeState(dressIndex)){
				((ImageView) v).setImageResource(BUTTON_ACTIVATED[dressIndex]);
			}else{
				((ImageView) v).setImageResource(BUTTON_NO_ACTIVATED[dressIndex]);
			}
                        playSound(v.getContext());
		}
                private void playSound(Context context) {
        // The first click creates the player through SoundManagerBase and keeps it; later clicks
        // restart it with start.
        if (clickSound == null){
            try {
                clickSound = SoundManagerBase.playSound(R.raw.vestir_sound, false,  context);
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }else{
            try {
                clickSound.start();
            } catch (Exception e) {
                try {
                    clickSound.release();
                } catch (Exception e1) {
                    e.printStackTrace();
                }
                clickSound = null;
            }
        }
    }
		
	}
}
