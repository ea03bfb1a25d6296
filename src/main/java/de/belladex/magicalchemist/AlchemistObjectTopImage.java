package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Null;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;

/**
 * Overlay drawn with an AlchemistObject; follows the owner position, scale and optionally
 * rotation, and sits right before or after it in the same parent.
 */
public class AlchemistObjectTopImage extends ExtendedImage {

    public final Singleton s = Singleton.getInstance();
    public final AlchemistObject owner;

    public final Vector2 scaleFactor = new Vector2();
    public final Vector2 offset = new Vector2();
    public float alpha;
    public ExtendedImage additionalImage;

    public AlchemistObjectTopImage(AlchemistObject ao) {
        super(Singleton.getInstance().getAssets().getRegion("nothing"));
        this.owner = ao;
    }

    public boolean active;
    public boolean scaleWithOwner;
    public boolean rotateWithOwner;
    public boolean behindOwner;

    public void init(TextureAtlas.AtlasRegion r) {
        init(r, false);
    }

    public void init(TextureAtlas.AtlasRegion r, boolean behindOwner) {
        this.active = true;
        this.behindOwner = behindOwner;
        offset.setZero();
        scaleFactor.set(1, 1);
        alpha = 1;

        setRegion(r);
        // Sized to the owner, so the owner size must be set before init.
        setSize(owner.size, owner.size);
        setScale(1);
        setOrigin(Align.center);
        setVisible(false);
        setColor(DefinedColors.WHITE);
        values.setBlend(false);

        // Uses the owner's stored scale vector, not its actor scale.
        if (scaleWithOwner) {
            setScale(owner.scale.x * scaleFactor.x, owner.scale.y * scaleFactor.y);
        }
        // Only takes effect once the owner has a parent; otherwise setStage reorders later.
        reorderAroundOwner();
    }

    public final void reset() {
        active = false;
        scaleWithOwner = true;
        rotateWithOwner = false;
        offset.setZero();
        scaleFactor.set(1, 1);

        if (additionalImage != null) {
            additionalImage.remove();
            setAdditionalImage(null);
        }

        offset.setZero();
        scaleFactor.set(1, 1);
        alpha = 1;


        clearActions();
        clearAnimation();
        setVisible(false);
        // Detached from the stage on reset so a pooled owner leaves no stray overlay.
        remove();

        resetValues();
        setScale(1);
        setRotation(0);
        setColor(Color.WHITE);
        setRegion(Singleton.getInstance().getAssets().getRegion("nothing"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (additionalImage != null) {
            additionalImage.act(delta);
        }
    }

    @Override
    public void draw(Batch b, float parentAlpha) {
        // Alpha is multiplied in only for this draw and the stored alpha is put back after, so the
        // stored color is unchanged.
        float colorAlpha = getColor().a;
        getColor().a *= alpha;

        if (rotateWithOwner) {
            setRotation(owner.getRotation());
        }

        // Fades together with the owner by using its alpha.
        super.draw(b, parentAlpha * owner.getColor().a);
        if (additionalImage != null) {
            additionalImage.draw(b, parentAlpha * owner.getColor().a);
        }
        getColor().a = colorAlpha;
    }

    public void hide() {
        remove();
        active = false;
    }

    public void initPosition() {
        if (active) {
            s.getStyles().getObjectStyle(owner.styleIndex).setTopImageShift(owner);
            setPosition(owner.getX(), owner.getY());
            setVisible(true);
        }
    }

    public final void reorderAroundOwner() {
        if (active) {
            if (owner.getParent() != null) {
                remove();
                if (behindOwner) {
                    owner.getParent().addActorBefore(owner, this);
                }
                else {
                    owner.getParent().addActorAfter(owner, this);
                }
            }
        }
    }

    public void setAdditionalImage(@Null ExtendedImage extendedImage) {
        this.additionalImage = extendedImage;
    }

    @Override
    public void setPosition(float x, float y) {
        if (values.isDrawingOtherStuff()) {
            super.setPosition(x, y);
            return;
        }
        // Offset is added on every move so the image stays at a fixed place relative to the owner.
        super.setPosition(x + offset.x, y + offset.y);
    }

    public void setScaleFactor(float xf, float yf) {
        if (active) {
            scaleFactor.set(xf, yf);
            setScale(owner.scale.x * xf, owner.scale.y * yf);
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Keeps alpha in step with any color set directly.
        alpha = color.a;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        alpha = a;
    }

}
