/*
 * Starts the first interstitial ad load once the mobile ads SDK reports that initialization has
 * finished, but only if the interstitial is not already loading.
 */
package de.belladex.hasi;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitCallback implements OnInitializationCompleteListener
{
	public final AndroidAdHandler handler;

	public AdInitCallback(final AndroidAdHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onInitializationComplete(final InitializationStatus status)
	{
		// The flag is set before load() so that a repeated completion callback cannot queue a
		// second request.
		if(!((AndroidAdInterstitial)this.handler.interstitial).loading)
		{
			((AndroidAdInterstitial)this.handler.interstitial).loading = true;
			AdInterstitial.interstitialState = AdHandler.InterstitialStates.NOT_SET; // reset ad state
			((AndroidAdInterstitial)this.handler.interstitial).load();
		}
	}
}
