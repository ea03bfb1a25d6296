/*
 * Runs one interstitial ad operation on an AndroidAdInterstitial, chosen by an integer action.
 * Action 0 requests a new ad, action 1 either starts a load or passes an already loaded ad to
 * loadAd, and any other value shows the loaded ad. The shared loading flag and the static
 * interstitial state keep loads from overlapping.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

@SuppressWarnings({"WeakerAccess", "ClassWithoutLogger"})
public final class InterstitialTask implements Runnable
{
	public final int action;
	public final AndroidAdInterstitial interstitial;

	public InterstitialTask(final AndroidAdInterstitial interstitial,
							final int action)
	{
		this.action = action;
		this.interstitial = interstitial;
	}

	@Override
	public final void run()
	{
		switch(this.action)
		{
			case 0: // load
			{
				final AdRequest adRequest = new AdRequest.Builder().build();
				// The result arrives later through LoadCallback, not in this method.
				InterstitialAd.load(this.interstitial.activity, this.interstitial.adUnitId, adRequest, new AndroidAdInterstitial.LoadCallback(this.interstitial));

				break;
			}
			case 1: // loadAd
			{
				final boolean noAd = this.interstitial.interstitialAd == null;
				// Does nothing while a load is in flight. With no ad yet, it marks loading and
				// resets the state before requesting one.
				if(!this.interstitial.loading)
				{
					if(noAd)
					{
						if(!this.interstitial.loading)
						{
							this.interstitial.loading = true;
							AdInterstitial.interstitialState = AdHandler.InterstitialStates.NOT_SET; // reset ad state
							this.interstitial.load();
						}
					}
					else
					{
						this.interstitial.loadAd();
					}
				}

				break;
			}
			default: // show
			{
				if(this.interstitial.interstitialAd != null)
				{
					// Ad volume is matched to the game's current volume each time an ad is shown.
					MobileAds.setAppVolume(((GameAbstract)Gdx.app.getApplicationListener()).getSingleton().getVolume());

					this.interstitial.interstitialAd.setFullScreenContentCallback(this.interstitial.fullScreenCallback);
					this.interstitial.interstitialAd.show(this.interstitial.activity);
				}

				break;
			}
		}
	}
}
