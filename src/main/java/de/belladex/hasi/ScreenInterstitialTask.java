/*
 * Runnable that dispatches on its action code: 0 calls checkInterstitial(false) on the screen, and
 * any other value shows the countdown.
 */
package de.belladex.hasi;

final public class ScreenInterstitialTask implements Runnable {

	public final ScreenInterstitial screen;
	public final int action;

	public ScreenInterstitialTask(ScreenInterstitial screen, int action) {
		this.action = action;
		this.screen = screen;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				screen.checkInterstitial(false);
				break;
			default:
				screen.showCountdown();
				break;
		}
	}

}
