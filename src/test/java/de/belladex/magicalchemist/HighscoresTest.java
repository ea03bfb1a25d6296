package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The score check after a game (name, save, upload, network errors) and the highscore lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class HighscoresTest {
    private GameDriver driver;

    /** What the screen and the native text view (the lists) show. */
    private String shown() {
        // Joins the stage text with the lists, which are not stage labels, so one contains()
        // checks both.
        return driver.describe() + " | " + ((AndroidNativeTextView) Singleton.getInstance().textView).textView.getText();
    }

    private String waitFor(String text) {
        // Waits up to 300 frames for the text, then fails and prints everything shown.
        for (int i = 0; i < 300 && !shown().contains(text); i++) driver.frames(1);
        assertTrue("no " + text + " in " + shown(), shown().contains(text));
        return shown();
    }

    /** Boots to the menu and ends a game with this score the way the game screens do. */
    private void gameOver(boolean gravity, int score) {
        // The driver is made only once, so a second game over in the same test reuses the running
        // game.
        if (driver == null) {
            driver = new GameDriver();
            driver.until(ScreenMenuClassic.class, 600);
        }
        if (gravity) ScreenCheckScoresAbstract.setScoreGravity(score);
        else ScreenCheckScoresAbstract.setScore(score);
        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CHECKSCORES);
        driver.until(ScreenCheckScores.class, 200);
    }

    private void openHighscores() {
        driver.frames(30);
        driver.tap("Highscores");
        driver.until(ScreenHighscores.class, 200);
    }

    /** Sends a score to the stand-in as the game does, for another player in another country. */
    private static void upload(StandInServer server, int points, String name) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/pointsv3/set_score.php").openConnection();
            connection.setDoOutput(true);
            // l=DEU puts these players in another country, so the country list keeps only Alice.
            connection.getOutputStream().write(("a=" + points + "&b=" + SingletonAbstract.md5(points + "et") + "&d=" + name + "&l=DEU&s=a&v=10").getBytes());
            assertEquals(200, connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scoreIsNamedSavedUploadedAndListed() {
        StandInServer server = StandInServer.start();
        gameOver(false, 5000);
        // ranks from the stand-in, fireworks, and no name yet: the screen asks for one
        assertTrue(waitFor("Please enter your name.").contains("Global rank: 1"));
        // the label heads the points that the native text view shows below it
        assertTrue(shown().contains("Your result: | 5.000"));
        Firework firework = null;
        for (Actor actor : driver.stage().getRoot().getChildren()) if (actor instanceof Firework) firework = (Firework) actor;
        assertTrue(firework != null && firework.hasActions());
        driver.tap("Change name");
        driver.enterText("Alice");
        waitFor("Save");
        driver.tap("Save");
        waitFor("Your score is online.");
        // Only the named score is uploaded.
        assertEquals(1, server.getScores().size());
        assertEquals("Alice 5000 USA", server.getScores().get(0).name + " " + server.getScores().get(0).points + " " + server.getScores().get(0).country);

        // 1000 more players elsewhere: the global list gets a second page
        for (int i = 1; i <= 1000; i++) upload(server, 1000 + i, "P" + i);

        openHighscores();
        waitFor("\n1. Alice (5.000)\n2. --- (1.000)");
        driver.tap("Country");
        assertTrue(waitFor("UNITED STATES 1-1000").contains("\n1. Alice (5.000)"));
        driver.tap("Global");
        assertTrue(waitFor("GLOBAL 1-1000").contains("Your entries\n1. Alice (5.000)\n---\n1. Alice (5.000)\n2. P1000 (2.000)"));
        ScreenHighscores highscores = (ScreenHighscores) driver.screen();
        driver.tap(highscores.nextPageButton);
        assertTrue(waitFor("GLOBAL 1001-2000").contains("\n1001. P1 (1.001)"));
        driver.tap(highscores.previousPageButton);
        waitFor("GLOBAL 1-1000");

        // a gravity game: the name is known, save at once; gravity scores stay local
        gameOver(true, 3000);
        waitFor("Save");
        driver.tap("Save");
        openHighscores();
        waitFor("Gravity 1-1000");
        waitFor("\n1. Alice (3.000)\n2. --- (1.000)");
        // 1000 uploads plus Alice's 5000; the gravity score added nothing.
        assertEquals(1001, server.getScores().size());
        server.stop();

        // both local lists are kept over a restart; the menu opens the highscores
        driver.pause();
        driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        driver.frames(30);
        driver.tap("Highscores");
        waitFor("Local 1-1000");
        waitFor("\n1. Alice (5.000)\n2. --- (1.000)");
        driver.tap("Gravity");
        waitFor("\n1. Alice (3.000)\n2. --- (1.000)");
    }

    @Test
    public void networkErrorsOfferRetryAndLocalOnlyAndShowLoadError() {
        StandInServer server = StandInServer.start();
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        gameOver(false, 5000);
        waitFor("The score could not be sent.");
        // retry ("yes") reaches the stand-in once it is back
        server = StandInServer.start(port);
        driver.frames(30);
        driver.tap("Yes");
        waitFor("Global rank: 1");
        driver.tap("Change name");
        driver.enterText("Bob");
        waitFor("Save");
        // Stopped before Save, so this upload fails and offers local only.
        server.stop();
        driver.tap("Save");
        // the upload fails: local only ("no") keeps the score on this device
        waitFor("The score could not be sent.");
        driver.frames(30);
        driver.tap("No");
        openHighscores();
        waitFor("Bob (5.000)");
        driver.tap("Global");
        waitFor("The highscores could not be loaded.");
        assertEquals(0, server.getScores().size());
    }
}
