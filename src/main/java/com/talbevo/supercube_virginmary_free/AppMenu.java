/*
 * Menu screen activity that runs full screen without a title, wires four buttons to
 * MenuClickListener instances told apart by index 0 to 3, upper-cases the title and stores the
 * menu and intro containers. It then makes sure the mobile ads SDK is started once through
 * MobileAdsInitializer, registering the shared InterstitialAdManager's listener to hear when
 * initialization completes. Finally it starts an endlessly blinking logo and launches a
 * DispatchTask on a new thread. The optional bannerAd is resumed, paused and destroyed with the
 * activity.
 */
package com.talbevo.supercube_virginmary_free;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.render.AdInitListener;
import app.render.InterstitialAdManager;
import app.render.MenuClickListener;

import app.tasks.DispatchTask;

import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.ClientFlags;
import com.google.android.gms.internal.ads.StartFlags;

import ads.AdBannerView;
import ads.AdExecutors;
import ads.BackgroundInitTask;
import ads.ClientLogger;
import ads.FlagRegistry;
import ads.InitStatusListener;
import ads.MobileAdsInitializer;
import ads.RequestConfiguration;
import ads.RequestConfigurationParcel;

public class AppMenu extends Activity {

    public LinearLayout menuContainer;
    public LinearLayout introBox;
    public boolean menuShown;
    public AdBannerView bannerAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.appmenu);
        menuShown = false;
        // Hook up handlers for button clicks.
        (findViewById(R.id.but_wall)).setOnClickListener(new MenuClickListener(this, 0));
        (findViewById(R.id.but_app)).setOnClickListener(new MenuClickListener(this, 1));
        (findViewById(R.id.but_setting)).setOnClickListener(new MenuClickListener(this, 2));
        (findViewById(R.id.but_share)).setOnClickListener(new MenuClickListener(this, 3));
        TextView t = (TextView) findViewById(R.id.title);
        // toUpperCase() with no argument uses the default locale.
        t.setText(t.getText().toString().toUpperCase());
        menuContainer = (LinearLayout) findViewById(R.id.menu);
        introBox = (LinearLayout) findViewById(R.id.introbox);

        // Start the mobile ads SDK once, or report completion if it is already initialized.
        InterstitialAdManager adManager = App.adHelper;
        // The context comes from the shared ad manager rather than from this activity.
        Context context = adManager.context;
        AdInitListener initListener = new AdInitListener(adManager);
        // The lock and flags below live on the object getInstance returns, so every caller that
        // gets the same object is coordinated through them.
        MobileAdsInitializer mobileAds = MobileAdsInitializer.getInstance();
        boolean startInit = false;
        // While initializing, the listener is only queued. Once initialized, completion is reported
        // at once. Otherwise this call sets initializing and does the start below.
        synchronized (mobileAds.lock) {
            if (mobileAds.initializing) {
                mobileAds.initListeners.add(initListener);
            } else if (mobileAds.initialized) {
                // The returned status is not kept; the log line and onAdsInitialized are what
                // report completion.
                mobileAds.getInitializationStatus();
                Log.i("GOOGLE_AD", "GOOGLE_AD Init completed!");
                adManager.onAdsInitialized();
            } else {
                mobileAds.initializing = true;
                mobileAds.initListeners.add(initListener);
                startInit = true;
            }
        }
        // Outside lock, under settingManagerLock: only the caller that set initializing performs
        // it.
        if (startInit) {
            // The null check runs only on the path that starts initialization; in this method the
            // queued and already-initialized paths never use context.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            synchronized (mobileAds.settingManagerLock) {
                try {
                    // ensureSettingManager comes first because settingManager is dereferenced on
                    // the following lines.
                    mobileAds.ensureSettingManager(context);
                    mobileAds.settingManager.setStatusListener(new InitStatusListener(mobileAds));
                    mobileAds.settingManager.setAdapterCreator(new AdapterCreator());
                    RequestConfiguration requestConfiguration = mobileAds.requestConfiguration;
                    // The configuration is sent only when one of its tags differs from -1.
                    if (requestConfiguration.tagForChildDirectedTreatment != -1 || requestConfiguration.tagForUnderAgeOfConsent != -1) {
                        try {
                            mobileAds.settingManager.setRequestConfiguration(new RequestConfigurationParcel(requestConfiguration));
                        } catch (RemoteException e) {
                            ClientLogger.warn("Unable to set request configuration parcel.", e);
                        }
                    }
                } catch (RemoteException e) {
                    // A failure is logged, and start-up goes on with the flag load and the thread
                    // choice below.
                    ClientLogger.error("MobileAdsSettingManager initialization failed", e);
                }
                // Runs whether or not the setup above threw, and before the flag checks below
                // choose a thread.
                ClientFlags.load(context);
                // Each start flag, with the off-main-thread flag, runs the start on its executor.
                // Otherwise it runs synchronously on the main thread.
                if ((Boolean) StartFlags.startOnBackground.get() && (Boolean) FlagRegistry.INSTANCE.flags.get(ClientFlags.startOffMainThread)) {
                    ClientLogger.info("Initializing on bg thread");
                    // BackgroundInitTask gets 0 here and 1 on the lightweight path; both receive
                    // the same initializer and context.
                    AdExecutors.background.execute(new BackgroundInitTask(mobileAds, context, 0));
                } else if ((Boolean) StartFlags.startOnLightweight.get() && (Boolean) FlagRegistry.INSTANCE.flags.get(ClientFlags.startOffMainThread)) {
                    AdExecutors.lightweight.execute(new BackgroundInitTask(mobileAds, context, 1));
                } else {
                    ClientLogger.info("Initializing on calling thread");
                    // On this path onCreate blocks until startInitialization returns, with
                    // settingManagerLock held the whole time.
                    mobileAds.startInitialization(context);
                }
            }
        }

        Log.i("GOOGLE_AD", ">>>>>>> APP ID  : ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        Log.i("GOOGLE_AD", ">>>>>>> BANNER  : ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Log.i("GOOGLE_AD", ">>>>>>> FULLPAGE: ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        ImageView fflogo = (ImageView) findViewById(R.id.fflogo);
        // Alpha runs from 0 to 1 over 1000 ms after a 20 ms offset, then reverses, repeating
        // forever, so one fade-in and fade-out cycle takes 2000 ms.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        fflogo.startAnimation(anim);

        // DispatchTask receives 27 and this activity and runs on its own thread; onCreate returns
        // without waiting for it.
        Thread thread=new Thread(new DispatchTask(27, this));
        thread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only calls bannerAd when it has been set.
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public final void onPause() {
        // The banner is paused before super.onPause, the reverse of the order used in onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before super.onDestroy, following the same order as onPause.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
