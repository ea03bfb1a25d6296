/*
 * Declares what a platform text view must offer: show, hide and fade, bounds, text, font size and
 * an HTML form with a given style.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.Rectangle;

public interface NativeTextView {

    void hide();
    void init();
    void setBounds(Rectangle newBounds);
    void setText(String text);

    String toHTML(String htmlStyle);
    void show();
    void resetFontsize();
    void setFontsize(float fontSize);
    void fadeOut();
    void showText(String text);
}
