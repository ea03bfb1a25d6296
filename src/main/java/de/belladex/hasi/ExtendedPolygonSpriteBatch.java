/*
 * A PolygonSpriteBatch whose setBlendFunctionSeparate override passes all four factors unchanged
 * to the parent.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class ExtendedPolygonSpriteBatch extends PolygonSpriteBatch {
	@Override
	public void setBlendFunctionSeparate (int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
		super.setBlendFunctionSeparate(srcFuncColor, dstFuncColor, srcFuncAlpha, dstFuncAlpha);
	}
}
