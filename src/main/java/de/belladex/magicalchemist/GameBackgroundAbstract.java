/*
 * Full-screen scene2d group that forms the game background and gives subclasses empty hooks for
 * touch, fusion, zoom and object events. An optional frame buffer is released automatically once
 * the group is taken off its stage.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import de.belladex.hasi.SingletonAbstract;

public abstract class GameBackgroundAbstract extends Group {
	public final Singleton singleton = Singleton.getInstance();
	public final Vector2 tempPosition;

	public FrameBuffer frameBuffer;

	@Override
	public final void setStage(Stage stage) {
		// Only a real removal (stage going from set to null) disposes the buffer; being declared
		// final, this release cannot be skipped by a subclass.
		if (stage == null && getStage() != null) {
			dispose();
		}
		super.setStage(stage);
	}

	public GameBackgroundAbstract() {
		super();
		setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		// Transform off lets libgdx draw the children without pushing a transform matrix, so the
		// group itself must not be rotated or scaled.
		setTransform(false);

		tempPosition = new Vector2();
	}

	public void renderShader(Batch batch, float shaderTimer) {

	}

	public void dispose() {
		// The field is nulled after disposal, so a repeated call does nothing.
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}

	public void sizeSun(boolean visible) {
	}

	public void objectDown() {
	}

	public void playfieldToBlack(boolean isBlack, boolean complete) {
	}

	public void initGame() {
	}

	public void showFusionSpecial(boolean LassenKolleredieren, float fusionX, float fusionY, int objectTypeA, int objectTypeB, int destinationType, float difficulty) {
	}

	public void touchDown(Vector3 touchpos) {
	}

	public void touchUp(Vector3 touchpos) {
	}

	public void touchDragged(Vector3 touchpos) {
	}

	public void zoomAnimation(float fraction, Vector2 playfieldSize) {
	}

	public void objectMove(Vector2 pointToCenter, float distance) {
	}
}
