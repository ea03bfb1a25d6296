/*
 * Label subclass with its own layout pass that places text inside the label's bounds, allowing for
 * background padding, label alignment and flipped fonts. After setFontScale has been called,
 * layout applies the label's scale to the BitmapFont only while it measures and builds the glyph
 * cache, then restores the font's previous scale, so other users of the font keep theirs. setWrap
 * copies the wrap flag into a field that layout reads.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.StringBuilder;

import app.util.ActorLayout;

class LabelFix extends Label {
   /**
    * Last preferred height seen while wrapping; a change calls invalidateHierarchy so parents
    * measure again.
    */
   public float prefHeightCache;
   public boolean wrap;
   public boolean scaleFont = false;

   public final void layout() {
      BitmapFontCache cache = getBitmapFontCache();
      float fontScaleX = this.getFontScaleX();
      float fontScaleY = this.getFontScaleY();
      LabelStyle style = this.getStyle();
      StringBuilder text = this.getText();
      int lineAlign = this.getLineAlign();
      int labelAlign = this.getLabelAlign();
      BitmapFont font = cache.getFont();
      float oldScaleX = font.getScaleX();
      float oldScaleY = font.getScaleY();
      // apply the label's own scale to the shared font only while laying out
      if (this.scaleFont) {
         font.getData().setScale(fontScaleX, fontScaleY);
      }

      float x = 0.0F;
      float y = 0.0F;
      boolean wrapped = this.wrap;
      if (wrapped) {
         float prefHeight = this.getPrefHeight();
         if (prefHeight != this.prefHeightCache) {
            this.prefHeightCache = prefHeight;
            this.invalidateHierarchy();
         }
      }

      float width = this.getWidth();
      float height = this.getHeight();
      Drawable background = style.background;
      if (background != null) {
         x = background.getLeftWidth();
         y = background.getBottomHeight();
         width -= background.getLeftWidth() + background.getRightWidth();
         height -= y + background.getTopHeight();
      }

      GlyphLayout layout = this.getGlyphLayout();
      float textHeight;
      float textY;
      // Wrapped or multi-line text is measured so it can be aligned across the width; single-line
      // text skips that and uses the font's cap height as its height.
      if (wrapped || text.indexOf("\n") != -1) {
         layout.setText(font, text, 0, text.length, Color.WHITE, width, lineAlign, wrapped, null);
         float textWidth = layout.width;
         textHeight = layout.height;
         // Bit 8 (left) keeps x and bit 16 (right) shifts by the spare width; otherwise
         // ActorLayout.divideOffset splits the spare width with divisor 2.
         if ((labelAlign & 8) == 0) {
            if ((labelAlign & 16) != 0) {
               x += width - textWidth;
            } else {
               x = ActorLayout.divideOffset(width, textWidth, 2.0F, x);
            }
         }

         // From here width holds the measured text width, which the final layout uses as its wrap
         // width.
         width = textWidth;
      } else {
         textHeight = font.getData().capHeight;
      }

      // Top (2) and bottom (4) place text at the upper or lower edge, corrected by the font
      // descent; a flipped font swaps the two edges.
      if ((labelAlign & 2) != 0) {
         if (!cache.getFont().isFlipped()) {
            textY = y + (height - textHeight);
         } else {
            textY = y + 0.0F;
         }

         textY += style.font.getDescent();
      } else if ((labelAlign & 4) != 0) {
         if (!cache.getFont().isFlipped()) {
            textY = y + 0.0F;
         } else {
            textY = y + (height - textHeight);
         }

         textY -= style.font.getDescent();
      } else {
         textY = ActorLayout.divideOffset(height, textHeight, 2.0F, y);
      }

      // An unflipped font draws downward from the given y, so the text height is added to reach
      // the top line.
      if (!cache.getFont().isFlipped()) {
         textY += textHeight;
      }

      // The width is rounded up, e.g. 120.4 to 121, so the text has at least its measured width to
      // lay out in.
      layout.setText(font, text, 0, text.length, Color.WHITE, MathUtils.ceil(width), lineAlign, wrapped, null);
      getBitmapFontCache().setText(layout, x, textY);
      if (this.scaleFont) {
         font.getData().setScale(oldScaleX, oldScaleY);
      }

   }

   public LabelFix(CharSequence text, LabelStyle style) {
      super(text, style);
   }

   public final void setFontScale(float fontScaleX, float fontScaleY) {
      super.setFontScale(fontScaleX, fontScaleY);
      // Once set, every later layout scales the font; nothing here clears the flag.
      this.scaleFont = true;
   }

   public void setWrap(boolean wrap) {
      super.setWrap(wrap);
      this.wrap = wrap;
   }
}
