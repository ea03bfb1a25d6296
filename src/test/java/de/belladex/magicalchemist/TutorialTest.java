/*
 * Runs the classic tutorial from the menu. On each loop pass it records each new step, each new
 * non-empty text, the highest score and, during BUTTON_ZOOM2, the largest playfield scale. It taps
 * Next whenever the next button is touchable and otherwise advances frames. The loop ends when the
 * screen changes or after 2000 passes.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The classic tutorial: "next" and its scripts step through every step, with a fusion and a zoom, back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TutorialTest {
    @Test
    public void tutorialStepsThroughItsScriptWithNext() {
        GameDriver driver = new GameDriver();
        driver.until(ScreenMenuClassic.class, 600);
        driver.frames(60);
        driver.tap("Tutorial");
        ScreenTutorialClassic screen = driver.until(ScreenTutorialClassic.class, 300);
        LayerTutorial tutorial = screen.tutorial;
        List<LayerTutorial.Steps> seen = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        int score = 0;
        float zoomed = 0;
        for (int i = 0; i < 2000 && driver.screen() == screen; i++) {
            // A step is added only when it differs from the last one recorded, so seen equals
            // Steps.values() only if the steps appear in declaration order, each once in a row.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != tutorial.currentStep) seen.add(tutorial.currentStep);
            if (tutorial.currentStep == LayerTutorial.Steps.BUTTON_ZOOM2) zoomed = Math.max(zoomed, screen.layerObjects.playfieldGroup.getScaleX());
            String text = tutorial.textLabel.getText().toString();
            if (!text.isEmpty() && !texts.contains(text)) texts.add(text);
            score = Math.max(score, Singleton.getInstance().getPlayfieldDataStd().getScore());
            if (tutorial.nextButton.isTouchable()) driver.tap("Next");
            else driver.quickFrames(1, 50);
        }
        assertEquals(Arrays.asList(LayerTutorial.Steps.values()), seen);
        assertEquals("That is all. Have fun!", texts.get(texts.size() - 1));
        // texts skips repeats, so 18 is the count of distinct texts in the order they first
        // showed.
        assertEquals(18, texts.size());
        // the scripted pairs fused once on the way
        assertEquals(3, score);
        // the zoom steps zoom the playfield in, then out again
        assertTrue(zoomed > 1);
        // A scale of exactly 1, with no tolerance, after the loop means the zoom was undone.
        assertEquals(1, screen.layerObjects.playfieldGroup.getScaleX(), 0);
        driver.until(ScreenMenuClassic.class, 200);
    }
}
