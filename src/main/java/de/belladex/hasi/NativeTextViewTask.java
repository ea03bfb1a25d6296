/*
 * Builds and toggles a scrollable text overlay for an AndroidNativeTextView, one operation per
 * integer action. Action 1 must run first, because it creates the TextView and ScrollView that the
 * other actions use without null checks. Action 0 fades the overlay out and leaves the follow-up
 * to the view's animation listener. Action 2 and the default branch switch visibility directly.
 */
package de.belladex.hasi;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

@SuppressWarnings({"WeakerAccess", "ClassWithoutLogger"})
public final class NativeTextViewTask implements Runnable
{
	public final int action;
	public final AndroidNativeTextView view;

	public NativeTextViewTask(final AndroidNativeTextView view,
							  final int action)
	{
		this.action = action;
		this.view = view;
	}

	@Override
	public final void run()
	{
		switch(this.action)
		{
			case 0: // hide
			{
				this.view.scrollView.clearAnimation();

				// Clearing first stops any running animation; the fade then goes from fully opaque
				// to transparent in 100 ms.
				final Animation alpha = new AlphaAnimation(1, 0);
				alpha.setDuration(100);
				alpha.setAnimationListener(new AndroidNativeTextView.AnimationListener(this.view));
				this.view.scrollView.startAnimation(alpha);
				break;
			}
			case 1: // create
			{
				this.view.textView = new TextView(this.view.activity);
				this.view.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				this.view.textView.setGravity(Gravity.CENTER_HORIZONTAL);
				this.view.textView.setTextColor(Color.WHITE);
				// resetFontsize runs only after textView has been assigned above.
				this.view.resetFontsize();

				// Text is white by default and black only for the MINDSENSUS edition.
				if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS)
				{
					this.view.textView.setTextColor(Color.BLACK);
				}

				this.view.scrollView = new ScrollView(this.view.activity);
				this.view.scrollView.setBackgroundColor(Color.TRANSPARENT);
				this.view.scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				this.view.scrollView.addView(this.view.textView);
				this.view.scrollView.setVisibility(View.GONE);
				this.view.scrollView.setScrollbarFadingEnabled(true);
				this.view.scrollView.setHorizontalScrollBarEnabled(false);
				// The overlay is laid over the activity's existing content and stays GONE until
				// action 2 runs.
				this.view.activity.getWindow().addContentView(this.view.scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			}
			case 2: // show
			{
				this.view.scrollView.setVisibility(View.VISIBLE);
				break;
			}
			default: // hide
			{
				this.view.scrollView.setVisibility(View.GONE);
				break;
			}
		}
	}
}
