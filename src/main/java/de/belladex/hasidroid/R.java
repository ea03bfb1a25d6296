package de.belladex.hasidroid;

public final class R {
    private R() {

    }
}
