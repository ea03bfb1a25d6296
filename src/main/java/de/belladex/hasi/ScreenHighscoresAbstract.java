/*
 * Shows paged score lists in four modes. The local and local-gravity lists are built from stored
 * scores at construction, while the country and global lists are fetched from a score server
 * whenever their list is still empty. parseScores turns a text block into a title plus pages of up
 * to 1000 lines converted to HTML, stored per mode. changePage is the single entry for switching
 * mode or page: it either starts a download, whose result comes back on the render thread through
 * ScreenCallbackTask, or shows a cached page. It then calls updateModusView to refresh the mode
 * and page buttons. The static currentModus and lastModus carry the chosen mode between screen
 * instances.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Locale;

public abstract class ScreenHighscoresAbstract extends ScreenAbstract {
    public enum ListModus {
        LOCAL, COUNTRY, GLOBAL, LOCALGRAVITY
    }

    public final ObjectMap<ListModus, String> titlesByModus;
    public final ObjectMap<ListModus, Integer> countsByModus;
    /**
     * One list of HTML pages per mode; an empty list means the mode has not been loaded yet.
     */
    public final ObjectMap<ListModus,Array<String>> entriesByModus;

    public ExtendedButtonLabel localButton;
    public ExtendedButtonLabel countryButton;
    public ExtendedButtonLabel globalButton;
    public ExtendedButtonLabel gravityButton;

    public ExtendedButtonLabel previousPageButton;
    public ExtendedButtonLabel nextPageButton;
    public ExtendedLabel pageLabel;

    public int pageIndex;
    /**
     * Kept so a new fetch, or leaving the screen, can cancel the request still in flight.
     */
    public Net.HttpRequest pendingRequest;

    public static ListModus currentModus;
    /**
     * Setting this before creating the screen opens that mode; the constructor consumes it and
     * resets it to LOCAL.
     */
    public static ListModus lastModus;

    public ScreenHighscoresAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_HIGHSCORE);
        pageIndex = 0;
        currentModus = (lastModus == null) ? ListModus.LOCAL : lastModus;
        lastModus = ListModus.LOCAL;
        entriesByModus = new ObjectMap<>(10);
        titlesByModus = new ObjectMap<>(4);
        countsByModus = new ObjectMap<>(4);
        countsByModus.put(ListModus.LOCAL, 0);
        countsByModus.put(ListModus.COUNTRY, 0);
        countsByModus.put(ListModus.GLOBAL, 0);
        countsByModus.put(ListModus.LOCALGRAVITY, 0);
        entriesByModus.put(ListModus.LOCAL, new Array<>(1));
        entriesByModus.put(ListModus.COUNTRY, new Array<>(10));
        entriesByModus.put(ListModus.GLOBAL, new Array<>(10));
        entriesByModus.put(ListModus.LOCALGRAVITY, new Array<>(1));

        // local
        String local = "\n" + singleton.getLocalString("button_local") + "\n\n" + singleton.getLocalScores().getText();
        // The text is built in the layout parseScores expects: a leading newline that trim
        // removes, the title, a blank line, then score lines from index 2 on.
        parseScores(ListModus.LOCAL, local);

        // gravity
        String gravity = "\n" + singleton.getLocalString("button_gravity") + "\n\n" + singleton.getLocalScores().getTextGravity();
        parseScores(ListModus.LOCALGRAVITY, gravity);
    }


    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // Shows the first page of the current mode once the transition has ended.
        changePage(currentModus, 0);
    }

    public static void showLoadError(ScreenHighscoresAbstract screen) {
        String string = "\n\n" + screen.singleton.getLocalString("load_error_highscore");
        screen.singleton.textView.showText(string);
    }

    public final void changePage(final ListModus modus, final int direction) {
        // direction is added to the page index, but switching mode discards it and restarts at
        // page 0.
        pageIndex += direction;
        if (currentModus != modus) pageIndex = 0;
        currentModus = modus;
        SingletonAbstract singleton = this.singleton;
        singleton.textView.hide();
        if (entriesByModus.get(modus).size == 0) {//Lade alle Punktelisten einmalig online herunter
            // Lower-cases the country code with Locale.US, so the URL does not depend on the
            // device locale's casing rules.
            String modusString = (modus == ListModus.GLOBAL) ? "global" : singleton.getCountryManager().getOptionCountry().toLowerCase(Locale.US);
            // A time-derived value, based on minutes since the epoch, is appended as a query
            // string so later fetches use a different URL.
            double millisTime = Math.round(TimeUtils.millis() / 1000.0f / 60.0f);
            singleton.textView.showText("\n\n\n\n" + singleton.getLocalString("please_wait"));
            // Only one request is kept open; an older one is cancelled before the new one replaces
            // it.
            if (pendingRequest != null) {
                Gdx.net.cancelHttpRequest(pendingRequest);
            }
            String string = SingletonAbstract.serverUrl("https://www.highscores.example/pointsv3/txt/") + singleton.getLocalString("app_string");
            pendingRequest = new Net.HttpRequest("GET");
            pendingRequest.setUrl(string + "/" + modusString + ".html" + "?" + millisTime);
            pendingRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            pendingRequest.setTimeOut(8000);
            // Listener callbacks run off the render thread, so each result is handed over with
            // postRunnable; failure and cancellation pass a null text.
            Gdx.net.sendHttpRequest(pendingRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    String httpString = httpResponse.getResultAsString();
                    Gdx.app.postRunnable(new ScreenCallbackTask(ScreenHighscoresAbstract.this, httpString, modus, 0));
                }

                @Override
                public void failed(Throwable t) {
                    Gdx.app.postRunnable(new ScreenCallbackTask(ScreenHighscoresAbstract.this, null, modus, 0));
                }

                @Override
                public void cancelled() {
                    Gdx.app.postRunnable(new ScreenCallbackTask(ScreenHighscoresAbstract.this, null, modus, 0));
                }
            });
        } else {//Liste wurde einmal nachgeladen und immer wieder eingelesen
            // Clamps a stepped index into range; e.g. with 3 pages, index 2 plus direction 1 gives
            // 3, which is clamped to 2.
            pageIndex = MathUtils.clamp(pageIndex, 0, entriesByModus.get(modus).size - 1);
            singleton.textView.showText(entriesByModus.get(modus).get(pageIndex));
        }

        updateModusView(modus);
    }


    public final void updateModusView(ListModus modus) {
        // All four mode buttons and both page buttons must be assigned before the first
        // changePage.
        ExtendedButtonLabel[] buttons = {localButton, countryButton, globalButton, gravityButton};
        for (ExtendedButtonLabel button : buttons) {
            // Every mode button fades to 0.6 alpha and becomes touchable; the current one is then
            // made untouchable and faded back to full alpha.
            button.addAction(Actions.alpha(0.6f, 0.2f));
        }
        localButton.setTouchable(Touchable.enabled);
        countryButton.setTouchable(Touchable.enabled);
        globalButton.setTouchable(Touchable.enabled);
        gravityButton.setTouchable(Touchable.enabled);
        ExtendedButtonLabel color;
        if (modus == ListModus.GLOBAL) {
            globalButton.setTouchable(Touchable.disabled);
            color = globalButton;
        } else if (modus == ListModus.COUNTRY) {
            countryButton.setTouchable(Touchable.disabled);
            color = countryButton;
        } else if (modus == ListModus.LOCALGRAVITY) {
            gravityButton.setTouchable(Touchable.disabled);
            color = gravityButton;
        } else {
            localButton.setTouchable(Touchable.disabled);
            color = localButton;
        }
        color.addAction(Actions.alpha(1.0f, 0.2f));

        previousPageButton.setVisible(false);
        nextPageButton.setVisible(false);

        if (entriesByModus.get(modus).size > 0) {
            if (pageIndex > 0) {
                previousPageButton.setTouchable(Touchable.enabled);
                previousPageButton.setVisible(true);
            }
            if (pageIndex < entriesByModus.get(modus).size - 1) {
                nextPageButton.setTouchable(Touchable.enabled);
                nextPageButton.setVisible(true);
            }
            // Each page covers 1000 entries; at pageIndex 1 the previous button reads 1, <<, 1000,
            // the next button reads 2001, >>, 3000, and the title range is 1001-2000.
            String pagePrevious = (((pageIndex - 1) * 1000) + 1) + "\n<<\n" + (pageIndex * 1000);
            String pageNext = (((pageIndex + 1) * 1000) + 1) + "\n>>\n" + ((pageIndex + 2) * 1000);
            if (pageIndex == 0) previousPageButton.setVisible(false);
            if (pageIndex == entriesByModus.get(modus).size - 1) nextPageButton.setVisible(false);

            pageLabel.setText(titlesByModus.get(modus) + " " + (pageIndex * 1000 + 1) + "-" + ((pageIndex + 1) * 1000));
            previousPageButton.label.setText(pagePrevious);
            nextPageButton.label.setText(pageNext);
        }

    }


    public final void parseScores(ListModus type, String scores) {
        String[] lines = scores.trim().split("\n");
        String title = lines[0];
        titlesByModus.put(type, title);
        int counter;
        StringBuilder htmlPart = new StringBuilder();
        // For non-local lists the counter starts at minus the stored count, so the first page
        // takes that many extra lines.
        if (type != ListModus.LOCAL) counter = -countsByModus.get(type);
        else counter = 0;
        for (int i = 2; i < lines.length; i++) {
            htmlPart.append(lines[i]);
            htmlPart.append("\n");
            counter++;
            // A page closes after 1000 lines or at the last line; e.g. 2500 score lines yield
            // pages of 1000, 1000 and 500.
            if ((counter >= 1000) || (i == (lines.length - 1))) {
                htmlPart.insert(0, "\n");
                htmlPart.append("\n");
                // Each page is wrapped in extra newlines, converted by textView.toHTML and
                // appended, so page order follows the text order.
                entriesByModus.get(type).add(singleton.textView.toHTML(htmlPart.toString()));
                htmlPart.setLength(0);
                counter = 0;
            }
        }
    }

    public abstract void goOnline();

    @Override
    public void leaveScreen(SceneType type) {
        // Cancels any download still running before fading the text view and handing over to the
        // base class.
        if (pendingRequest != null) Gdx.net.cancelHttpRequest(pendingRequest);
        singleton.textView.fadeOut();
        super.leaveScreen(type);
    }
}
