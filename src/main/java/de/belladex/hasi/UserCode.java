/*
 * Handles codes the player types in. check rejects short codes and handles a few local keywords,
 * then posts the code, a salted MD5 of it and the current purchase flags to a redemption server.
 * redeemCode interprets the server's trimmed reply: known replies unlock purchases, and style and
 * background unlocks go to PurchaseCodeRunnable on the render thread. Any other reply goes to the
 * singleton's online-code check. Every outcome reaches the player through the message box.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;

import java.util.Locale;

public class UserCode
{
	public final SingletonAbstract singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();

	/**
	 * Exact replies are tested first. Among the substring tests, a reply containing both "style"
	 * and "background" is treated as a style.
	 */
	public final void redeemCode(String code)
	{
		if(code.equals("invalid"))
		{
			this.singleton.getMessageBox().showInfoOk("message_code_invalid");
			return;
		}

		if(code.equals("adfree"))
		{
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
			// Positions are rebuilt right after the ad-free flag is set and before the
			// confirmation is shown.
			this.singleton.getPositions().init();
			code = this.singleton.getLocalString("message_code_adfree");
			code = code + this.singleton.getLocalString("code_hint");
			this.singleton.getMessageBox().showInfoOk(code);

			return;
		}

		if(code.equals("familytest"))
		{
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE1, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE2, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE3, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE4, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE5, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE6, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE7, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE8, true);

			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND1, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND2, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND3, true);
			this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND4, true);

			// The recursive call with "style1" ends in the style branch and posts the usual style
			// unlock flow.
			this.redeemCode("style1");

			return;
		}

		if(code.contains("style"))
		{
			Gdx.app.postRunnable(new PurchaseCodeRunnable(this, code, 0));
			return;
		}

		if(code.contains("background"))
		{
			Gdx.app.postRunnable(new PurchaseCodeRunnable(this, code, 1));
			return;
		}

		// Any unrecognized reply goes to reedemOnlineCode, and a false result shows the generic
		// error.
		if(!this.singleton.reedemOnlineCode(code))
		{
			this.singleton.getMessageBox().showInfoOk("message_code_error");
		}
	}

	public void check(final String code)
	{
		final String lowCode = code.toLowerCase(Locale.US);
		String temp;

		// Codes shorter than four characters never reach the server.
		if(code.length() < 4)
		{
			this.singleton.getMessageBox().showInfoOk("message_code_invalid");
			return;
		}

		// The match is case-sensitive on the raw code. For example, "style3off" becomes "STYLE3"
		// and is set to false, and there is no return, so the code is still sent to the server
		// below.
		if(code.contains("off"))
		{
			temp = code.replace("off", "");
			temp = temp.toUpperCase(Locale.US);
			this.singleton.getPurchases().setPurchase(temp, false);
		}
		else if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && (code.equals("classic9") || code.equals("springtime9")) && this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5))
		{
			// In the FORKIDS edition, these two codes redeem style5 locally when STYLE5 is already
			// owned, without contacting the server.
			this.redeemCode("style5");
			return;
		}
		else if(code.equals("test"))
		{
			this.singleton.getMessageBox().showInfoOk("Test 123");
			return;
		}
		else if(code.equals("debug"))
		{
			((GameAbstract)Gdx.app.getApplicationListener()).getSingleton().getHasiDebug().setOnAndBuild();
			((GameAbstract)Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
			return;
		}

		this.singleton.getMessageBox().showInfo("message_please_wait");

		// The hash input is the lower-cased code followed by the edition tag, for example "abcd"
		// plus "magicalchemist_classic" for CLASSIC.
		temp = lowCode.toLowerCase(Locale.US);
		final String itemStage = "magicalchemist_" + SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US);

		// The loop body runs exactly once, so the input is hashed a single time.
		for(int i = 0; i < 1; i++)
		{
			temp = SingletonAbstract.md5(temp + itemStage);
		}

		// Eleven booleans are joined by colons in a fixed order: ad-free first, then styles 1 to
		// 10.
		final String purchases = this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE1) + ":" +
				this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE2) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3) + ":" +
				this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE4) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5) + ":" +
				this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE6) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE7) + ":" +
				this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE8) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE9) + ":" +
				this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE10);

		final Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(SingletonAbstract.serverUrl("https://www.redeem-codes.example/redeemcode/code.php"));
		// The trailing random number makes each request body different.
		request.setContent("a=" + lowCode + "&b=" + itemStage + "&c=" + temp + "&d=" + purchases + "&" + MathUtils.random());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The timeout is 10 s; both failure and cancellation show the same error message.
		request.setTimeOut(10000);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse)
			{
				// Surrounding whitespace is trimmed so that the reply can equal the exact keywords
				// tested in redeemCode.
				final String ret = httpResponse.getResultAsString().trim();
				UserCode.this.redeemCode(ret);
			}

			@Override
			public void failed(Throwable t)
			{
				UserCode.this.singleton.getMessageBox().showInfoOk("message_code_error");
			}

			@Override
			public void cancelled()
			{
				UserCode.this.singleton.getMessageBox().showInfoOk("message_code_error");
			}
		});
	}
}
