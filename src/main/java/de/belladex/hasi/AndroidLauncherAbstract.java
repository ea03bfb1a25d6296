package de.belladex.hasi;

import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The libGDX activity the Android launchers extend. The subclass builds the game and puts
 * gameView into its layout; the ad handler's banner follows the activity's pause, resume and
 * destroy.
 */
public abstract class AndroidLauncherAbstract extends AndroidApplication {
    public View gameView;

    /**
     * The ad handler of the running game, or null before the game is set up.
     */
    public final AdHandler getAdHandler() {
        ApplicationListener listener = getApplicationListener();
        // Before the game is set, the listener is null or of another type, so the cast is guarded.
        if (listener instanceof GameAbstract) {
            return ((GameAbstract) listener).getSingleton().getAdHandler();
        }
        return null;
    }

    @Override
    protected void onPause() {
        // Ads pause before the backend pauses, and onResume resumes them only after the backend
        // resumes.
        AdHandler adHandler = getAdHandler();
        if (adHandler != null) {
            adHandler.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHandler adHandler = getAdHandler();
        if (adHandler != null) {
            adHandler.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The ads are destroyed while the activity is still whole, before super.onDestroy tears it
        // down.
        AdHandler adHandler = getAdHandler();
        if (adHandler != null) {
            adHandler.destroy();
        }
        super.onDestroy();
    }
}
