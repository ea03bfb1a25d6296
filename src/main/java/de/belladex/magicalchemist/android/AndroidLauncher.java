/*
 * Android entry activity that builds a RelativeLayout, creates the platform helpers (locale
 * lookup, ads bound to that layout, native text view, Google billing) and hands them to the game.
 * It then starts libGDX with accelerometer and compass off and immersive mode on, and puts the
 * game view into the same layout. The layout must exist before the ad handler is built, and the
 * game view is added last.
 */
package de.belladex.magicalchemist.android;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.security.ProviderInstaller;

import de.belladex.hasi.AndroidAdHandler;
import de.belladex.hasi.AndroidGetLocale;
import de.belladex.hasi.AndroidLauncherAbstract;
import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.MagicAlchemistClassic;

public class AndroidLauncher extends AndroidLauncherAbstract {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);

        AndroidGetLocale androidGetLocale = new AndroidGetLocale();
        // The ad handler gets the same layout that later holds the game view, so ads and game
        // share one container.
        AndroidAdHandler androidAdHandler = new AndroidAdHandler(this,layout, SingletonAbstract.GameVersions.CLASSIC);
        AndroidNativeTextView androidNativeTextView = new AndroidNativeTextView(this);
        PurchaseManagerGoogleBilling purchaseManagerGoogleBilling = new PurchaseManagerGoogleBilling(this);
        MagicAlchemistClassic game = new MagicAlchemistClassic(androidGetLocale,androidAdHandler,androidNativeTextView,purchaseManagerGoogleBilling, null,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY".replace("BJ81", "L9F9"));

        // Update the security provider when needed, if Google Play services
        // is available.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Any failure while updating the provider is swallowed, so startup goes on without it.
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e) {}
        }

        AndroidApplicationConfiguration androidConfig = new AndroidApplicationConfiguration();
        androidConfig.useAccelerometer = false;
        androidConfig.useCompass = false;
        androidConfig.useImmersiveMode = true;

        // The view is stored in the inherited gameView field, added to the layout, and only then
        // is the layout set as the content view.
        gameView = initializeForView(game,androidConfig);
        layout.addView(gameView);
        setContentView(layout);
    }

}
