// Stand-in for gdx-pay's com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling
// (its Play billing library is not served). It installs, answers each offer's information, owns
// nothing and fails every purchase and restore as unpaid. Only testPurchase, for tests, reports a
// purchase.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    /** The price each offer is listed at, in the form the store gives it. */
    public static final String PRICE = "1,99\u00A0\u20AC";

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    /**
     * The activity is ignored in this stub; the real manager launches the Play purchase flow from
     * it.
     */
    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public Information getInformation(String identifier) {
        if (config == null || config.getOffer(identifier) == null) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder().localName(identifier).localPricing(PRICE).build();
    }

    /** Nothing can be paid here, so every purchase fails. */
    @Override
    public void purchase(String identifier) {
        if (observer != null) {
            observer.handlePurchaseError(new GdxPayException("No billing service here: " + identifier));
        }
    }

    /** Nothing is owned, so a restore finds no transactions. */
    @Override
    public void purchaseRestore() {
        if (observer != null) {
            observer.handleRestore(new Transaction[0]);
        }
    }

    /** For tests only: reports a purchase of identifier to the installed observer, as a paid one. */
    public void testPurchase(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setOrderId("TEST." + identifier);
        transaction.setPurchaseTime(new Date());
        observer.handlePurchase(transaction);
    }
}
