/*
 * Applies one result to an owner object, chosen by kind: 0 parses online rank positions, 1 handles
 * the reply to saving a score, 2 applies an entered name, 3 fills a native TextView and scrolls it
 * to the top, and any other kind places that view's scroll view over a rectangle. arg1 and arg2
 * are cast to the types each branch expects, so a caller must pair kind with matching arguments or
 * the cast throws.
 */
package de.belladex.hasi;

import android.os.Build;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

public final class UiTaskRunnable implements Runnable {

    public final int kind;

    // arg1 = owner of the task, arg2 = payload
    public final Object  arg1;
    public final Serializable arg2;

    public UiTaskRunnable(Object arg1, Serializable arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // online positions, separated by '#'
                final ScreenCheckScoresAbstract activity = (ScreenCheckScoresAbstract) arg1;
                final String httpData = (String) arg2;
                // A null reply is treated like a failed lookup and handed to handleNameResult with
                // an empty string.
                if (httpData == null) {
                    ScreenCheckScoresAbstract.handleNameResult(activity, "");
                    break;
                }

                final String[] rankStrings = httpData.split("#");
                // Parts are positions: "12#3" sets global 12 and country 3, and "12#3#5#1" also
                // sets the version ranks to 5 and 1. A missing part or a non-number lands in the
                // catch, and fields assigned before the failure keep their new values.
                try {
                    activity.globalRank = Integer.parseInt(rankStrings[0]);
                    activity.countryRank = Integer.parseInt(rankStrings[1]);
                    if (rankStrings.length > 2) {
                        activity.globalVersionRank = Integer.parseInt(rankStrings[2]);
                        activity.countryVersionRank = Integer.parseInt(rankStrings[3]);
                    }
                    // The status is set only after every part parsed.
                    activity.requestStatus = ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION;
                } catch (final Exception e) {
                    ScreenCheckScoresAbstract.handleNameResult(activity, "");
                    break;
                }

                activity.showScoreText();
                break;
            }
            case 1: {
                // result of saving the score, "ok" when saved
                final ScreenCheckScoresAbstract activity = (ScreenCheckScoresAbstract) arg1;
                String httpData = (String) arg2;
                // Null becomes empty so equals cannot throw; any reply other than "ok", the empty
                // one included, goes to handleNameResult unchanged.
                if (httpData == null) {
                    httpData = "";
                }
                if (httpData.equals("ok")) {
                    // scoreSaved is static, so the flag outlives this screen instance.
                    ScreenCheckScoresAbstract.scoreSaved = true;
                    activity.leaveAfterDelay(true);
                    break;
                }
                ScreenCheckScoresAbstract.handleNameResult(activity, httpData);
                break;
            }
            case 2: {
                // entered name, only used when it needs no sanitizing
                final ScreenCheckScoresAbstract activity = (ScreenCheckScoresAbstract) arg1;
                // A name that arrives after the screen changed scene is dropped.
                if (activity.sceneType == ScreenAbstract.SceneType.SCENE_CHECKSCORES) {
                    final String httpData = (String) arg2;
                    PrefsAbstract.text = LocalHighscores.sanitize(httpData);
                    activity.showNoPositionText();
                    // The name is used only when sanitizing changed nothing and isNameSaved
                    // accepts it; otherwise handleNameResult gets "noname".
                    if (PrefsAbstract.text.equals(httpData) &&
                            ScreenCheckScoresAbstract.isNameSaved(activity, PrefsAbstract.text)) {
                        // A scoreGravity of -1 selects the plain score text; any other value
                        // builds the gravity variant.
                        if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                            activity.buildScoreTextGravity();
                        } else {
                            activity.showScoreText();
                        }
                    } else {
                        ScreenCheckScoresAbstract.handleNameResult(activity, "noname");
                    }
                }
                break;
            }
            case 3:
                // show the text and scroll back to the top
                final TextView textView;
                final String text = (String) arg2;
                // Html.fromHtml with a flags argument needs API 24; older versions show the string
                // as plain text, tags included.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView = ((AndroidNativeTextView) arg1).textView;
                    textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    ((AndroidNativeTextView) arg1).textView.setText(text);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((AndroidNativeTextView) arg1).scrollView.stopNestedScroll();
                }
                ((AndroidNativeTextView) arg1).scrollView.scrollTo(0, 0);
                break;
            default: {
                // place the scroll view over the given area
                final AndroidNativeTextView activity = (AndroidNativeTextView) arg1;
                // Width shrinks by half a unitScale, rounded: with unitScale 10 and rect.width 800
                // the view is 795 wide.
                final int offset = Math.round(SingletonAbstract.unitScale / 2.f);
                final Rectangle rect = (Rectangle) arg2;
                final FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(Math.round(rect.width - offset), Math.round(rect.height));

                rootParams.leftMargin = Math.round(rect.x);
                // rect has a bottom-left origin while Android margins count from the top:
                // screenHeight 1920, rect.y 200 and height 600 give topMargin 1120.
                rootParams.topMargin = Math.round(SingletonAbstract.screenHeight - rect.y - rect.height);
                activity.scrollView.setLayoutParams(rootParams);
                break;
            }
        }
    }
}
