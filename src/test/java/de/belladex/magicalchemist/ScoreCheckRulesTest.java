package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.UiTaskRunnable;
import de.belladex.hasi.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the score check reads the server's rank answer and which names it takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ScoreCheckRulesTest {

    private static String waitFor(GameDriver driver, String text) {
        String shown = "";
        // This polls for up to 300 frames. It reads both the screen description and the native
        // text view, since a message may show in either.
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            driver.frames(1);
            shown = driver.describe() + " | " + ((AndroidNativeTextView) Singleton.getInstance().textView).textView.getText();
        }
        // On failure, the message carries everything that was shown.
        assertTrue("no " + text + " in " + shown, shown.contains(text));
        return shown;
    }

    @Test
    public void refusedNamesAndRankAnswers() {
        StandInServer server = StandInServer.start();
        GameDriver driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        // The score is set before the screen opens, so the check sends 5000.
        ScreenCheckScoresAbstract.setScore(5000);
        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CHECKSCORES);
        ScreenCheckScores screen = driver.until(ScreenCheckScores.class, 200);
        waitFor(driver, "Please enter your name.");

        // a name holding a record separator is refused and cut to its letters and digits
        driver.frames(30);
        driver.tap("Change name");
        driver.enterText("Al:ice#1");
        waitFor(driver, "This name cannot be used.");
        // ":" and "#" are cut from the stored name.
        assertEquals("Alice1", PrefsAbstract.text);
        // A refused name sends nothing to the server.
        assertTrue(server.getScores().isEmpty());

        // an answer of two fields (no ranks of this version) gives global and country rank
        new UiTaskRunnable(screen, "7#2", 0).run();
        String shown = waitFor(driver, "Global rank: 7");
        assertTrue(shown, shown.contains("Country rank: 2"));

        // an answer that is no list of numbers ends in the error the failed request shows
        new UiTaskRunnable(screen, "<html>busy</html>", 0).run();
        waitFor(driver, "The score could not be sent.");
        server.stop();
    }
}
