/*
 * Keeps no coordinates: the constructors and set store nothing, and set only dereferences its
 * argument, so null throws.
 */
package de.belladex.hasi;

public class SimpleCoords {
    public SimpleCoords() {
    }

    public SimpleCoords(float x, float y) {
    }

    public SimpleCoords(SimpleCoords simpleCoords) {
        set(simpleCoords);
    }


    public void set(SimpleCoords simpleCoords) {
        simpleCoords.getClass();
    }
}
