package com.gi.talkingtibbie.dressup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.ImageData;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the on/off state of four accessories and draws each worn one over the character, loading a
 * fresh image for every frame.
 */
public class DressUpComplements {

	/**
	 * These indices select entries in dress, path and the second dimension of position, so all
	 * three must keep this order (0..3).
	 */
	public static final int DRESS_FACE = 0;
	public static final int DRESS_BAG = 1;
	public static final int DRESS_FLOWER = 2;
	public static final int DRESS_FLOWERS = 3;

	public static final String INITIAL_PATH = "dress_up/";

	// Indices de resolución (según el ancho del bitmap) para la tabla de posiciones.
	public static final int Y240 = 0;
	/**
	 * Y240 (0) is also the row used for any bitmap width other than 320, 480 or 800.
	 */
	public static final int Y320 = 1;
	public static final int Y480 = 2;
	public static final int Y800 = 3;

	// Las coordenadas para poner las imagenes sobre la imagen de tibbie. La primer dimensión hace referencia a varias resoluciones,
	// y la siguiente a cada uno de los accesorios.
	public static final int[][] position = { { 97, 178, 182, 55 }, { 146, 269, 276, 85 }, { 242, 450, 460, 140 }, { 385, 717, 726, 226 } };

	// Direcciones de los distintos elementos: mejilla, bolso, bufanda y flores respectivamente.
	public static final String[] path = { INITIAL_PATH + "face/", INITIAL_PATH + "bag/", INITIAL_PATH + "flower/", INITIAL_PATH + "flowers/" };

        public final int FRAME_DRESS_UP_MIN = 878;
        public final int FRAME_DRESS_UP_MAX = 925;
        
	private boolean[] dress = { false, false, false, false };

	Paint paint = new Paint();

	public DressUpComplements() {

	}
	
	public void draw(Canvas canvas, int frame, Context context, View view, boolean lookingGood) {

		
                // Looking-good example: frame 0 -> 878 and frame 46 -> 924. Frame 47 -> 925 % 925
                // = 0. Otherwise frame % 101 gives 0..100.
                int frameNum = lookingGood ? (frame+FRAME_DRESS_UP_MIN)%(FRAME_DRESS_UP_MAX) : frame%101;
                // Wrapped values below 878 are held at 878; frames 47 through 923 all give 878.
                if(lookingGood && frameNum < FRAME_DRESS_UP_MIN)frameNum = FRAME_DRESS_UP_MIN;


		for (int dressIndex = 0; dressIndex < dress.length; dressIndex++){
			if (dress[dressIndex]){
				Bitmap bitmap = null;
                                // Nothing is cached: each accessory image is read from the
                                // expansion files, decoded, closed, drawn and recycled on every call.
                                ImageData data = new ImageData(path[dressIndex], getImageName(frameNum,lookingGood));
                                data.setImageLocation(AnimationConfig.LocationResources.In_expansion_files);
                                InputStream is = data.getInputStream(context);
                                // A missing image leaves bitmap null, and that accessory is
                                // skipped for this frame.
                                if(is != null){
                                    bitmap = BitmapFactory.decodeStream(is, null, null);
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
				}
				if (bitmap != null) {
					Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					canvas.drawBitmap(bitmap, bitmapRect, calculateRect(bitmap, view, calculateYResolutionIndex(bitmap), dressIndex), paint);
					// The bitmap is recycled right after drawing because no reference to it is
					// kept.
					bitmap.recycle();
				}
			}
		}

	}

	private int calculateYResolutionIndex(Bitmap bitmap) {
		int result = Y240;
		int width = bitmap.getWidth();
		if (width == 320){
			result = Y320;
		}else if (width == 480){
			result = Y480;
		}else if (width == 800){
			result = Y800;
		}
		return result;
	}

	/**
	 * Lo que se hace aqui es un calculo para ver donde se tiene que dibujar el bitmap, en base al tamaño del bitmap y del view,
	 * especificando al final en que hueco de la foto debe colocar el bitmap.
	 * 
	 * @param bmp
	 * @param view
	 * @param yResolution
	 * @param dressIndex
	 * @return el rectángulo de destino del bitmap
	 */
	protected Rect calculateRect(Bitmap bmp, View view, int yResolution, int dressIndex) {

		float width = view.getWidth();
		float height = view.getHeight();

		float positionY = position[yResolution][dressIndex];

		float scaleX = width / bmp.getWidth();
		// Vertical scale is the view height over the assumed full height for this width. Example:
		// width 480 -> 800, view height 1200 -> scaleY 1.5, and the bag offset of 450 becomes a
		// top of 675.
		float scaleY = height / translateWidthToHeight(bmp.getWidth());

		positionY *= scaleY;

		// The destination always spans the full view width. Its top is the scaled offset and its
		// height is the bitmap height times scaleY.
		return new Rect(0, (int) positionY, (int) (width), (int) (positionY + (bmp.getHeight() * scaleY)));
	}

	/**
	 * Si conocemos el ancho podemos calcular la altura.
	 * 
	 * @param width
	 * @return la altura correspondiente
	 */
	private float translateWidthToHeight(float width) {
		// Any width not listed falls back to 320, the height paired with the 240-wide row.
		float result = 320;
		if (width == 320){
			result = 480;
		}else if (width == 480){
			result = 800;
		}else if (width == 800){
			result = 1280;
		}
		return result;
	}

	/**
	 * Flips the state and returns the new value. dressIndex must be 0..3 or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean changeState(int dressIndex) {
		dress[dressIndex] = !dress[dressIndex];
		return dress[dressIndex];
	}

	/**
	 * Obtener el nombre correspondiente a la imagen del resource dependiendo del frame.
	 * @param frame el frame que se está pintando.
         * @param lookingGood indica si tibbie se está mirando la foto o vestida como siempre.
         * @return el nombre de la imagen que corresponde al frame.
	 */
	public static String getImageName(int frame,boolean lookingGood){
		// The frame is zero-padded to five digits: 878 -> "tibbie_00878.png".
		String result="tibbie_%05d";
		result=String.format(result,frame);
		return result+".png";
	}
}//fin de la clase
