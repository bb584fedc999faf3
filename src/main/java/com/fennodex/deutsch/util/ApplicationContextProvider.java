package com.fennodex.deutsch.util;

import android.app.Application;
import android.content.Context;

/**
 * The application class. It keeps the application context so that the data loaders can read
 * assets and files without a Context of their own.
 */
public class ApplicationContextProvider extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
