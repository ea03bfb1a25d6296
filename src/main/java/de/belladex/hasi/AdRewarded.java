/*
 * An empty class with only a no-argument constructor and no state.
 */
package de.belladex.hasi;

class AdRewarded {
    public AdRewarded() {
    }
}
