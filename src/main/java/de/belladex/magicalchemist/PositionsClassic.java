/*
 * Positions with no overrides, so every layout rule is inherited unchanged.
 */
package de.belladex.magicalchemist;

class PositionsClassic extends Positions {
    public PositionsClassic() {}
}
