/*
 * Base class for in-app purchases: it sends purchase and restore requests to one of two store
 * managers, turns store transactions into enabled entries of the singleton's PurchasesData, and
 * polls the static result once a second to show the outcome dialog. init must run before anything
 * that touches s. A request or restore schedules a task that resets result, starts the polling
 * loop and then calls the store, and any later change of result away from NONE ends the loop on
 * its next poll. Subscriptions go to the abo manager and everything else to the single manager.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.Calendar;
import java.util.Date;

public abstract class PurchasesAbstract {
    public SingletonAbstract s;
    public String systemErrorMessage;
    public Timer.Task purchaseTask;
    /**
     * startRestore clears this before asking the store, so restorePurchases only applies
     * transactions added after that request.
     */
    public final Array<Transaction> pendingTransactions = new Array<>(16);
    public final PurchasesSingle singlePurchases;
    public final PurchasesAbo aboPurchases;
    public int pollCount;
    public final String storeKey;
    /**
     * Static, so every instance shares it, and NONE means keep polling. It is null until first
     * set, and a switch on null throws, so the scheduled tasks set NONE before their first poll.
     */
    public static PurchaseResults result;
    public enum PurchaseResults { NONE, OK_ADFREE, OK_ABO, OK_STYLE, OK_BACKGROUND, OK_UNDO, OK_RESTORE, ERROR, ERROR_RESTORE, CANCEL, OWNED, RESTORE_NOTHINGFOUND }
    public static void setPurchaseResult(PurchaseResults purchaseResults) {
        result = purchaseResults;
    }
    public enum PurchaseOptions {
        ADFREE, UNDO, GRAPHICSPACK, ABO, ABOYEAR,
        STYLE0, STYLE1, STYLE2, STYLE3, STYLE4, STYLE5, STYLE6, STYLE7, STYLE8, STYLE9, STYLE10,
        BACKGROUND0, BACKGROUND1, BACKGROUND2, BACKGROUND3, BACKGROUND4, BACKGROUND5, BACKGROUND6, BACKGROUND7, BACKGROUND8, BACKGROUND9,
        PROMOTION_STYLE1, PROMOTION_STYLE2, PROMOTION_STYLE3, PROMOTION_STYLE4, PROMOTION_STYLE5, PROMOTION_STYLE6, PROMOTION_STYLE7, PROMOTION_STYLE8, PROMOTION_STYLE9, PROMOTION_STYLE10,
        LEVEL, COMBINED, BUYALL
    }
    /**
     * getPrice, startRestore, startRestoreAbo and dispose check the wrapped managers for null
     * before using them.
     */
    public PurchasesAbstract(PurchaseManager singlePurchasesManager, PurchaseManager aboPurchasesManager, String storeKey) {
        this.singlePurchases = new PurchasesSingle(singlePurchasesManager);
        this.aboPurchases = new PurchasesAbo(aboPurchasesManager);
        this.storeKey = storeKey;
        systemErrorMessage="";
    }
    /**
     * Takes the singleton from the running libGDX application listener, which must be a
     * GameAbstract, and then lets the subclass register its products.
     */
    public final void init() {
        s= ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        setPurchaseNames();
    }
    public abstract void setPurchaseNames();
    public void restorePurchases(){

        // The store delivered nothing since startRestore cleared the list.
        if(pendingTransactions.size==0){
            result=PurchaseResults.RESTORE_NOTHINGFOUND;
            return;
        }
        // Restore mode stops handleTransaction from saving after each transaction; one save
        // follows the loop.
        for(Transaction t :pendingTransactions){
            handleTransaction(t,true);
        }
        s.getPrefs().saveData();
        result=PurchaseResults.OK_RESTORE;
        pendingTransactions.clear();
    }
    public void setSystemErrorMessage(String systemErrorMessage) {
        this.systemErrorMessage = systemErrorMessage;
    }
    /**
     * Maps the store identifier to its DataSet, enables the matching entitlement and returns the
     * dialog that fits. An unknown identifier returns NONE and saves nothing; a known one saves
     * prefs unless isRestoreProcess is set, in which case restorePurchases saves once.
     */
    public PurchaseResults handleTransaction(Transaction transaction, boolean isRestoreProcess) {
        PurchaseResults rv = PurchaseResults.NONE;
        String id = transaction.getIdentifier();
        DataSet ds=s.purchasesData.getSetByShopId(id);

        PurchaseOptions pe=null;
        if (ds!=null)
            pe=ds.options;
        if (pe==null)return rv;
        switch (pe) {
            case ADFREE:
                rv = PurchaseResults.OK_ADFREE;
                pe = PurchaseOptions.ADFREE;
                setPurchase(pe, true);
                // Re-run because isAdfree has just changed.
                s.getPositions().init();
                break;
            case ABO:
                PrefsAbstract p = s.getPrefs();
                Date date=transaction.getPurchaseTime();
                // subscription runs six months plus a 48 hour grace period
                if (date != null) {
                    // Stored as epoch milliseconds. For example, a purchase at 10 March 12:00 plus
                    // six months gives 10 September 12:00, and plus 48 hours gives 12 September
                    // 12:00.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, 6);
                    calendar.add(Calendar.HOUR, 48);
                    p.aboExpire = calendar.getTime().getTime();
                }
                // Reached even when the purchase time was null, so the option is enabled and the
                // previous aboExpire stays.
                rv = PurchaseResults.OK_ABO;
                pe = PurchaseOptions.ABO;
                setPurchase(pe, true);
                s.getPositions().init();
                break;
            case ABOYEAR:
                p = s.getPrefs();
                date=transaction.getPurchaseTime();
                // yearly subscription plus a 48 hour grace period
                if (date != null) {
                    // Works like ABO with twelve months: a purchase on 1 February 08:00 expires on
                    // 3 February 08:00 a year later.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, 12);
                    calendar.add(Calendar.HOUR, 48);
                    p.aboExpire = calendar.getTime().getTime();
                }
                rv = PurchaseResults.OK_ABO;
                pe = PurchaseOptions.ABOYEAR;
                setPurchase(pe, true);
                s.getPositions().init();
                break;
            case UNDO:
                // UNDO enables nothing and a restore returns NONE for it, so only a fresh purchase
                // reports OK_UNDO.
                if (!isRestoreProcess) {
                    rv = PurchaseResults.OK_UNDO;
                }
                break;
            default:
                // Other options are sorted by the list that holds them: STYLE or STYLE_PROMOTION
                // gives OK_STYLE and BACKGROUND gives OK_BACKGROUND. An option found in none of
                // these stays NONE and is not enabled.
                if (s.purchasesData.getSetByEnum(DataSet.Modus.STYLE,pe)!=null ||
                        s.purchasesData.getSetByEnum(DataSet.Modus.STYLE_PROMOTION,pe)!=null) {
                    rv = PurchaseResults.OK_STYLE;
                    setPurchase(pe, true);
                }
                else if(s.purchasesData.getSetByEnum(DataSet.Modus.BACKGROUND,pe)!=null) {
                    rv = PurchaseResults.OK_BACKGROUND;
                    setPurchase(pe, true);
                }

                break;
        }
        if (!isRestoreProcess) {
            s.getPrefs().saveData();
        }
        return rv;
    }

    public abstract void load(String saveString);

    public String getSaveString() {
        return s.purchasesData.getSaveString();
    }

    /**
     * Either subscription also counts as ad-free.
     */
    public final boolean isAdfree() {
        return (getPurchase(PurchaseOptions.ADFREE) || isAboBought());
    }

    /**
     * True when either subscription product is registered, whether or not it was bought.
     */
    public final boolean isAboAvailable() {
        DataSet ds=s.purchasesData.getSetByEnum( PurchaseOptions.ABO);
        DataSet ds2=s.purchasesData.getSetByEnum( PurchaseOptions.ABOYEAR);
        return ds!=null || ds2!=null;
    }

    public final boolean isAboBought() {
        return (getPurchase(PurchaseOptions.ABO) || getPurchase(PurchaseOptions.ABOYEAR));
    }

    /**
     * An unknown name gives null instead of an exception, and because valueOf is case-sensitive,
     * "style1" also gives null.
     */
    public PurchaseOptions getPurchaseOption(String purchase) {
        PurchaseOptions pe = null;
        try {
            pe = PurchaseOptions.valueOf(purchase);
        } catch (Exception e) {
        }

        return pe;
    }


    public void startRequestPurchaseNoCheck(PurchaseOptions option) {
    }

    /**
     * An option with no registered shop id is reported as an error and nothing is shown. Otherwise
     * a please-wait box appears, and one second later the task resets the poll state, starts
     * polling and only then calls the store, so a manager that is not installed shows up as ERROR
     * on the next poll.
     */
    public void startRequestPurchase(PurchaseOptions option) {
        String identifierPurchase = s.getPurchases().getShopId(option);
        if (identifierPurchase.isEmpty()) {
            SingletonAbstract.errorMessage("startRequestPurchase");
            return;
        }
        // This text appears in the error dialog when the store never supplies its own message.
        systemErrorMessage="(no message received)";
        s.getMessageBox().showInfoNoTouch("message_please_wait");

        purchaseTask = Timer.schedule(new Timer.Task() {
            @Override public void run() {
                result = PurchaseResults.NONE;
                pollCount = 0;
                // With result NONE this schedules the first poll one second ahead and replaces
                // purchaseTask, so purchaseActive follows the polling loop.
                showResultMessage(false);
                final String id = identifierPurchase;
                if (id != null && !id.isEmpty()) {
                    PurchaseManager targetManager = singlePurchases.purchaseManager;
                    if (id.equals(s.purchasesData.getShopIdByEnum(PurchaseOptions.ABO))){
                        targetManager = aboPurchases.purchaseManager;
                    }
                    else if (id.equals(s.purchasesData.getShopIdByEnum(PurchaseOptions.ABOYEAR))){
                        targetManager = aboPurchases.purchaseManager;
                    }
                    if (targetManager.installed()) {
                        targetManager.purchase(id);
                    } else {
                        result = PurchaseResults.ERROR;
                    }
                }
            }
        }, 1);
    }
    /**
     * Restores only through the single manager; startRestoreAbo restores subscriptions. The list
     * is cleared before the store call so that restorePurchases sees only this restore's
     * transactions.
     */
    public final void startRestore() {
        s.getMessageBox().showInfoNoTouch("message_please_wait");
        purchaseTask = Timer.schedule(new Timer.Task() {
            @Override public void run() {
                result = PurchaseResults.NONE;
                pollCount = 0;
                showResultMessage(true);
                pendingTransactions.clear();
                PurchaseManager restoreManager = singlePurchases.purchaseManager;
                if (restoreManager != null && restoreManager.installed()) {
                    restoreManager.purchaseRestore();
                } else {
                    result = PurchaseResults.ERROR;
                }
            }
        }, 1.0f);
    }
    /**
     * Runs while result is NONE and reschedules itself each second; any other result shows its
     * dialog and ends the loop. For example, the first poll runs about one second after the
     * request with pollCount 1, so the 51st poll, around 51 seconds in, turns a missing answer
     * into ERROR with the slow message.
     */
    public final void showResultMessage(final boolean isRestoreProcess) {
        pollCount++;
        if(pollCount>50){
            result=PurchaseResults.ERROR;
            systemErrorMessage="slow";
        }

        switch (result) {
            case OK_ADFREE:
            case OK_ABO:
                s.getMessageBox().showInfoOkWithReceiver("message_purchase_ok", "purchased");
                break;
            case OK_BACKGROUND:
                s.getMessageBox().showInfoOkWithReceiver("message_purchase_ok_background", "purchased");
                break;
            case OK_STYLE:
                s.getMessageBox().showInfoOkWithReceiver("message_purchase_ok_style", "purchased");
                break;
            case OK_RESTORE:
                s.getMessageBox().showInfoOkWithReceiver("message_purchase_restore_ok", "purchased");
                break;
            case RESTORE_NOTHINGFOUND:
                s.getMessageBox().showInfoOk("message_purchase_restore_nothingfound");
                break;
            case OK_UNDO:
                s.getMessageBox().showInfoOkWithReceiver("message_purchase_ok", "purchasedundo");
                break;
            case OWNED:
                // The item is already owned, so a restore starts instead; it resets result and
                // runs its own loop in restore mode.
                startRestore();
                break;
            case CANCEL:
                s.getMessageBox().showInfoOk("message_purchase_cancel");
                break;
            case ERROR:
                // A restore error gets one fixed message. A purchase error shows either the
                // timeout text or the store's message appended to the localised error.
                if(isRestoreProcess){
                    s.getMessageBox().showInfoOk("message_purchase_restore_error");
                }else {
                    if(systemErrorMessage.equals("slow")){
                        s.getMessageBox().showInfoOk("message_purchase_error_slow");
                    }else {
                        s.getMessageBox().showInfoOk(s.getLocalString("message_purchase_error") + "\n\n" + systemErrorMessage);
                    }
                }
                break;
            case ERROR_RESTORE:
                s.getMessageBox().showInfoOk("message_purchase_restore_error");
                break;
            case NONE:
                // no result yet, poll again in a second
                purchaseTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        showResultMessage(isRestoreProcess);
                    }
                }, 1);
                break;
        }

    }

    /**
     * True while a start or poll task is waiting to run, that is, while a request or restore is in
     * progress.
     */
    public final boolean purchaseActive() {
        return purchaseTask != null && purchaseTask.isScheduled();
    }
    public final boolean isTrial() {
        return PrefsAbstract.rewardPending;
    }
    /**
     * Returns the localised purchase_no_price text when the option has no shop id, the manager is
     * null or not installed, the store has no information for the id, or the price is empty.
     * Subscriptions ask the abo manager.
     */
    public final String getPrice(PurchaseOptions pe) {

        PurchaseManager manager=singlePurchases.purchaseManager;
        if(pe==PurchaseOptions.ABO || pe==PurchaseOptions.ABOYEAR) {
            manager=aboPurchases.purchaseManager;
        }

        String product_id=getShopId(pe);
        if(product_id.isEmpty()) {
            return s.getLocalString("purchase_no_price");
        }

        if(manager==null || !manager.installed()) {
            return s.getLocalString("purchase_no_price");
        }
        if(manager.getInformation(product_id)==null) {
            return s.getLocalString("purchase_no_price");
        }
        String price = manager.getInformation(product_id).getLocalPricing();
        if (price == null||price.isEmpty()) {
            return s.getLocalString("purchase_no_price");
        }
        // Plain and non-breaking spaces are removed, so "1,99 €" with a non-breaking space becomes
        // "1,99€".
        price = price.replace("\u00A0", "");
        price = price.replace(" ", "");
        price = price.trim();
        return price;
    }
    /**
     * Silently ignores an unregistered option; the String overload logs it instead.
     */
    public final void setPurchase(PurchaseOptions pop, boolean active) {
        DataSet ds=s.purchasesData.getSetByEnum(pop);
        if(ds!=null)
            ds.enabled=active;

    }
    /**
     * Only numbers 0 to 10 name an option; any other number ends in the error log of
     * setPurchase(String).
     */
    public final void setPurchaseStyle(int nr, boolean active) {
        String purchase="STYLE"+nr;
         setPurchase(purchase,active);
    }
    /**
     * Logs an error both for a name that is not a PurchaseOptions constant and for a constant with
     * no registered DataSet.
     */
    public final void setPurchase(String purchase, boolean active) {
        DataSet ds=s.purchasesData.getSetByEnumString(purchase);
        if(ds!=null)
            ds.enabled=active;
        else SingletonAbstract.errorMessage("SETTINGPURCHASESERRROR: "+purchase+" : "+active);
    }
    public PurchaseOptions getPurchaseOptionStyle(int nr) {
        String purchase="STYLE"+nr;
        return getPurchaseOption(purchase);
    }
    /**
     * False when the data is missing, the number has no option or the option is not registered.
     */
    public final boolean getPurchaseStyle(int nr) {
        String purchase="STYLE"+nr;
        DataSet ds=null;
        if(s.purchasesData!=null) {
            ds = s.purchasesData.getSetByEnumString(purchase);
            if (ds != null)
                return ds.enabled;
        }
        return false;
    }
    /**
     * An option counts as owned when its DataSet is enabled; an unregistered option counts as not
     * bought.
     */
    public final boolean getPurchase(PurchaseOptions pe) {
        String option= pe.toString();
        DataSet ds=null;
        if(s.purchasesData!=null) {
            ds = s.purchasesData.getSetByEnumString(option);
            if (ds != null)
                return ds.enabled;
        }

        return false;
    }

    /**
     * Null for numbers outside 0 to 9.
     */
    public PurchaseOptions getPurchaseOptionBackground(int nr) {

        String option="BACKGROUND"+nr;
        try{
            return PurchaseOptions.valueOf(option);
        }catch(Exception ex){
        }
        return null;
    }


    public final boolean getPurchaseBackground(int nr) {
        String option="BACKGROUND"+nr;
        DataSet ds=null;
        if(s.purchasesData!=null) {
            ds = s.purchasesData.getSetByEnumString(option);
            if (ds != null)
                return ds.enabled;
        }

        return false;
    }
    /**
     * Restores subscriptions without a dialog, a poll loop or any change to result.
     */
    public final void startRestoreAbo() {
        PurchaseManager temp=aboPurchases.purchaseManager;
        if (temp != null && temp.installed())
            temp.purchaseRestore();
    }

    /**
     * Promotion styles are not counted.
     */
    public final int getPurchasesSize() {
        return s.purchasesData.getSize();
    }
    public final int getPurchasesStyleSize() {
        return s.purchasesData.setsByModus.get(DataSet.Modus.STYLE).size;
    }
    public final int getPurchasesBackgroundSize() {
        return s.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND).size;
    }
    /**
     * Returns an empty string, not null, when the option has no DataSet.
     */
    public final String getShopId(PurchaseOptions pe) {
        String option= pe.toString();
        return s.purchasesData.getShopIdByEnumString(option);
    }

    /**
     * Without a subscription, a selected style or background that is not owned falls back to index
     * 0; with a subscription, any selection is kept.
     */
    public final void checkStylePurchases() {
        if(!s.getPurchases().isAboBought()) {
            if (!s.getPurchases().getPurchaseStyle(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.IMAGO))) {
                PrefsAbstract.styleMap.put(PrefsAbstract.StyleOptions.IMAGO, 0);
            }
            if (!s.getPurchases().getPurchaseBackground(PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND))) {
                PrefsAbstract.styleMap.put(PrefsAbstract.StyleOptions.BACKGROUND, 0);
            }
        }
    }

    /**
     * Cancels a pending start or poll task first so that it cannot run against disposed managers.
     */
    public final void dispose() {
        if (purchaseTask != null) {
            purchaseTask.cancel();
        }
        if (singlePurchases.purchaseManager != null) {
            singlePurchases.purchaseManager.dispose();
        }
        if (aboPurchases.purchaseManager != null) {
            aboPurchases.purchaseManager.dispose();
        }
    }
}
