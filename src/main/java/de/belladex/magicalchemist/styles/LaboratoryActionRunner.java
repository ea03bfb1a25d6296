/*
 * Runnable that does one effect on the laboratory background, chosen by its fixed mode. Mode 0
 * flickers the overlay. Mode 1 tints the flask image toward a random special colour over 5 to 7.5
 * seconds and leaves alpha unchanged.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.extendedactions.ExtendedActions;

public final class LaboratoryActionRunner implements Runnable {

  public final GameBackgroundClassicLaboratory laboratory;
  public final int mode;

  public LaboratoryActionRunner(GameBackgroundClassicLaboratory laboratory, int mode) {
    this.mode = mode;
    this.laboratory = laboratory;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0: //flicker
        laboratory.flickerOverlay();
        break;
      case 1: //flaskAnimation
        laboratory.flaskImage.addAction(ExtendedActions.actionColorWithoutAlpha(DefinedColors.getRandomSpecial(), MathUtils.random(5, 7.5f), Interpolation.sine));
        break;
      // Any mode other than 0 or 1, negative values included, strikes lightning.
      default:
        laboratory.strikeLightning();
    }
  }
}
