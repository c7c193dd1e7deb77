package com.bradavex.helper;

import android.app.Application;
import android.content.Context;

/**
 * Application class; keeps the application context for views that need it before an activity
 * hands one over.
 */
public class MusicAppClass extends Application {

    /**
     * Set in onCreate, so it stays null until the application object has been created.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
