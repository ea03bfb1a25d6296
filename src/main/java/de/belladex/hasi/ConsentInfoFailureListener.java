/*
 * One listener serves two unrelated callbacks, and the meaning of target and extra depends on
 * which one fires. For a review-info task they are the ReviewManager and the Activity. For a
 * consent update failure they are the AndroidUMP and the AndroidAdHandler.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

@SuppressWarnings("ClassWithoutLogger")
public final class ConsentInfoFailureListener implements OnCompleteListener, ConsentInformation.OnConsentInfoUpdateFailureListener
{
	public final Object target;
	public final Object extra;

	public ConsentInfoFailureListener(final Object target,
									  final Object extra)
	{
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onComplete(final Task task)
	{
		// Unsuccessful review-info tasks are dropped silently, so no review flow starts.
		if(task.isSuccessful())
		{
			((ReviewManager)this.target).launchReviewFlow((Activity)this.extra, (ReviewInfo)task.getResult());
		}
	}

	@Override
	public void onConsentInfoUpdateFailure(final FormError formError)
	{
		((AndroidUMP)this.target).handleConsentResult((AndroidAdHandler)this.extra, formError);
	}
}
