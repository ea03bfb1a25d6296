/*
 * Runs one credits-screen action picked by a code: 0 opens the store page to write a review, 1
 * shares a store link to the app through the ad handler, and any other code opens the developer
 * page. Each branch returns Boolean.TRUE.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.concurrent.Callable;

public final class ScreenActionCallable implements Callable {
    public final ScreenCreditsAbstract screen;
    public final int action;

    public ScreenActionCallable(ScreenCreditsAbstract screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final Object call() {
        switch (action) {
            case 0:
                // Opens the store page of the app for a review
                String reviewAppString = this.screen.getAdAppString();
                Net net = Gdx.net;
                StringBuilder builder;
                // On iOS the app string goes into the store's app id link with a review action. On
                // other platforms it goes after the market scheme's details query.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    builder = new StringBuilder("https://apps.apple.com/app/id");
                    builder.append(reviewAppString);
                    builder.append("?action=write-review");
                } else {
                    builder = new StringBuilder("market://details?id=");
                    builder.append(reviewAppString);
                }
                net.openURI(builder.toString());
                return Boolean.TRUE;
            case 1:
                ScreenCreditsAbstract credits;
                String shareAppString = (credits = this.screen).getAdAppString();
                // The shared text is just the store link with the app string appended.
                String storeUrl = Gdx.app.getType() == Application.ApplicationType.iOS ? "https://apps.apple.com/app/id" : "https://play.google.com/store/apps/details?id=";
                credits.singleton.getAdHandler().shareApp(storeUrl + shareAppString);
                return Boolean.TRUE;
            default:
                this.screen.openDeveloperPage();
                return Boolean.TRUE;
        }
    }
}
