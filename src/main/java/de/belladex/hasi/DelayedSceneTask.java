/*
 * Timer task that stores a scene type and a reset flag and, when it fires, calls the game's
 * showSceneDeferred, which may schedule another such task.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.Timer;

class DelayedSceneTask extends Timer.Task {
    public final GameAbstract game;
    public final ScreenAbstract.SceneType sceneType;
    public final boolean resetState;

    @Override
    public void run() {
        game.showSceneDeferred(sceneType, resetState);
    }

    public DelayedSceneTask(final GameAbstract game, final ScreenAbstract.SceneType sceneType, final boolean resetState) {
        this.game = game;
        this.sceneType = sceneType;
        this.resetState = resetState;
    }
}
