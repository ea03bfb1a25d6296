package de.belladex.magicalchemist;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.StandInGL20;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the GL thread for a libGDX activity under Robolectric: builds the activity, gives the
 * backend the stand-in renderer, runs create() through onSurfaceChanged and then frames.
 */
public class GameDriver {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    private static final GL10 GL10_STAND_IN = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == String.class ? "" : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;

    public GameDriver() {
        // an hour a track: Robolectric's media player doubles its pending events on every loop of a looping track
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(new StandInGL20());
        // Runs the game's create() at a 720 x 1280 portrait surface.
        graphics.onSurfaceChanged(GL10_STAND_IN, WIDTH, HEIGHT);
        // Runs what create() posted to the main looper.
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The surface takes a new size, as when the device is turned (the game's resize). */
    public void resize(int width, int height) {
        graphics.onSurfaceChanged(GL10_STAND_IN, width, height);
        idle();
    }

    /** Renders n frames, 1/60 s apart in the host's clock and in real time (libGDX's Timer). */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // SystemClock.sleep moves Robolectric's clock; Thread.sleep lets real time pass for
            // libGDX's Timer. frames(60) is about one second in both.
            SystemClock.sleep(16);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt fails the test.
                throw new AssertionError(e);
            }
            graphics.onDrawFrame(GL10_STAND_IN);
            idle();
        }
    }

    /** Renders n frames ms apart in the host's clock only (scene2d actions), not for libGDX's Timer. */
    public void quickFrames(int n, int ms) {
        for (int i = 0; i < n; i++) {
            // Only the host clock moves: quickFrames(20, 50) is one second for scene2d actions and
            // almost no real time.
            SystemClock.sleep(ms);
            graphics.onDrawFrame(GL10_STAND_IN);
            idle();
        }
    }

    public View view() {
        return graphics.getView();
    }

    private void send(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    /** A tap at screen pixels (y down), with frames between down and up. */
    public void tap(float x, float y) {
        send(MotionEvent.ACTION_DOWN, x, y);
        // Frames between down and up let the game see the touch down before the release.
        frames(2);
        send(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A drag in screen pixels (y down) from the first to the last point, a frame between moves. */
    public void drag(float... xy) {
        // Takes x, y pairs: an even count, at least one pair.
        send(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        frames(1);
        for (int i = 2; i < xy.length; i += 2) {
            send(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            frames(1);
        }
        // Released at the last point.
        send(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        frames(1);
    }

    /** Presses and releases an Android key on the game view (DPAD keys are libGDX's arrow keys). */
    public void key(int keyCode) {
        // Down and up are sent without a frame between them; the game sees both in the next frame.
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }

    /** Types characters on the game view as a soft keyboard sends them (one ACTION_MULTIPLE event). */
    public void type(String chars) {
        // This constructor builds one ACTION_MULTIPLE event carrying the characters.
        view().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), chars, 0, 0));
        frames(2);
    }

    /** Pauses the activity as Android does before it stops it; returns once the backend's GL thread ran the game's pause. */
    public void pause() {
        // The latch is queued behind the pause on the GL thread, so its count-down means the
        // game's pause has run. Fails after 10 seconds.
        controller.pause();
        CountDownLatch paused = new CountDownLatch(1);
        ((GLSurfaceView) view()).queueEvent(paused::countDown);
        try {
            if (!paused.await(10, TimeUnit.SECONDS)) throw new AssertionError("no pause");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Screen screen() {
        // Gdx.app is global: it belongs to the last activity built.
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    public Stage stage() {
        return ((ScreenAbstract) screen()).getStage();
    }

    /** Renders frames until the current screen is of the given class; fails after max frames. */
    public <S extends Screen> S until(Class<S> screenClass, int max) {
        // A max of 0 only checks the current screen.
        for (int i = 0; i < max && !screenClass.isInstance(screen()); i++) {
            frames(1);
        }
        if (!screenClass.isInstance(screen())) {
            throw new AssertionError("no " + screenClass.getSimpleName() + " but " + describe());
        }
        return screenClass.cast(screen());
    }

    /** Like until, then renders frames (at most 300) until the screen takes touches. */
    public <S extends ScreenAbstract> S ready(Class<S> screenClass) {
        S screen = until(screenClass, 600);
        // Returns after 300 frames even if the screen never takes touches.
        for (int i = 0; i < 300 && !screen.isTouchable(); i++) frames(1);
        return screen;
    }

    private static void collect(Actor actor, Array<Label> labels) {
        // An invisible group is skipped along with all its children.
        if (actor instanceof Label && actor.isVisible()) {
            labels.add((Label) actor);
        }
        if (actor instanceof Group && actor.isVisible()) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, labels);
            }
        }
    }

    public Array<Label> labels() {
        Array<Label> labels = new Array<>();
        if (screen() instanceof ScreenAbstract) collect(stage().getRoot(), labels);
        // Labels of an open message box follow the screen's labels.
        if (MessageStageAbstract.messageActive) collect(Singleton.getInstance().getMessageBox().getRoot(), labels);
        return labels;
    }

    /** The screen's class and the text of its labels and buttons. */
    public String describe() {
        StringBuilder text = new StringBuilder(screen() == null ? "no screen" : screen().getClass().getSimpleName());
        for (Label label : labels()) {
            text.append(" | ").append(label.getText());
        }
        return text.toString();
    }

    public Label label(String text) {
        for (Label label : labels()) {
            // The whole text must match; the first such label wins.
            if (label.getText().toString().equals(text)) return label;
        }
        throw new AssertionError("no label " + text + " in " + describe());
    }

    /** Taps the middle of an actor, through the view's touch handler. */
    public void tap(Actor actor) {
        // The actor's middle in stage coordinates, then in screen pixels with y down.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        (actor.getStage() != null ? actor.getStage() : stage()).stageToScreenCoordinates(point);
        tap(point.x, point.y);
    }

    /** Scrolls the scroll panes that hold this actor until it shows. */
    public void reveal(Actor actor) {
        for (Actor pane = actor.getParent(); pane != null; pane = pane.getParent()) {
            if (pane instanceof ScrollPane) {
                // The actor's place within the pane's content; scrollTo centers it vertically, and
                // updateVisualScroll jumps there without animation.
                Vector2 point = actor.localToAscendantCoordinates(((ScrollPane) pane).getActor(), new Vector2());
                ((ScrollPane) pane).scrollTo(point.x, point.y, actor.getWidth(), actor.getHeight(), false, true);
                ((ScrollPane) pane).updateVisualScroll();
            }
        }
        frames(1);
    }

    /** Taps the button (or label) that shows this text. */
    public void tap(String text) {
        Actor actor = label(text);
        // Walks up to a button; if there is none, the label itself is tapped, looked up again
        // because the walk ended at the root.
        while (actor.getParent() != null && !(actor instanceof ExtendedButton)) {
            actor = actor.getParent();
        }
        tap(actor instanceof ExtendedButton ? actor : label(text));
    }

    /** Answers the game's text input (libGDX shows an AlertDialog with an EditText) with OK. */
    public void enterText(String text) {
        // The dialog is shown by a main-looper task, so that runs first.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // OK is the dialog's positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(3);
    }
}
