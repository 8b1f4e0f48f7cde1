/*
 * Live wallpaper service: each engine request gets a new CubeEngine bound to this service, and
 * onDestroy cancels the notification with id 1 after the base teardown.
 */
package com.talbevo.supercube_virginmary_free;

import android.app.NotificationManager;
import android.service.wallpaper.WallpaperService;

import app.render.CubeEngine;
import app.render.CubeRenderer;

public class CubeWallpaperService extends WallpaperService {

    public CubeRenderer renderer;

    @Override
    public final WallpaperService.Engine onCreateEngine() { return new CubeEngine(this); }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }
}
