package de.belladex.hasi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badlogic.gdx.math.Rectangle;

import de.belladex.hasi.sandsimulation.RotateTask;

/**
 * An Android TextView in a ScrollView laid over the game view, for long scrollable texts such as
 * the highscore lists. Views are only touched on the UI thread, so every call posts a task there.
 */
public final class AndroidNativeTextView implements NativeTextView {
    public final Activity activity;
    /**
     * Both views are read and written only by tasks posted to the UI thread.
     */
    public TextView textView;
    public ScrollView scrollView;

    public AndroidNativeTextView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init() {
        // NativeTextViewTask modes as used here: 0 fades out, 1 initialises, 2 shows, 3 hides.
        activity.runOnUiThread(new NativeTextViewTask(this, 1));
    }

    @Override
    public void show() {
        activity.runOnUiThread(new NativeTextViewTask(this, 2));
    }

    @Override
    public void hide() {
        activity.runOnUiThread(new NativeTextViewTask(this, 3));
    }

    @Override
    public void fadeOut() {
        activity.runOnUiThread(new NativeTextViewTask(this, 0));
    }

    /**
     * The bounds are in screen pixels with y counted from the bottom; a copy is posted, so the
     * caller may change its rectangle afterwards.
     */
    @Override
    public void setBounds(Rectangle newBounds) {
        activity.runOnUiThread(new UiTaskRunnable(this, new Rectangle(newBounds), 4));
    }

    @Override
    public void setText(String text) {
        // Mode 3 of UiTaskRunnable sets the text; it is a different task type from
        // NativeTextViewTask mode 3.
        activity.runOnUiThread(new UiTaskRunnable(this, text, 3));
    }

    @Override
    public void showText(String text) {
        // Both tasks go to the UI thread in this order, so the new text is in place before the
        // view shows.
        setText(text);
        show();
    }

    /**
     * Escapes the text for HTML and keeps its line breaks as <br>.
     */
    @Override
    public String toHTML(String htmlStyle) {
        // Encoding comes first so the inserted <br> stays markup: "a<b\nc" becomes "a&lt;b<br>c".
        return TextUtils.htmlEncode(htmlStyle).replace("\n", "<br>");
    }

    @Override
    public void resetFontsize() {
        setFontsize(SingletonAbstract.fontSizeBase);
    }

    /**
     * The size is in pixels.
     */
    @Override
    public void setFontsize(float fontSize) {
        // Posted like every other view change, so the size is applied on the UI thread.
        activity.runOnUiThread(new RotateTask(this, fontSize));
    }

    /**
     * Hides the scroll view once its fade-out ends.
     */
    public static final class AnimationListener implements Animation.AnimationListener {
        public final AndroidNativeTextView view;

        public AnimationListener(AndroidNativeTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Animation callbacks arrive on the UI thread, so the view may be touched directly
            // here.
            view.scrollView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}
