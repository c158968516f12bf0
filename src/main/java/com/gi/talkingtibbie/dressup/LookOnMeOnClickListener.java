package com.gi.talkingtibbie.dressup;

import android.view.View;

import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingtibbie.constants.Constants;

/**
 * Escucha de clicks para la selección de tibbie mirando o no a la pantalla
 */
public class LookOnMeOnClickListener implements View.OnClickListener {
	
		/**
		 * Starts false, so clicks play the look animation until setLookingOnMe(true) is called.
		 */
		boolean isLookingOnMe = false;
		BasicView character;

		/**
		 * Constructor de la clase.
		 * 
		 * @param character - La vista de tibbie
		 */
		public LookOnMeOnClickListener(BasicView character) {
			this.character = character;
		}

		@Override
		public void onClick(View v) {
			// While isLookingOnMe is true, clicks do nothing and the look animation is not started
			// again.
			if (!isLookingOnMe){
				character.playAnimation(Constants.ANIM_LOOKING_VESTIR);
			}
		}

		/**
		 * Selecciona el valor para saber si esta tibbie mirando al usuario o no.
		 * 
		 * @param lookingOnMe
		 */
		public void setLookingOnMe(boolean lookingOnMe) {
			isLookingOnMe = lookingOnMe;
		}

		/**
		 * Se utiliza para saber si tibbie está mirando o no a la pantalla
		 * 
		 * @return true si tibbie está mirando a la pantalla
		 */
		public boolean isLookingOnMe() {
			return isLookingOnMe;
		}
	};
