/*
 * Runs one of nine follow-up steps chosen by mode, each casting the shared target to the type that
 * mode expects. The caller must pair mode and target to match, or run throws ClassCastException.
 * DelayedActionCallable, for one, runs mode 5 at the end of a scene2d action sequence.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ActionRunnable implements Runnable {
    /**
     * Holds a different type per mode: game, loading screen, activity, message group, message
     * stage, parental gate, screen or styles screen.
     */
    public final Object target;
    public final int mode;

    public ActionRunnable(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                GameAbstract game = (GameAbstract) target;
                // Clears the overlay flag before finishing the transition; with no screen set yet,
                // it falls back to showing the menu scene.
                game.overlayEnabled = false;
                if (game.getScreen() != null) {
                    ((ScreenAbstract) game.getScreen()).screenTransitionFinish();
                } else {
                    game.showScene(ScreenAbstract.SceneType.SCENE_MENU, false);
                }
                break;
            case 1:
                // The screenshot name carries the chosen language, so a language option "de" gives
                // "menu_de"; the app exits right after saving.
                String name = "menu_" + ((ScreenLoadingAbstract) target).singleton.getCountryManager().getOptionLanguage();
                ScreenShotFactory.saveScreenshotNew(name);
                Gdx.app.exit();
                break;
            case 2:
                Activity activity = (Activity) target;
                ReviewManager reviewManager = ReviewManagerFactory.create(activity);
                // The review flow result goes to ConsentInfoFailureListener, which gets the
                // manager and the activity to carry it on.
                reviewManager.requestReviewFlow()
                        .addOnCompleteListener(new ConsentInfoFailureListener(reviewManager, activity));
                break;
            case 3:
                MessageGroup messageGroup = (MessageGroup) target;
                messageGroup.game.getMessageBox().invokeNextMessage(messageGroup);
                break;
            case 4:
                ((MessageStageAbstract) target).clearActions();
                // The flag is static, so clearing it affects every message stage.
                MessageStageAbstract.messageActive = false;
                break;
            case 5:
                ((ParentalGate) target).showInput("");
                break;
            case 6:
                ((ScreenAbstract) target).goBack();
                break;
            case 7:
                ((ScreenLoadingAbstract) target).updateProgress(0.0f);
                break;
            // Any mode other than 0 to 7 scrolls the styles list back to the top.
            default:
                ((ScreenStylesAbstract) target).scrollPane.setScrollY(0.0f);
                break;
        }
    }
}
