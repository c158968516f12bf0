/*
 * Base activity that, on each create and resume, stores itself in a static field and makes a new
 * main-thread Handler; while enabled, it registers with LibraryRegistry on resume and unregisters
 * on pause.
 */
package com.gi.libraryutility.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.gi.libraryutility.service.registry.LibraryRegistry;

public class ActivityUtility extends Activity {

    /**
     * Replaced on every create and resume; the no-argument Handler binds to the calling thread's
     * Looper, which is the main thread for lifecycle callbacks.
     */
    public static Handler mainHandler;

    private static ActivityUtility instance;
    private static int lastRequestCode = -1;
    private static int lastResultCode = -1;
    private static String TAG = "ActivityUtility";
    public static String paramKey1 = "param1";
    public static String paramKey2 = "param2";
    public static String paramKey3 = "param3";
    public static String paramKey4 = "param4";
    public static String paramKey5 = "param5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running init again here makes instance point at whichever activity resumed last.
        init();
        if (isEnabled()) {
            LibraryRegistry.register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isEnabled()) {
            // Paired with the register in onResume and gated by the same isEnabled check.
            LibraryRegistry.unregister();
        }
    }

    // Subclasses may return false to skip registration on resume/pause.
    protected boolean isEnabled() {
        return true;
    }

    private void init() {
        instance = this;
        mainHandler = new Handler();
    }

}
