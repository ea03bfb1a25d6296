package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite cached per pack by TexturePoolAbstract.
 */
public class ExtendedSprite extends Sprite {
}
