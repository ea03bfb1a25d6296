/*
 * Every touch on the menu title records the TITLE_CLICK achievement, and on desktop it also opens
 * the sandpainting screen with a transition. Returning false leaves the touch unclaimed, so this
 * listener gets no touchUp.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import de.belladex.hasi.ScreenAbstract;

class TitleClickListener extends InputListener {
    public final ScreenMenu menu;

    public TitleClickListener(ScreenMenu menu) {
      this.menu = menu;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      menu.gameSingleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.TITLE_CLICK);

      if (Gdx.app.getType() == Application.ApplicationType.Desktop)
        menu.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_SANDPAINTING);

      return false;
    }
}
