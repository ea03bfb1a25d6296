/*
 * Takes a screenshot with the stored id and size, either directly or by posting a new task to the
 * application thread.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.ScreenShotAbstract;

public final class ScreenShotTask implements Runnable {
    public final int mode;
    public final int shotId;
    public final int shotWidth;
    public final int shotHeight;

    public ScreenShotTask(int shotId, int shotWidth, int shotHeight, int mode) {
        this.mode = mode;
        this.shotId = shotId;
        this.shotWidth = shotWidth;
        this.shotHeight = shotHeight;
    }

    @Override
    public final void run() {
        // Mode 0 posts a copy in mode 1 and mode 3 posts a copy in mode 4, so the shot is taken on
        // a later run through Gdx.app.postRunnable rather than now. Modes 1 and 2 shoot
        // immediately with the stored values.
        switch (mode) {
            case 0:
                Gdx.app.postRunnable(new ScreenShotTask(shotId, shotWidth, shotHeight, 1));
                break;
            case 1:
                ScreenShotAbstract.takeShot(shotId, shotWidth, shotHeight);
                break;
            case 2:
                ScreenShotAbstract.takeShot(shotId, shotWidth, shotHeight);
                break;
            case 3:
                Gdx.app.postRunnable(new ScreenShotTask(shotId, shotWidth, shotHeight, 4));
                break;
            default:
                // Mode 4 and any other value pass shotId plus shotWidth as the id and 1 as the
                // width. With id 3 and width 200, that is takeShot(203, 1, shotHeight).
                ScreenShotAbstract.takeShot(shotId + shotWidth, 1, shotHeight);
                break;
        }
    }
}
