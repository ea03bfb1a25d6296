/*
 * Runnable that carries one deferred UI action chosen by mode, with three untyped slots whose
 * types depend on that mode. Mode 0 takes downloaded highscore text for a list mode, puts the
 * player's own rows at the top and hands the result to the highscore screen. Mode 1 runs the ad
 * consent step on Android: it shows the privacy form when consent is already obtained, and
 * otherwise refreshes consent info and may start the ad handler. Any other mode, including 2 from
 * the three-argument constructor, writes a countdown number into a message label and then counts
 * down by one.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.utils.ObjectMap;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.ActorLayout;

public final class ScreenCallbackTask
    implements Runnable
{

    /**
     * Fixes mode 2, so run takes the default branch: styles screen as target, label group as
     * context and template text as payload.
     */
    public ScreenCallbackTask(ScreenStylesAbstract screenstylesabstract, MessageGroup messagegroup, String s)
    {
        mode = 2;
        target = screenstylesabstract;
        context = messagegroup;
        payload = s;
    }

    public final void run()
    {
        switch(mode)
        {
        case 0:
            ScreenHighscoresAbstract screenhighscoresabstract = (ScreenHighscoresAbstract)target;
            String scores = (String)payload;
            // A null payload means the download failed. The error is shown and the mode view
            // refreshed without parsing anything.
            if(scores == null)
            {
                ScreenHighscoresAbstract.showLoadError(screenhighscoresabstract);
                screenhighscoresabstract.updateModusView((ScreenHighscoresAbstract.ListModus)context);
                return;
            }
            SingletonAbstract singleton = screenhighscoresabstract.singleton;
            // The title is the localized global button text. For the country list it is replaced
            // by the country name, or by the raw code when the table lacks it.
            String title = singleton.getLocalString("button_global");
            if(context == ScreenHighscoresAbstract.ListModus.COUNTRY)
            {
                String countryCode = singleton.getCountryManager().getOptionCountry();
                title = CountryManager.countryNames.containsKey(countryCode) ? (String)CountryManager.countryNames.get(countryCode) : countryCode;
            }
            // The player's name is matched literally
            Matcher matcher = Pattern.compile((new StringBuilder("[0-9]{1,5}\\. ")).append(Pattern.quote(String.valueOf(PrefsAbstract.text))).append(" \\(.*\n").toString()).matcher(scores);
            StringBuilder ownLines = new StringBuilder();
            ObjectMap counts = screenhighscoresabstract.countsByModus;
            // The count for this mode restarts at 0 and grows by one per matched row, so two own
            // rows give 2.
            counts.put((ScreenHighscoresAbstract.ListModus)context, Integer.valueOf(0));
            for(; matcher.find(); counts.put((ScreenHighscoresAbstract.ListModus)context, Integer.valueOf(1 + ((Integer)counts.get((ScreenHighscoresAbstract.ListModus)context)).intValue())))
                ownLines.append(matcher.group());

            if(ownLines.length() > 0)
            {
                // Adds 2 more, matching the heading line and the "---" separator placed in front
                // of the full list. With two own rows the count becomes 4.
                counts.put((ScreenHighscoresAbstract.ListModus)context, Integer.valueOf(2 + ((Integer)counts.get((ScreenHighscoresAbstract.ListModus)context)).intValue()));
                scores = ActorLayout.appendTwoStrings((new StringBuilder()).append(singleton.getLocalString("score_matches")).append("\n").append(ownLines), "---\n", scores);
            }
            // parseScores gets a blank line, the title, another blank line and then the scores.
            // Locale.US keeps the upper-casing independent of the device language.
            screenhighscoresabstract.parseScores((ScreenHighscoresAbstract.ListModus)context, (new StringBuilder("\n")).append(title.toUpperCase(Locale.US)).append("\n\n").append(scores).toString());
            screenhighscoresabstract.changePage((ScreenHighscoresAbstract.ListModus)context, 0);
            return;

        default:
            ScreenStylesAbstract screenstylesabstract = (ScreenStylesAbstract)target;
            // The current repeatCount fills every %SECONDS% placeholder, and is then lowered so
            // the next run shows one less. With 5, the label shows 5 and the count becomes 4.
            String seconds = (new StringBuilder()).append(screenstylesabstract.repeatCount).toString();
            String labelText = ((String)payload).replace("%SECONDS%", seconds);
            ((MessageGroup)context).setLabelText(labelText);
            screenstylesabstract.repeatCount = -1 + screenstylesabstract.repeatCount;
            return;

        case 1:
            AndroidUMP androidump = (AndroidUMP)target;
            ConsentInformation consentinformation = androidump.consentInformation;
            // With consent obtained only the privacy options form is shown. Otherwise consent info
            // is refreshed, and ads start at once if an earlier consent already allows them.
            if(consentinformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
            {
                UserMessagingPlatform.showPrivacyOptionsForm((Activity)payload, new ConsentFormDismissListener(androidump, (AndroidAdHandler)context, 0));
                return;
            }
            ConsentLoadListener consentloadlistener = new ConsentLoadListener(androidump, (Activity)payload, (AndroidAdHandler)context);
            ConsentInfoFailureListener consentinfofailurelistener = new ConsentInfoFailureListener(androidump, (AndroidAdHandler)context);
            // The update request reports through the two listeners. The canRequestAds check below
            // reads consent state as it stands right after the call.
            consentinformation.requestConsentInfoUpdate((Activity)payload, androidump.requestParameters, consentloadlistener, consentinfofailurelistener);
            boolean canRequestAds = false;
            if(androidump.consentInformation != null)
                canRequestAds = androidump.consentInformation.canRequestAds();
            // When ads cannot be requested yet, run ends here without calling init.
            if(canRequestAds)
            {
                ((AndroidAdHandler)context).init();
                return;
            }
            break;
        }
    }

    /**
     * Arguments come in the order target, payload, context, mode, unlike the three-argument
     * constructor.
     */
    public ScreenCallbackTask(Object target, Object payload, Object context, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Holds the list mode in mode 0, the ad handler in mode 1 and the message label group
     * otherwise.
     */
    public final Object context;
    public final int mode;
    /**
     * Holds the score text (null on failure) in mode 0, the Activity in mode 1 and the label
     * template otherwise.
     */
    public final Object payload;
    /**
     * Holds the highscore screen in mode 0, the consent helper in mode 1 and the styles screen
     * otherwise.
     */
    public final Object target;
}
