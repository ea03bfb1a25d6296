/*
 * Screen registered under the SCENE_TRIAL scene type, with a static secondary scene type.
 */
package de.belladex.hasi;

public class ScreenTrialAbstract extends ScreenAbstract {

    public static SceneType sceneType2;

    public ScreenTrialAbstract(GameAbstract gameAbstract) {

        super(gameAbstract, SceneType.SCENE_TRIAL);
    }



}
