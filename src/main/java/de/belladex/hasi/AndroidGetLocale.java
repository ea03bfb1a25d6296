package de.belladex.hasi;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Gives the device's country as the three-letter code CountryManager keys on, e.g. "DEU".
 */
public final class AndroidGetLocale implements GetLocale {
    @Override
    public String getLocale() {
        try {
            // An empty country gives an empty string; a country with no three-letter code throws
            // instead.
            return Locale.getDefault().getISO3Country();
        } catch (MissingResourceException e) {
            // No three-letter code for this locale: CountryManager falls back to its defaults.
            return "";
        }
    }
}
