/*
 * Runs one banner ad operation, chosen by an integer action code, against the state held in an
 * AndroidAdBanner. These tasks touch Android views, so they belong on the UI thread. Action 4
 * builds and attaches a hidden AdView, then queues action 6, which falls into the default branch
 * and requests an ad. Action 5 reveals the banner only when its stored bounds still match the
 * game's current banner slot. Actions 0 to 3 hide, destroy, resume or pause the view and skip the
 * work when it is null.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressWarnings({"WeakerAccess", "ClassWithoutLogger"})
public final class BannerTask implements Runnable
{
	// Operation code: 0 hide, 1 dispose, 2 resume, 3 pause, 4 add, 5 show; any other value loads
	// an ad.
	public final int action;
	public final AndroidAdBanner banner;

	public BannerTask(final AndroidAdBanner banner,
					  final int action)
	{
		this.action = action;
		this.banner = banner;
	}

	@Override
	public final void run()
	{
		switch(this.action)
		{
			case 0: // hide
			{
				// showing drops to false at once, even when there is no visible view to animate.
				this.banner.showing = false;

				if(this.banner.adView != null && this.banner.adView.getVisibility() != View.GONE)
				{
					this.banner.adView.clearAnimation();
					// Slides the view down by its own height over 600 ms; the GONE check keeps an
					// already hidden banner from animating again.
					final Animation animationFadeVanish = new TranslateAnimation(0, 0, 0, this.banner.adView.getHeight());
					animationFadeVanish.setDuration(600);
					animationFadeVanish.setAnimationListener(new AndroidAdBanner$2(this.banner));
					this.banner.adView.startAnimation(animationFadeVanish);
				}
				break;
			}
			case 1: // dispose
			{
				if(this.banner.adView != null)
				{
					this.banner.adView.setVisibility(View.GONE);
					this.banner.layout.removeView(this.banner.adView);
					// The view is removed from the layout before destroy and nulled afterwards, so
					// later actions see no view and do nothing.
					this.banner.adView.destroy();
					this.banner.adView = null;
				}

				break;
			}
			case 2: // resume
			{
				if(this.banner.adView != null)
				{
					this.banner.adView.resume();
				}

				break;
			}
			case 3: // pause
			{
				if(this.banner.adView != null)
				{
					this.banner.adView.pause();
				}

				break;
			}
			case 4: // add
			{
				final Rectangle v = this.banner.bounds;
				// The ad size is derived only from the stored bounds width.
				final AdSize adSize = this.banner.createAdSize(v.width);

				this.banner.adView = new AdView(this.banner.activity);
				this.banner.adView.setAdUnitId(this.banner.adUnitId);
				this.banner.adView.setAdSize(adSize);
				// The view starts GONE and stays invisible until a later show action reveals it.
				this.banner.adView.setVisibility(View.GONE);
				this.banner.adView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				this.banner.adView.setAdListener(this.banner.adListener);

				// In landscape the view is pinned bottom-right at exactly the bounds size; in
				// portrait it spans the full width at the bottom with its natural height.
				if(SingletonAbstract.landscape)
				{
					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) v.width, (int) v.height);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					this.banner.layout.addView(this.banner.adView, params);
				}
				else
				{
					final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					this.banner.layout.addView(this.banner.adView, params);
				}

				// Action 6 lands in the default branch, so the ad request is queued only after the
				// view is attached.
				this.banner.activity.runOnUiThread(new BannerTask(this.banner, 6));

				break;
			}
			case 5: // show
			{
				// Nothing happens while the view is still loading an ad or after it has been
				// disposed.
				if(this.banner.adView != null && !this.banner.adView.isLoading())
				{
					final Rectangle pos = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition();
					final Rectangle p = this.banner.bounds;

					// If the game's banner slot has moved or resized since the view was added,
					// repositioning takes precedence and the banner is not shown in this run.
					if(p.x != pos.x || p.y != pos.y || p.width != pos.width || p.height != pos.height)
					{
						this.banner.updatePosition();
					}
					else
					{
						this.banner.showing = true;

						this.banner.adView.clearAnimation();
						this.banner.adView.setVisibility(View.VISIBLE);
						// Slides up from one view height below over 1000 ms, the reverse of the
						// hide animation.
						final Animation animationFadeVisible = new TranslateAnimation(0, 0, this.banner.adView.getHeight(), 0);
						animationFadeVisible.setDuration(1000);
						this.banner.adView.startAnimation(animationFadeVisible);
					}
				}

				break;
			}
			default: // load
			{
				// There is no null check here, so this branch relies on action 4 having created
				// adView first.
				this.banner.adView.loadAd(new AdRequest.Builder().build());
				break;
			}
		}
	}
}
