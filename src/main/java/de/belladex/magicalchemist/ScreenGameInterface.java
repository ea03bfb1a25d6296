/*
 * Contract shared by the game screens: access to the emitter, score layer, sidebar, big object,
 * stage and frame actors, plus touch control, undo and playfield zoom.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface ScreenGameInterface {

	LayerEmitter getLayerEmitter();

	/**
	 * Legacy array syntax: this method returns Actor[].
	 */
	Actor getNewObjects()[];

	BigObject getBigObject();

	void setScreenTouchable(boolean active);

	boolean isTouchable();

	void undo();

	Sidebar getSidebar();

	void zoomPlayfield(boolean ok);

	Stage getStage();

	Actor getBorderLeft();
	
	Actor getBorderTop();
	
	LayerScore getLayerScore();
}
