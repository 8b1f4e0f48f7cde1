/*
 * Handles one menu button, picked by the action number. Action 0 opens the system live-wallpaper
 * preview for CubeWallpaperService. If that throws, it shows an alert carrying the generic chooser
 * intent instead. Actions 1 and 2 open CubeMain and CubeSettings. Every other value shares the
 * app's store listing through a chooser. Actions 0–2 ask App.adHelper for an interstitial after
 * launching, but sharing does not.
 */
package app.render;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.talbevo.supercube_virginmary_free.App;
import com.talbevo.supercube_virginmary_free.AppMenu;
import com.talbevo.supercube_virginmary_free.CubeMain;
import com.talbevo.supercube_virginmary_free.CubeSettings;
import com.talbevo.supercube_virginmary_free.CubeWallpaperService;
import com.talbevo.supercube_virginmary_free.R;

public final class MenuClickListener implements android.view.View.OnClickListener {
   public final int action;
   public final AppMenu menu;

   public MenuClickListener(AppMenu menu, int action) {
      this.action = action;
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            // The component is built from the service's own class, so the preview targets this
            // app's wallpaper directly.
            String packageName = CubeWallpaperService.class.getPackage().getName();
            String className = CubeWallpaperService.class.getCanonicalName();
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(packageName, className));
            this.menu.startActivity(intent);
            // This is reached only if startActivity did not throw. Any exception in this block,
            // including one from the ad call, leads to the fallback dialog.
            App.adHelper.showInterstitial(this.menu);
         } catch (Exception switchException) {
            // Fall back to the generic live wallpaper chooser
            try {
               Intent wallpaperIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
               String message = this.menu.getString(R.string.setlwphelp) + " " + this.menu.getString(R.string.app_name);
               // The chooser is not launched here; its intent is passed to the dialog along with
               // the help text followed by the app name.
               CubeSettings.showAlertDialog(this.menu, message, wallpaperIntent, true);
            } catch (Exception ignored) {
            }
         }
         break;
      case 1:
         this.menu.startActivity(new Intent(this.menu, CubeMain.class));
         App.adHelper.showInterstitial(this.menu);
         break;
      case 2:
         this.menu.startActivity(new Intent(this.menu, CubeSettings.class));
         App.adHelper.showInterstitial(this.menu);
         break;
      // Every action value other than 0, 1 or 2 ends up here.
      default:
         Intent sendIntent = new Intent("android.intent.action.SEND");
         sendIntent.setType("text/plain");
         sendIntent.putExtra("android.intent.extra.SUBJECT", this.menu.getText(R.string.app_name));
         // The shared text is the store listing address built from this app's package name.
         String shareText = "https://play.google.com/store/apps/details?id=" + this.menu.getPackageName();
         sendIntent.putExtra("android.intent.extra.TEXT", shareText);
         // createChooser makes the system picker appear even when a default sharing app is set.
         this.menu.startActivity(Intent.createChooser(sendIntent, this.menu.getText(R.string.shareapptitle)));
      }

   }
}
