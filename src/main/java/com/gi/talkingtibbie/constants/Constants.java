package com.gi.talkingtibbie.constants;

import com.gi.playinglibrary.core.constants.PlayingConstants;

/**
 * Esta clase contiene las distintas constantes usadas en la aplicación
 * 
 * @see PlayingConstants;
 */
public class Constants extends PlayingConstants {

	/**
	 * Tag para los mensajes del log
	 */
	@SuppressWarnings("unused")
	private static final String TAG = Constants.class.getSimpleName();
	
	//Animaciones
	/**
	 * El nombre de la animación idle en el piano y en modo piano
	 */
	public static final String ANIM_IDLE="Idle";
	/**
	 * Idle while seated at the piano, as opposed to ANIM_IDLE.
	 */
	public static final String ANIM_IDLE_PIANO="IdlePiano";
	public static final String PIANO = "Piano1";
	
	//Datos del Piano
	/**
	 * Nombre del layer con el que se indica al personaje que se va a sentar en el piano
	 */
	public static final String PIANO_MODE_PIANO="ModePiano";
	/**
	 * Dress-up variants use the base animation names with the "_vestir" suffix.
	 */
	public static final String ANIM_IDLE_DRESS_UP="Idle_vestir";
	/**
	 * La animación mirando el la foto mientras lleva el vestido
	 */
	public static final String ANIM_LOOKING_VESTIR="TouchHead2_vestir";
	
	//ui modes
	/**
	 * ui mode piano
	 */
	public static final byte UIMODE_PIANO = 2;
	/**
	 * Byte-typed mode ids; they widen to int when passed to methods taking an int mode, such as
	 * DressUpViewManager.showUIDressUp.
	 */
	public static final byte UIMODE_DRESSUP = 3;
	
	// url de la collection friend
	public static final String URL_FRIEND_COLLECTION = "http://cdn.example/Playing/FriendCollection/friend_collection_tibbie.json";
}
