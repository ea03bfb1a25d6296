/*
 * Holds the settings for one drop shadow: an offset (shift), a colour whose alpha sets its
 * strength, optional scaling and an enabled flag. setPos turns caller factors into the drawn
 * offset, or copies shift unchanged while setFixed(true) pins it, and reset restores the
 * half-transparent black default.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

public class ShadowData {
    public static final Vector2[] DIRECTIONS = new Vector2[]{
            new Vector2(1, 0), new Vector2(0, 1), new Vector2(-1, 0), new Vector2(0, -1)
    };
    /**
     * Shared by every instance; createShadowShader builds it once from the colour of whichever
     * instance calls first, and later calls keep that shader.
     */
    public static ShaderProgram shadowShader;
    public final Vector2 pos = new Vector2(), shift = new Vector2(), scaling = new Vector2();
    public final Color color = new Color();
    public boolean fixed, scaled, enabled;

    public ShadowData() {
        reset();
    }

    public ShadowData(float x, float y, float alpha) {
        this();
        shift.set(x, y);
        color.a = alpha;
    }

    public void createShadowShader() {
        if (shadowShader == null) {
            shadowShader = Shaders.getShadow(color);
        }
    }

    public Vector2 getShift() {
        return shift;
    }

    public void reset() {
        pos.set(0, 0);
        shift.set(0, 0);
        color.set(0, 0, 0, 0.5f);
        fixed = scaled = enabled = false;
    }

    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    public void setFixed(boolean f) {
        fixed = f;
        if (fixed) pos.set(shift);
    }

    public void setPos(float x, float y) {
        // Unfixed, each shift axis is multiplied by the given factor with y negated, so shift (2,
        // 3) and factors (1, 1) give pos (2, -3).
        if (fixed) pos.set(shift);
        else pos.set(x * shift.x, -y * shift.y);
    }

    public void setScaling(float x, float y) {
        // scaled is false only when both factors are zero.
        scaled = (x != 0) || (y != 0);
        scaling.set(x, y);
    }

    public void setShift(float x, float y) {
        shift.set(x, y);
    }

    @Override
    public String toString() {
        return "pos:" + pos + ",shift:" + shift + ",color=" + color;
    }
}
