package de.belladex.hasi;

/**
 * Supplies the locale string from the platform layer.
 */
public interface GetLocale {
    String getLocale();
}
