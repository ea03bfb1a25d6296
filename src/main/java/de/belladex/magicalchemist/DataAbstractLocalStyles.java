package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DataAbstractStyles;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;

/**
 * Base of the per-style object data; each subclass passes its objectIdBase, which offsets the
 * object type numbers it owns.
 */
public abstract class DataAbstractLocalStyles extends DataAbstractStyles {
	public final int objectIdBase;
	/**
	 * Frame counts indexed by objectType - (objectIdBase * 100 + 1), so a style covers at most 12
	 * types; zero means no animation.
	 */
	public final int[] animFrameCounts = new int[12];
	public final Singleton singleton = Singleton.getInstance();

	public DataAbstractLocalStyles(int objectIdBase) {
		this.objectIdBase = objectIdBase;
	}

	public void AlchemistObjectAddTopImage(boolean offricity, AlchemistObject physicsObject) {
	}

	public void AlchemistObjectSetTexture(boolean offricity, final AlchemistObject physicsObject, int objectType) {

		if (offricity) {
			physicsObject.setColor(Color.WHITE);

			// Type 0 gets neither animation nor region in this branch, so it keeps whatever region
			// it had.
			if (physicsObject.objectType > 0) {
				Animation animationRadar = getObjectAnimation(objectType);
				if (animationRadar != null)
					physicsObject.setAnim(animationRadar);
				else {
					physicsObject.setRegion(singleton.getAssets().getRegion("objekt", objectType));
				}
			}

		} else {
			physicsObject.setRegion(singleton.getAssets().getRegion("objekt", objectType));
		}

		physicsObject.values.setBlend(false);
		physicsObject.values.shear.setShearing(false);
	}

	public void getAlchemistObjectData(AlchemistObject physicsObject) {

	}

	public ExtendedImage getGravityBackground() {
		ExtendedImage gravityBackground = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_std"));
		gravityBackground.setColor(DefinedColors.SILVER);
		return gravityBackground;
	}

	/** declare your animation frame count here
	 * <p>
	 * animation regions must be packed in atlas as "objekt_001_anim" for type 1 for example. for the numbers of types under 100,
	 * leading zeros are needed <p>
	 * create the animFrameCounts[..] for your object type. frame count is the count of all frames of your animation. (frame 1 of
	 * animation comes from base object). */
	public Animation getObjectAnimation(int objectType) {
		// Example: with objectIdBase 2, type 201 maps to index 0 and type 212 to index 11; types
		// outside that range throw ArrayIndexOutOfBoundsException.
		int objectTypeIndex = objectType - (objectIdBase * 100 + 1);
		int animationFrameCount = animFrameCounts[objectTypeIndex];
		if (animationFrameCount == 0)
			return null;

		// leading zeros
		String objectTypePrefix = objectType < 100 ? "0" : "";
		// Pads to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
		objectTypePrefix = objectTypePrefix.concat(objectType < 10 ? "0" : "");

		AnimData animData = getAnimationData(objectType);

		Array<TextureAtlas.AtlasRegion> animFrames = singleton.getAssets().getRegions("objekt_" + objectTypePrefix + objectType + "_anim");
		// The size check only reports on desktop; other platforms silently truncate or pad to the
		// declared count.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (animFrames.size != animationFrameCount - 1)
				SingletonAbstract.errorMessage("getObjectAnimation(animFrameCounter.size): " + objectType);
		}
		// Frame 1 is the base region, so the atlas must hold count - 1 frames; a shorter atlas
		// array grows with null entries here.
		animFrames.setSize(animationFrameCount - 1);// restrict to the right number
		Array<TextureAtlas.AtlasRegion> frames = new Array<TextureAtlas.AtlasRegion>(false, animationFrameCount, TextureAtlas.AtlasRegion.class);
		TextureAtlas.AtlasRegion baseRegion = singleton.getAssets().getRegion("objekt", objectType);
		// The base region is repeated animData.loops times, holding the still image before the
		// animated frames start.
		for (int i = 0; i < animData.loops; i++) {
			frames.add(baseRegion);
		}
		frames.addAll(animFrames);
		/** expand the frameList if the startIndex should be set higher than 0, choose the last frame for each index */
		for (int i = 1; i < animData.startIndex; i++) {
			frames.add(frames.get(frames.size - 1));
		}
		return new Animation<TextureAtlas.AtlasRegion>(animData.frameDuration, frames, animData.playMode);
	}

	/** declare your animation data here */
	public AnimData getAnimationData(int objectType) {
		return new AnimData();
	}

	public void setTopImageShift(AlchemistObject physicsObject) {
	}
}
