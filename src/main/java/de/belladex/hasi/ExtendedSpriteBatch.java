/*
 * A SpriteBatch that can freeze its blend state: while blendDisabled is true, every
 * setBlendFunctionSeparate call returns early.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**SpriteBatch with blendDisable option*/
class ExtendedSpriteBatch extends SpriteBatch {
	
	public boolean blendDisabled;

	public ExtendedSpriteBatch() {
		super();
	}

	public ExtendedSpriteBatch(int size) {
		super(size);
	}

	@Override
	public void setBlendFunctionSeparate (int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
		if(blendDisabled) return;
		super.setBlendFunctionSeparate(srcFuncColor, dstFuncColor, srcFuncAlpha, dstFuncAlpha);
	}
}
