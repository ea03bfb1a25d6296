/*
 * Switches to a scene in two steps. Mode 0 posts a mode 1 copy through Gdx.app.postRunnable, and
 * mode 1 then calls setNewScreen with the scene type and true.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public final class SceneSwitchRunnable implements Runnable {
    public final GameAbstract game;
    public final ScreenAbstract.SceneType sceneType;
    public final int mode;

    public SceneSwitchRunnable(final GameAbstract game, final ScreenAbstract.SceneType sceneType, final int mode) {
        this.mode = mode;
        this.game = game;
        this.sceneType = sceneType;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // switch the screen on the render thread
                Gdx.app.postRunnable(new SceneSwitchRunnable(game, sceneType, 1));
                break;
            default:
                ((GameAbstract) game).setNewScreen(sceneType, true);
                break;
        }
    }
}
