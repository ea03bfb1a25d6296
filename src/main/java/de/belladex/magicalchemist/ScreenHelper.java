/*
 * Abstract factory for shared screen pieces. Subclasses create the background, overlay, content
 * group and panels, and this class builds two preset panels through createPanel: a default one and
 * a headline one sized from the positions data with finger set.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.SingletonAbstract;

abstract public class ScreenHelper {

	public final Singleton singleton = Singleton.getInstance();

	abstract public Image createBackgroundImage();

	abstract public Image createOverlayImage();

	abstract public Group createContentGroup();

	public Group createDefaultPanel() {
		return createPanel(SingletonAbstract.contentWidth, SingletonAbstract.spacing * 4.5f, false);
	}

	abstract public Group createPanel(float width, float height, boolean finger);

	public Group getHeadlineGame() {
		return createPanel(singleton.getPositions().getHeadline().size().x, singleton.getPositions().getHeadline().size().y, true);
	}
}
