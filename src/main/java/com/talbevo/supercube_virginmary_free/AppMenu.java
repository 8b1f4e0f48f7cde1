package com.talbevo.supercube_virginmary_free;

import a5.d_2;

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

import com.google.android.gms.internal.ads.ao;
import com.google.android.gms.internal.ads.ih;
import com.google.android.gms.internal.ads.li;

import ads.AdBannerView;
import g2.Particle;

import n2.g2_2;
import n2.h2_2;
import n2.i2_2;
import n2.q_2;
import n2.t2_2;

import r2.b_2;

public class AppMenu extends Activity {

    public LinearLayout menuContainer;
    public LinearLayout introBox;
    public boolean adReady;
    public AdBannerView activityHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.appmenu);
        adReady = false;
        // Hook up handlers for button clicks.
        (findViewById(R.id.but_wall)).setOnClickListener(new MenuClickListener(this, 0));
        (findViewById(R.id.but_app)).setOnClickListener(new MenuClickListener(this, 1));
        (findViewById(R.id.but_setting)).setOnClickListener(new MenuClickListener(this, 2));
        (findViewById(R.id.but_share)).setOnClickListener(new MenuClickListener(this, 3));
        TextView t = (TextView) findViewById(R.id.title);
        // The uppercase conversion uses the default locale.
        t.setText(t.getText().toString().toUpperCase());
        menuContainer = (LinearLayout) findViewById(R.id.menu);
        introBox = (LinearLayout) findViewById(R.id.introbox);

        // Start the mobile ads SDK once, or report completion if it is already initialized.
        InterstitialAdManager adManager = App.adHelper;
        // App.onCreate runs before any activity is created, so adHelper is set by now.
        Context context = adManager.context;
        AdInitListener initListener = new AdInitListener(adManager);
        i2_2 mobileAds = i2_2.c();
        boolean startInit = false;
        // If c is set, the listener is only queued in b. If d is set, completion is reported at
        // once. Otherwise this call sets c and does the start below.
        synchronized (mobileAds.a) {
            if (mobileAds.c) {
                mobileAds.b.add(initListener);
            } else if (mobileAds.d) {
                mobileAds.b();
                Log.i("GOOGLE_AD", "GOOGLE_AD Init completed!");
                adManager.onAdsInitialized();
            } else {
                mobileAds.c = true;
                mobileAds.b.add(initListener);
                startInit = true;
            }
        }
        // The start runs outside lock a but under lock e, so only the caller that set c performs
        // it.
        if (startInit) {
            // A null context throws before any start work.
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            synchronized (mobileAds.e) {
                try {
                    mobileAds.a(context);
                    mobileAds.f.s3(new h2_2(mobileAds));
                    mobileAds.f.y1(new ao());
                    Particle requestConfiguration = mobileAds.g;
                    // The configuration is sent only when a or b differs from -1.
                    if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                        try {
                            mobileAds.f.D2(new t2_2(requestConfiguration));
                        } catch (RemoteException e) {
                            d_2.D0("Unable to set request configuration parcel.", e);
                        }
                    }
                } catch (RemoteException e) {
                    // A failure is logged, and start-up still continues with ih.a and the thread
                    // choice below.
                    d_2.K0("MobileAdsSettingManager initialization failed", e);
                }
                ih.a(context);
                // Flag li.a with ih.ha runs the start on b_2.a, and li.b with ih.ha runs it on
                // b_2.b. Otherwise it runs synchronously on the main thread.
                if ((Boolean) li.a.m() && (Boolean) q_2.d.c.a(ih.ha)) {
                    d_2.q0("Initializing on bg thread");
                    b_2.a.execute(new g2_2(mobileAds, context, 0));
                } else if ((Boolean) li.b.m() && (Boolean) q_2.d.c.a(ih.ha)) {
                    b_2.b.execute(new g2_2(mobileAds, context, 1));
                } else {
                    d_2.q0("Initializing on calling thread");
                    mobileAds.e(context);
                }
            }
        }

        Log.i("GOOGLE_AD", ">>>>>>> APP ID  : ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        Log.i("GOOGLE_AD", ">>>>>>> BANNER  : ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Log.i("GOOGLE_AD", ">>>>>>> FULLPAGE: ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        ImageView fflogo = (ImageView) findViewById(R.id.fflogo);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        // REVERSE with INFINITE fades in and out endlessly, each leg 1000 ms after a 20 ms start
        // delay.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        fflogo.startAnimation(anim);

        // DispatchTask 27 runs on a new plain thread, not the main thread.
        Thread thread=new Thread(new DispatchTask(27, this));
        thread.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only calls activityHelper when it has been set.
        if (activityHelper != null) {
            activityHelper.resume();
        }
    }

    @Override
    public final void onPause() {
        // The banner is paused before the activity itself pauses.
        if (activityHelper != null) {
            activityHelper.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The banner is torn down before the activity is destroyed.
        if (activityHelper != null) {
            activityHelper.destroy();
        }
        super.onDestroy();
    }
}
