/*
 * Timer task that stores a shot type and two style indices and, when it fires, posts a
 * ScreenShotTask in mode 2 with those values to the application thread.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

class ScreenShot$1 extends Timer.Task {
    public final int shotType;
    public final int imagoStyle;
    public final int backgroundStyle;

    public ScreenShot$1(ScreenShot screenShot, int shotType, int imagoStyle, int backgroundStyle) {
        this.shotType = shotType;
        this.imagoStyle = imagoStyle;
        this.backgroundStyle = backgroundStyle;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new ScreenShotTask(this.shotType, this.imagoStyle, this.backgroundStyle, 2));
    }
}
