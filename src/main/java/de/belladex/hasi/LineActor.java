/*
 * Draws a straight line segment by stretching a texture into a rectangle as long as the segment
 * and as tall as thickness, then rotating it to the segment's angle. setLine does all the
 * geometry. Constructors that take a thickness set it before calling setLine so the offset uses
 * it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LineActor extends Image {
    public final Vector2 start = new Vector2(), end = new Vector2();
    public float length, thickness = 1;

    public LineActor() {
        super(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getPointTexture());
    }

    public LineActor(float x1, float y1, float x2, float y2) {
        this();
        setLine(x1, y1, x2, y2);
    }

    public LineActor(float x, float y1, float x2, float y2, float thickness) {
        this();
        this.thickness = thickness;
        setLine(x, y1, x2, y2);
    }

    public LineActor(TextureRegion region) {
        super(region);
    }

    public LineActor(TextureRegion region, float x, float y1, float x2, float y2) {
        this(region);
        setLine(x, y1, x2, y2);
    }

    public LineActor(TextureRegion region, float x, float y1, float x2, float y2, float thickness) {
        this(region);
        this.thickness = thickness;
        setLine(x, y1, x2, y2);
    }

    /**
     * The actor rotates about its default origin, its bottom-left corner, so that corner is moved
     * half the thickness to the right of the direction of travel to centre the band on the line.
     * For example, a line from (0,0) to (10,0) with thickness 4 has angle 0 and offset (0,-2),
     * giving a 10 by 4 rectangle that spans y -2 to 2.
     */
    public void setLine(float x, float y1, float x2, float y2) {
        start.set(x, y1);
        end.set(x2, y2);
        length = start.dst(end);

        float dx = end.x - start.x, dy = end.y - start.y;
        float angle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;

        // shift the start point by half the thickness perpendicular to the line
        float rotate = 90;
        float offx = MathUtils.cosDeg(angle - rotate) * thickness / 2;
        float offy = MathUtils.sinDeg(angle - rotate) * thickness / 2;

        setPosition(x + offx, y1 + offy);
        setSize(length, thickness);
        setRotation(angle);
    }
}
