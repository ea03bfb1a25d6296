/*
 * Declares platform hooks for screenshots and a static helper. The helper saves a screenshot named
 * from the chapter, style and background numbers, then posts an AppTask to the render thread.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public abstract class ScreenShotAbstract {

    public abstract void setHints(boolean hints);

    public abstract void getShot(GameAbstract game, int selectedIn, int buttonPack, int backgroundSet);

    public static void takeShot(int selectedIn, int buttonPack, int backgroundSet) {
        takeShot(selectedIn, buttonPack, backgroundSet, "");
    }

    public static void takeShot(int chapterState, int buttonPack, int backgroundSet, String lang) {

        // A non-empty language gets an underscore, so (3, 2, 1, "de") saves
        // "nr_3-style_2-back_1_de".
        if (!lang.equals("")) {
            lang = "_" + lang;
        }

        ScreenShotFactory.saveScreenshotNew("nr_" + chapterState + "-style_" + buttonPack + "-back_" + backgroundSet + lang);

        Gdx.app.postRunnable(
                new AppTask(1));
    }
}
