package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.concurrent.Callable;

/**
 * Mode 0 handles the OK button; any other mode opens the consent screen.
 */
final public class ScreenOptionsCallable implements Callable {

	public final ScreenOptionsAbstract screen;
	public final int mode;

	public ScreenOptionsCallable(ScreenOptionsAbstract screen, int mode) {
		this.mode = mode;
		this.screen = screen;
	}

	@Override
	public final Object call() {
		switch (mode) {
			case 0:
				Actor okButton = screen.okButton;
				// Disabling touch before goBack makes a second tap during the transition do
				// nothing.
				if (okButton.isTouchable()) {
					okButton.setTouchable(Touchable.disabled);
					screen.goBack();
				}
				return false;

			default:
				// Returns true and skips navigation while the scroll pane is panning, so a drag is
				// not taken for a tap.
				if (screen.optionsScrollPane.isPanning()) {
					return true;
				}
				// The consent screen reads lastSceneType to decide where to go back to, so it must
				// be set before fading out.
				ScreenConsentAbstract.lastSceneType = ScreenAbstract.SceneType.SCENE_MENU;
				screen.game.fadeOut(ScreenAbstract.SceneType.SCENE_CONSENT);
				return false;
		}
	}

}
