package com.gi.talkingtibbie.dressup;

import android.view.View;

/**
 * Visibilidades entre las que se oscila al clickear en boton ir a vestir
 */
public class OnClickListenerVisibility implements View.OnClickListener {

	
		
		private int visibility;

		/**
		 * Constructor de la clase.
		 * 
		 * @param visibility- Valor de la visibilidad
		 */
		public OnClickListenerVisibility(int visibility) {
			this.visibility = visibility;
		}

		@Override
		public void onClick(View v) {
			// Applies the fixed visibility to whichever view is passed, so one instance can serve
			// many views.
			v.setVisibility(visibility);
		}

}
