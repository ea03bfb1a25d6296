/*
 * Runs a deferred scene step whose mode is fixed by the constructor used; the two constructors
 * differ only in argument order. Mode 0 calls showSceneDeferred with the scene and the fade flag.
 * Mode 1 either fades into the scene or finishes the current screen's transition.
 */
package de.belladex.hasi;

public final class SceneTransitionRunnable implements Runnable {

    public final GameAbstract game;
    public final ScreenAbstract.SceneType sceneType;
    public final boolean fadeIn;
    public final int mode;

    public SceneTransitionRunnable(final GameAbstract game, final ScreenAbstract.SceneType sceneType, final boolean fadeIn) {
        this.mode = 0;
        this.game = game;
        this.sceneType = sceneType;
        this.fadeIn = fadeIn;
    }

    public SceneTransitionRunnable(final GameAbstract game, final boolean fadeIn, final ScreenAbstract.SceneType sceneType) {
        this.mode = 1;
        this.game= game;
        this.fadeIn = fadeIn;
        this.sceneType = sceneType;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                game.showSceneDeferred(sceneType, fadeIn);
                break;
            default:
                if (fadeIn) {
                    game.fadeIn(sceneType);
                } else {
                    ((ScreenAbstract) game.getScreen()).screenTransitionFinish();
                }
                break;
        }
    }
}
