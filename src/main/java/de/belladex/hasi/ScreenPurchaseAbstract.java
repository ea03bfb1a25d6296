/*
 * Builds the purchase scene as a scrolling list of purchase buttons grouped under headlines, with
 * restore and home buttons and a hint label at the bottom. The constructor shows the
 * expired-subscription message once, if the static flag is set, and precreates the subscription
 * and ad-free buttons for options that have a shop id. initLayer must be called afterwards with
 * the scroll width. It adds subclass buttons through the addCustomButtons hook, adds style and
 * background set buttons, marks owned items and lays everything out. It then scrolls to the item
 * recorded in the static pending indices and resets them to -1. messageReceiver turns message-box
 * answers into purchase requests or refreshes the owned markers.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

// -----------------------
// purchase scene
// -----------------------
public abstract class ScreenPurchaseAbstract extends ScreenAbstract {
    /**
     * Keyed by PurchaseOptions. Insertion order sets the list order: subscriptions, ad-free,
     * custom buttons, styles, then backgrounds.
     */
    public final OrderedMap purchaseButtons;
    public ScrollPane purchaseScrollPane;
    public ExtendedButtonLabel restoreButton;

    /**
     * Read by initLayer to scroll to a requested item, then set back to -1.
     */
    public static int pendingPackIndex = -1;
    public static int pendingSetIndex = -1;
    public static int pendingItemIndex = -1;

    public static boolean aboExpired;

    public ScreenPurchaseAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_PURCHASE);

        if (ScreenPurchaseAbstract.aboExpired) {
            // The flag is cleared before the message is shown, so the notice appears once per
            // expiry.
            ScreenPurchaseAbstract.aboExpired = false;

            singleton.getMessageBox().showInfoOkBlockTouch(singleton.getLocalString("abo_expired"));
        }

        // The initial capacity is the number of purchases.
        purchaseButtons = new OrderedMap(singleton.getPurchases().getPurchasesSize());

        // precreate buttons that are only created on demand
        if (!singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ABO).isEmpty()) {
            purchaseButtons.put(PurchasesAbstract.PurchaseOptions.ABO, new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_abo_6"),
                    PurchasesAbstract.PurchaseOptions.ABO, new PurchaseCondition(this, 0)));
        }

        if (!singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ABOYEAR).isEmpty()) {
            purchaseButtons.put(PurchasesAbstract.PurchaseOptions.ABOYEAR, new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_abo_12"),
                    PurchasesAbstract.PurchaseOptions.ABOYEAR, new PurchaseCondition(this, 1)));
        }

        if (!singleton.getPurchases().getShopId(PurchasesAbstract.PurchaseOptions.ADFREE).isEmpty()) {
            purchaseButtons.put(PurchasesAbstract.PurchaseOptions.ADFREE, new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_adfree"),
                    PurchasesAbstract.PurchaseOptions.ADFREE, new PurchaseCondition(this, 2)));
        }
    }

    /**
     * Checks the button and hides its "price" child, so the button must be an ExtendedButton
     * containing an actor named "price".
     */
    public static void markOwned(Group button) {
        ((ExtendedButton) button).changeChecked(true);
        Actor price = button.findActor("price");
        price.setVisible(false);
    }

    /**
     * Only ever adds owned markers or dims buttons, and never clears them. Calling it again after
     * a purchase is therefore enough to refresh the list.
     */
    public final void updateOwnedButtons() {

        // set marker on bought buttons
        for (Object button : purchaseButtons) {
            ObjectMap.Entry entry = (ObjectMap.Entry) button;

            // Undo and both subscriptions are handled separately below. Every other button is
            // marked if it was bought alone or if any subscription is active.
            if (entry.key == PurchasesAbstract.PurchaseOptions.UNDO || entry.key == PurchasesAbstract.PurchaseOptions.ABO || entry.key == PurchasesAbstract.PurchaseOptions.ABOYEAR) {
                continue;
            }

            if (singleton.getPurchases().getPurchase((PurchasesAbstract.PurchaseOptions) entry.key) || singleton.getPurchases().isAboBought()) {
                markOwned((Group) entry.value);
            }
        }

        // if abo bought show that undo is blocked
        if (singleton.getPurchases().isAboBought()) {
            markOwned((Group) purchaseButtons.get(PurchasesAbstract.PurchaseOptions.UNDO));
        }

        // disable the other abo option if one is bought
        PurchasesAbstract.PurchaseOptions otherOption;
        // The 6-month subscription is tested first, so if both are owned the yearly button is the
        // one dimmed. When purchasesData has no set for the other option, the method returns
        // without dimming it.
        if (singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABO)) {
            markOwned((Group) purchaseButtons.get(PurchasesAbstract.PurchaseOptions.ABO));
            otherOption = PurchasesAbstract.PurchaseOptions.ABOYEAR;

            if (singleton.purchasesData.getSetByEnum(otherOption) == null) {
                return;
            }
        } else if (singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR)) {
            markOwned((Group) purchaseButtons.get(PurchasesAbstract.PurchaseOptions.ABOYEAR));
            otherOption = PurchasesAbstract.PurchaseOptions.ABO;

            if (singleton.purchasesData.getSetByEnum(otherOption) == null) {
                return;
            }
        } else {
            return;
        }

        ((Group) purchaseButtons.get(otherOption)).getColor().a = 0.3f;
        ((Group) purchaseButtons.get(otherOption)).setTouchable(Touchable.disabled);
    }

    public void addCustomButtons() {
    }

    /**
     * Custom buttons are added before the style sets, so they appear after ad-free in the list.
     * updateOwnedButtons runs only once every button exists.
     */
    public final void initLayer(float scrollRegionWidth) {
        // add custom buttons used by subclasses
        addCustomButtons();

        // add the style buttons
        Array<DataSet> sets = (Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE);

        for (DataSet set : sets) {
            // The label key comes from the set index, so index 3 reads "menu_purchase_style3".
            // Style buttons pass mode 1 and background buttons pass mode 0.
            purchaseButtons.put(set.options, new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_style" + set.index), set.options, new PurchaseOrStylesCallable(this, set, 1)));
        }

        // add the background buttons
        Array<DataSet> backgroundsets = (Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND);
        for (DataSet set : backgroundsets) {
            purchaseButtons.put(set.options, new ExtendedButtonPurchase(singleton.getLocalString("menu_purchase_background" + set.index), set.options, new PurchaseOrStylesCallable(this, set, 0)));
        }

        updateOwnedButtons();

        // prepare buttons for group arrangement and add first text
        Array<Actor> buttonList = new Array<>(singleton.getPurchases().getPurchasesSize());

        // add hint text on restore button
        ExtendedLabel restoreDescription = new ExtendedLabel(singleton.getLocalString("purchase_hint_restore"), singleton.getFonts().getClearTextStyle(), (ButtonsAbstract.layout.buttonWidth - SingletonAbstract.unitScale), 0, singleton.getFonts().getClearFontScale(), true, Align.left);
        restoreDescription.shrinkSize();

        buttonList.add(restoreDescription);

        // Width of the first button in insertion order, used to wrap the subscription info text.
        // This expects the map to hold at least one button.
        float firstButtonWidth = ((Group) purchaseButtons.get(purchaseButtons.orderedKeys().first())).getWidth();

        for (Object button : purchaseButtons) {
            ObjectMap.Entry entry = (ObjectMap.Entry) button;

            // A headline goes before the first button of each section: ad-free, 6-month
            // subscription (followed by its info text), first style set and first background set.
            // The yearly button gets no headline and follows the 6-month one.
            Actor headline;
            if (entry.key == PurchasesAbstract.PurchaseOptions.ADFREE) {
                headline = singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_adfree"), true);
                buttonList.add(headline);
            } else if (entry.key == PurchasesAbstract.PurchaseOptions.ABO) {
                headline = singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_abo"), true);
                buttonList.add(headline);

                ExtendedLabel description = new ExtendedLabel(singleton.getLocalString("menu_purchase_abo_info"), singleton.getFonts().getClearTextStyle(), firstButtonWidth, singleton.getFonts().getClearFontScale(), true, Align.left);
                description.setColor(singleton.getAssets().getTextColor());

                buttonList.add(description);
            } else if (((Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE)).size > 0 && entry.key == ((Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE)).first().options) {
                headline = singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_graphicsets"), true);
                buttonList.add(headline);
            } else if (((Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND)).size > 0 && entry.key == ((Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND)).first().options) {
                headline = singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_backgrounds"), true);
                buttonList.add(headline);
            }
            buttonList.add((Actor) entry.value);
        }

        // arrange buttons in the group
        Actor[] actors = singleton.getButtons().buildButtonGroup(scrollRegionWidth, buttonList);

        // buildButtonGroup returns the scroll pane first and the arranged group second. Both are
        // added to the stage.
        purchaseScrollPane = (ScrollPane) actors[0];

        Group purchaseGroup = (Group) actors[1];

        stage.addActor(purchaseScrollPane);

        stage.addActor(purchaseGroup);

        // Restore button
        restoreButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_purchase_restore"));
        restoreButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A dimmed button (opacity below 0.9) still swallows the touch but does not start
                // a restore.
                if (restoreButton.getColor().a < 0.9f) {
                    return true;
                }

                singleton.getPurchases().startRestore();

                return true;
            }
        });

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();

        stage.addActor(restoreButton);

        stage.addActor(homeButton);

        ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{restoreButton, homeButton});

        // add description next to the restore button
        float descLabelWidth = homeButton.getX() - restoreButton.getRight() - SingletonAbstract.unitScale * 1.5f;
        float descLabelHeight = restoreButton.getHeight() - SingletonAbstract.unitScale;

        ExtendedLabel purchaseDescription = new ExtendedLabel(singleton.getLocalString("purchase_hint"), singleton.getFonts().getClearTextStyle(), descLabelWidth, descLabelHeight, singleton.getFonts().getClearFontScale(), true, Align.left);

        // Centred vertically on the restore button and one unit shorter than it.
        purchaseDescription.setPosition(restoreButton.getRight() + SingletonAbstract.unitScale * 1.5f, restoreButton.getY() + restoreButton.getHeight() / 2 - purchaseDescription.getHeight() / 2);
        purchaseDescription.fitFontSizeIfBigger(false, true);

        stage.addActor(purchaseDescription);

        // scroll to the pack button that is pushed
        singleton.scrollToButtonPack(pendingPackIndex, pendingSetIndex, pendingItemIndex, purchaseScrollPane, purchaseButtons);

        // reset initiation data after pending event is triggered
        pendingPackIndex = -1;
        // Cleared after scrolling, so a later visit to this screen does not jump to the same item
        // again.
        pendingSetIndex = -1;
        pendingItemIndex = -1;
    }

    @Override
    public void messageReceiver(String message) {
        // Null and empty messages are ignored. "undo#OK" must match exactly, while the other
        // answers only need to contain their marker.
        if (message != null && !message.isEmpty()) {

            // request the undo purchase
            if (message.equals("undo#OK")) {
                singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.UNDO);
            } // if purchase was successfully finished update all buttons
            else if (message.contains("purchased#OK")) {
                // A finished purchase re-runs the marking, so the new item shows as owned without
                // rebuilding the list.
                updateOwnedButtons();
            } // request the 6 month subscription
            else if (message.contains("abo6hint#OK")) {
                singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ABO);
            } else if (message.contains("abo12hint#OK")) {
                singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR);
            }
        }
    }
}
