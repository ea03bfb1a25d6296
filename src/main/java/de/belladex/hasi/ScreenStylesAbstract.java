/*
 * Builds the style screen: a scrolling list of background and graphic-style options, each a Group
 * stored in optionGroups under its purchase option. The constructor derives all sizes from the
 * shared button size and marks one newly added option as pending for scrolling. initLayer must be
 * called afterwards; it fills items, builds the scroll pane and buttons, scrolls to the pending
 * option and checks the stored background. selectBackground and selectStyle later toggle the
 * checked state of each row's button by list position. Subclasses supply the style previews and
 * startGame, while tryGame runs a one-second countdown before a delayed start.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Scaling;

public abstract class ScreenStylesAbstract extends ScreenAbstract {

    /**
     * -1 means nothing pending. The constructor sets one of these two when an update message
     * applies, and initLayer uses them to scroll and then resets both to -1.
     */
    public static int pendingBackgroundIndex = -1;
    public static int pendingStyleIndex = -1;
	/**
	 * Maps each PurchaseOptions value to its row Group, with backgrounds inserted first and then
	 * styles. The select methods and scrollToButtonPack look rows up here.
	 */
	public OrderedMap optionGroups;
	public ScrollPane scrollPane;
	/**
	 * Actors in display order; buildButtonGroup turns this list into the scrolling content.
	 */
	public final Array items = new Array(16);
	public final float contentWidth;
	public final float spacing;
	public final float buttonWidth;
	public final float buttonMargin;
	public final float previewSize;
	
	public ScreenStylesAbstract(GameAbstract gameAbstract) {
		super(gameAbstract, SceneType.SCENE_STYLES);
		
		// Example: with buttonSize 120, spaceWidth is 100, buttonWidth 90, buttonMargin 112.5 and
		// previewSize 90.
		float previewWidth = ButtonsAbstract.buttonSize;
		float spaceWidth = previewWidth/1.2f;
		contentWidth = ButtonsAbstract.layout.contentWidth;
		spacing = SingletonAbstract.unitScale/2f;
		buttonWidth = spaceWidth*0.9f;
		buttonMargin = buttonWidth*1.25f;
		previewSize = buttonWidth/1f;
		// Number of one-second countdown steps that tryGame runs before the game starts.
		repeatCount = 5;

        // When the NEWSTYLE check returns false, the last style becomes pending; the background
        // check is only used if the style check returned true. If the list size is 0, the index
        // becomes -1, which means none.
        boolean styleMsg = singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
        boolean backgroundMsg = singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);

        if(!styleMsg){
            pendingStyleIndex = singleton.getPurchases().getPurchasesStyleSize()-1;
        }
        else if(!backgroundMsg){
            pendingBackgroundIndex = singleton.getPurchases().getPurchasesBackgroundSize()-1;
        }



	}
	
	
	
	//############# BACKGROUND ############
    
    public final void selectBackground(int idx){
    	// Only backgrounds that are bought, or all of them when the subscription is active, have
    	// their button updated. The entry whose list position equals idx is checked and every
    	// other updated entry is unchecked.
    	int size = singleton.getPurchases().getPurchasesBackgroundSize();
    	
    	for(int ii=0;ii<size;ii++){
    		PurchasesAbstract.PurchaseOptions opt = singleton.getPurchases().getPurchaseOptionBackground(ii);
    		
    		if(!singleton.getPurchases().getPurchase(opt) && !singleton.getPurchases().isAboBought())
    			continue;
    		
    		try{
    		// Child 0 is the start or buy button, since it is added to the row first. If that cast
    		// throws, child 1 is used instead.
    		updateCheckedState((ExtendedButton)((Group)optionGroups.get(opt)).getChild(0), ii==idx);
    		}
    		catch(Exception p){
    			updateCheckedState((ExtendedButton)((Group)optionGroups.get(opt)).getChild(1), ii==idx);
    		}
    		
    	}
    }

	/**
	 * Returns the preview shown left of a style row; createOptionStyle passes a square of
	 * previewSize, with defaultSet true when the style is owned.
	 */
	public abstract Group getPreviewObjects(int index, float width, float height, boolean defaultSet);
	
	//############# STYLE ############

    public final void selectStyle(int idx){
    	int size = singleton.getPurchases().getPurchasesStyleSize();
    	
    	for(int ii=0;ii<size;ii++){
    		// Unlike backgrounds, every style is updated regardless of ownership, and the selected
    		// row is made untouchable so it cannot be pressed again.
    		PurchasesAbstract.PurchaseOptions opt = singleton.getPurchases().getPurchaseOptionStyle(ii);

    		((Group)optionGroups.get(opt)).setTouchable(ii==idx ? Touchable.disabled : Touchable.enabled);


			
    		try{
			updateCheckedState((ExtendedButton)((Group)optionGroups.get(opt)).getChild(0), ii==idx);
    		}
    		catch(Exception p){
    			updateCheckedState((ExtendedButton)((Group)optionGroups.get(opt)).getChild(1), ii==idx);
    		}
    	}

    }

	public abstract void startGame(int idx, int otherStyle);

	/**
	 * A checked button hides its label; unchecking does not make the label visible again.
	 */
	public static void updateCheckedState(ExtendedButton button, boolean isChecked){
		if (isChecked && button.label != null) {
			button.label.setVisible(false);
		}
		button.changeChecked(isChecked);
	}

    public final void initLayer(float unitsPerPixelScrollHeight)
    {
		int numBG = singleton.getPurchases().getPurchasesBackgroundSize();
		int numStyles = singleton.getPurchases().getPurchasesStyleSize();
	    // Initial capacity covers all background and style rows.
	    optionGroups = new OrderedMap(numBG+numStyles);

	    // The preview info block and its separator are only added when getPreviewInfo returns a
	    // group, which subclasses may override to return null.
	    Group previewImageGroup = getPreviewInfo();
	    if (previewImageGroup != null) {
			items.add(previewImageGroup);
			items.add(singleton.getButtons().getSeperator());
		}

	    if(numBG>0) {
			items.add(singleton.getButtons().createStandardHeadline(singleton.getLocalStringCheck("menu_purchase_headline_backgrounds"), true));
		}
	    
		// The list of background DataSets comes from purchasesData grouped by modus; each set's
		// options value is the map key for its row.
		Array<DataSet> options = (Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.BACKGROUND);

	    for(DataSet set : options){
	    	optionGroups.put(set.options, createOptionBackground(set));
	    	items.add(optionGroups.get(set.options));
	    }

	    // STYLES
		Group gg ;
	    // The style headline is always added, even when no backgrounds exist, and its "comment"
	    // label is centred.
	    gg = singleton.getButtons().createTextGroup(singleton.getLocalString("menu_style_headline_graphicsets"), true, true);
	    ((ExtendedLabel)gg.findActor("comment")).setAlignment(Align.center);
	    items.add(gg);

	    options = (Array<DataSet>) singleton.purchasesData.setsByModus.get(DataSet.Modus.STYLE);

		for(DataSet set : options) {
	    	optionGroups.put(set.options, createOptionStyle(set));
	    	items.add(optionGroups.get(set.options));
	    }



		// Hides the separator on the last background row and the last style row so neither section
		// ends with a line. The style lookup assumes at least one style exists.
		if(numBG>0){
		      (((Group) optionGroups.get(singleton.getPurchases().getPurchaseOptionBackground(numBG-1)))).findActor("SEPERATOR").setVisible(false);
		}
		      (((Group) optionGroups.get(singleton.getPurchases().getPurchaseOptionStyle(numStyles-1)))).findActor("SEPERATOR").setVisible(false);
 	    
	    // Element 0 is the scroll pane holding the items; element 1 is a second actor that is also
	    // added to the stage.
	    Actor[] buttonGroup= singleton.getButtons().buildButtonGroup(unitsPerPixelScrollHeight, items);
	    scrollPane = (ScrollPane) buttonGroup[0];
		stage.addActor(scrollPane);
		stage.addActor(buttonGroup[1]);

		ExtendedButton homeButton = singleton.getButtons().getHomeButton();
	    ExtendedButton inappButton = singleton.getButtons().getInAppPurchasesButton();
		stage.addActor(inappButton);
		stage.addActor(homeButton);

		ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{inappButton, homeButton});

		// When scrollToButtonPack returns 0, the pane is laid out and jumped to the bottom at
		// once, since updateVisualScroll skips the scroll animation. ActionRunnable with code 8
		// then runs after 0.5 s.
		if(0 == singleton.scrollToButtonPack(-1, pendingStyleIndex, pendingBackgroundIndex, scrollPane, optionGroups)){
			scrollPane.layout();
			scrollPane.setScrollPercentY(100f);
			scrollPane.updateVisualScroll();
			scrollPane.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new ActionRunnable(this, 8))));
		}
		// Cleared here so a later screen instance does not scroll to the same option again.
		pendingStyleIndex = -1;
		pendingBackgroundIndex = -1;
	    
	    // The stored background index is unboxed from styleMap, so a missing entry would throw
	    // here.
	    selectBackground((Integer)PrefsAbstract.styleMap.get(PrefsAbstract.StyleOptions.BACKGROUND));
    }
    
    public Group getPreviewInfo(){
    	// The icon is 80 % of previewSize, the text sits to its right and is top-aligned, and the
    	// row height is the taller of the text plus spacing or the icon.
    	float size = previewSize*0.8f;
    	Image imgInfo = new Image(singleton.getAssets().getRegion("button_preview"));
    	imgInfo.setBounds(0, 0, size, size);
    	Actor fontLabelInfo = singleton.getButtons().createStandardText(singleton.getLocalString("menu_purchase_preview_info"), 0.8f, size);
        fontLabelInfo.setPosition(size+spacing, size-fontLabelInfo.getHeight());
        
        float groupheight = Math.max(fontLabelInfo.getHeight()+spacing, imgInfo.getHeight());

        Group optionColor = new Group();
        optionColor.setTransform(false);
        optionColor.setSize(contentWidth, groupheight);
        
        optionColor.addActor(imgInfo);
        optionColor.addActor(fontLabelInfo);
        
        return optionColor;
    }
    
    private Group createOptionBackground(final DataSet dataSet){

    	// One index selects the localized text key, the purchase option and the preview image for
    	// this row.
    	final int index = dataSet.index;
    	
    	String text = singleton.getLocalString("menu_purchase_background"+index);
    	final PurchasesAbstract.PurchaseOptions purchaseBackground = singleton.getPurchases().getPurchaseOptionBackground(index);

		// Counts as owned when the set is enabled or the subscription is active; owned rows get a
		// single start button instead of buy and test buttons.
		boolean isChecked = dataSet.enabled || singleton.getPurchases().isAboBought();
    	
     	// The text gets whatever width remains after the preview, the button margin and 2.5
     	// spacings.
     	Actor textGroup = singleton.getButtons().createTextGroup(text, contentWidth-previewSize-buttonMargin-spacing*2.5f, 0.9f, true, false);
     	float imageHeight = previewSize*1.2f;
        
        Group group = new Group();
        group.setSize(previewSize, imageHeight);
	    group.setOrigin(Align.top);
	    group.setTransform(false);
	    
	    
        Image img = new ExtendedImage(singleton.getAssets().getRegion(singleton.getStyles().getBackgroundPreviewFilename(index)));
	    // The image is inset by 2 units over a full-size white image, which leaves a 2-unit white
	    // frame. For FORKIDS the frame is hidden and the image is scaled to fit.
	    img.setBounds(2, 2, previewSize-4, imageHeight-4);
	    
	    Image borderwhite = new ExtendedImage(singleton.getAssets().getRegion("white"));
	    borderwhite.setBounds(0, 0, previewSize, imageHeight);
	    group.addActor(borderwhite);
        group.addActor(img);
	    
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS){
			borderwhite.setVisible(false);
			img.setScaling(Scaling.fit);
		}

	    Actor button;
	    
	    // the int argument selects the action the callable performs
		if (isChecked) {
			button = singleton.getButtons().createImageButton(buttonWidth, new ScreenStylesCallable(this, dataSet, 2));
		} else {

			// The test button is at least as wide as the preview.
			float previewWidth = Math.max(previewSize, buttonWidth*0.95f);

			ExtendedButton buttonBuy;
			ExtendedButton buttonTest;

			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN ||
                    SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
				buttonBuy = singleton.getButtons().createImageButton("button_buy", buttonWidth);
				buttonTest = singleton.getButtons().createImageButton("button_preview", previewWidth);
			} else {
				buttonBuy = singleton.getButtons().createLabelButton(singleton.getLocalString("styles-activate"), buttonWidth);
				buttonTest = singleton.getButtons().createLabelButton(singleton.getLocalString("styles-test"), previewWidth);
			}
			buttonTest.setName("BUTTONPREVIEW");
			buttonBuy.setSecondCall(new ScreenStylesCallable(this, dataSet, 3));
			buttonTest.setSecondCall(new ScreenStylesCallable(this, dataSet, 4));

			// The test button is centred under the preview and hangs 2 × spacing below the preview
			// group's bottom edge.
			buttonTest.setPosition(group.getWidth()/2-buttonTest.getWidth()/2, -2*spacing);
			group.addActor(buttonTest);
			button = buttonBuy;
	    }
		// The row's main button is named "BUTTONSTART" whichever branch created it.
		button.setName("BUTTONSTART");

	     // Row height is the taller of the text plus spacing and the preview; for example, text 70
	     // with spacing 10 against a preview of 108 gives 108.
	     float groupheight = Math.max(textGroup.getHeight()+spacing, group.getHeight());

	    //OPTION GROUP
	    Group optionGroup = new Group();
	    optionGroup.setTransform(false);
	    optionGroup.setSize(contentWidth, groupheight);
	    optionGroup.setUserObject(purchaseBackground);

	    // The preview and text are top-aligned within the row, and the main button at the right
	    // edge is top-aligned too.
	    group.setY(optionGroup.getHeight()-group.getHeight());
	    textGroup.setPosition(previewSize+spacing, optionGroup.getHeight()-textGroup.getHeight());

	    button.setPosition(contentWidth-buttonMargin, groupheight-button.getHeight());
	    
	    optionGroup.addActor(button);
	    optionGroup.addActor(group);
		optionGroup.addActor(textGroup);
		// The separator is added last; initLayer finds it by the name "SEPERATOR" to hide it on
		// the last row.
		optionGroup.addActor(singleton.getButtons().getSeperator());
	    
    	return optionGroup;
    }
    
    /**
     * The localized message must contain '#', because the part after the first '#' is used as the
     * countdown text. The sequence runs ScreenCallbackTask and waits 1 s, repeatCount times, then
     * runs DelayedStartRunnable with idx and otherStyle; with repeatCount 5 the start comes after
     * about 5 s.
     */
    public void tryGame(int idx, int otherStyle){
        String actionText = singleton.getLocalString("message_try_styles_wait");
		actionText = actionText.split("#")[1];
        MessageGroup mg = singleton.getMessageBox().showInfoNoTouch("message_try_styles_wait");
        SequenceAction seq = Actions.sequence(Actions.repeat(repeatCount, Actions.sequence(
                Actions.run(new ScreenCallbackTask(this, mg, actionText)), Actions.delay(1f))), Actions.run(new DelayedStartRunnable(this, mg, actionText, idx, otherStyle)));
        stage.addAction(seq);
    }
    
    public int repeatCount;

    private Group createOptionStyle(final DataSet dataSet)
    {
       	final PurchasesAbstract.PurchaseOptions stylePurchases = dataSet.options;
       	final int index = dataSet.index;
       	
    	String text = singleton.getLocalString("menu_purchase_style"+index);
       	
		boolean isChecked = dataSet.enabled || singleton.getPurchases().isAboBought();
     
     	Actor textGroup = singleton.getButtons().createTextGroup(text, contentWidth-previewSize-buttonMargin-spacing*2.5f, 0.9f, true, false);
        // Preview size and defaultSet come from this row: previewSize square, with isChecked as
        // the ownership flag.
        Group group = getPreviewObjects(index, previewSize, previewSize, isChecked);

	    ExtendedButton button;
	    ExtendedButton buttonPlay = null;
	    
		if (isChecked) {

			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN ||
                    SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
				button = singleton.getButtons().createImageButton("button_play", buttonWidth);
			} else {
				button = singleton.getButtons().createLabelButton(singleton.getLocalString("styles-start"), buttonWidth);
			}
			// An owned style gets a play button whose second call hands the button and data set to
			// DelayedActionCallable.
			button.setSecondCall(new DelayedActionCallable(this, button, dataSet));
		} else {

			ExtendedButton buttonTest;

			// The test button takes the smaller of 90 % of the preview and 80 % of the button
			// width.
			float previewWidth = Math.min(previewSize*0.9f, buttonWidth*0.8f);

			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN ||
                    SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
				button = singleton.getButtons().createImageButton("button_buy", buttonWidth);
				buttonTest = singleton.getButtons().createImageButton("button_preview", previewWidth);
			} else {
				button = singleton.getButtons().createLabelButton(singleton.getLocalString("styles-activate"), buttonWidth);
				buttonTest = singleton.getButtons().createLabelButton(singleton.getLocalString("styles-test"), previewWidth);
			}

			// Callable modes 0 and 1 go to the buy and test buttons of an unowned style, while
			// modes 2 to 4 are used by background rows.
			button.setSecondCall(new ScreenStylesCallable(this, dataSet, 0));
			buttonTest.setSecondCall(new ScreenStylesCallable(this, dataSet, 1));

			// Centred horizontally on the preview at y 0. It is added to the row itself, not to
			// the preview group, so it sits at the row's bottom edge.
			buttonTest.setPosition(group.getWidth()/2 - buttonTest.getWidth()/2, 0);
			buttonPlay = buttonTest;
		}

	     float groupheight = Math.max(textGroup.getHeight()+spacing, group.getHeight());

	    //OPTION GROUP
	    Group optionGroup = new Group();
	    optionGroup.setTransform(false);
	    optionGroup.setSize(contentWidth, groupheight);
	    optionGroup.setUserObject(stylePurchases);

	    group.setY(optionGroup.getHeight()-group.getHeight());
	    textGroup.setPosition(previewSize+spacing, optionGroup.getHeight()-textGroup.getHeight());
	    
	    // Style buttons are vertically centred in the row, whereas background buttons are
	    // top-aligned.
	    button.setPosition(contentWidth-buttonMargin, groupheight /2 -button.getHeight()/2);
	    
	    optionGroup.addActor(button);
		optionGroup.addActor(group);
		optionGroup.addActor(textGroup);
		
		// buttonPlay holds the test button and is set only for unowned styles.
		if(buttonPlay!=null){
	    optionGroup.addActor(buttonPlay);
		}
		
		optionGroup.addActor(singleton.getButtons().getSeperator());
	    
    	return optionGroup;
    }

}
