/*
 * Application subclass that stores itself in the static instance field when constructed and, in
 * onCreate, builds the InterstitialAdManager that activities read from App.adHelper.
 */
package com.talbevo.supercube_virginmary_free;

import android.app.Application;

import app.render.InterstitialAdManager;

public class App extends Application {

    public static InterstitialAdManager adHelper;
    public static App instance;

    public App(){
        instance = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        adHelper = new InterstitialAdManager(instance.getApplicationContext());
    }
}
