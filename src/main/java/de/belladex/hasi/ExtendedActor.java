/*
 * Actor-like contract for drawable elements, whose signatures mirror Actor and Group methods so
 * those classes can satisfy them by inheritance. ExtendedActorShadow uses it to redraw an element
 * at offsets: superDraw for groups, simpleDraw with a shift for single images. The child,
 * transform and stage-coordinate methods expose the Group drawing steps, and getExtendedActor
 * returns the values object that holds the element's extra drawing state.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public interface ExtendedActor {

	void superDraw(Batch batch, float parentAlpha);

	void simpleDraw(Batch batch, float offsetX, float offsetY);

	/**
	 * The src index selects what to draw; a region of size srcWidth by srcHeight, taken at srcX
	 * and srcY, goes to dstX and dstY at the given alpha.
	 */
	void simpleDraw(Batch batch, int src, float srcX, float srcY, float srcWidth, float srcHeight, float dstX, float dstY, float alpha);

	float getWidth();

	float getY();

	float getX();

	float getRotation();

	float getScaleX();

	float getScaleY();

	float getOriginX();

	float getOriginY();

	float getHeight();

	float getImageWidth();

	float getImageHeight();

	void setColor(Color color);

	void setPosition(float x, float y);

	void setScale(float x, float y);

	void setRotation(float degrees);

	ExtendedActorValues getExtendedActor();

	void setRegion(TextureAtlas.AtlasRegion region);

	void setBounds(float x, float y, float width, float height);

	SnapshotArray<Actor> getChildren();

	void drawChildren(Batch batch, float parentAlpha);

	Vector2 localToStageCoordinates(Vector2 loc);

	Matrix4 computeTransform();

	void applyTransform(Batch batch, Matrix4 transform);

	void resetTransform(Batch batch);

}
