/*
 * Entry point of the game: the constructor fills the shared Singleton with the platform services
 * and asset holders it is given and resets three static flags of SingletonAbstract. Each screen
 * setter then builds a new screen bound to this game and passes it to setScreen, so no screen
 * instance is reused between calls.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.CountryManager;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.HasiDebug;
import de.belladex.hasi.LanguagesManager;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.PurchasesData;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Game entry point: sets up the shared singleton and switches between screens.
 */
public abstract class MagicAlchemist extends GameAbstract {
	
	@Override
	public Singleton getSingleton() {
		return Singleton.getInstance();
	}
	
	@Override
	public final void setCheckScoresScreen() {
		setScreen(new ScreenCheckScores(this));
	}
	
	@Override
	public final void setConsentScreen(ScreenAbstract.SceneType sceneType) {
		setScreen(new ScreenConsent(this, sceneType));
	}
	
	/**
	 * Any scene type not covered by a dedicated setter falls back to the menu screen; sceneType
	 * itself is ignored.
	 */
	@Override
	public void otherScreenTypes(ScreenAbstract.SceneType sceneType) {
		setMenuScreen();
	}
	
	@Override
	public final void setCreditsScreen() {
		setScreen(new ScreenCredits(this));
	}
	
	@Override
	public final void setHighscoreScreen() {
		setScreen(new ScreenHighscores(this));
	}
	
	@Override
	public final void setOptionsScreen() {
		setScreen(new ScreenOptions(this));
	}
	
	@Override
	public final void setPromotionScreen() {
		setScreen(new ScreenPromotion(this));
	}
    
    @Override
    public final void setPurchaseScreen() {
    	setScreen(new ScreenPurchase(this));
    }
    public MagicAlchemist(SingletonAbstract.GameVersions version, 
    		GetLocale getLocale, AdHandler adHandler, NativeTextView textView,
    		Purchases purchases, ScreenHelper screenHelper,
    		Assets assets, StylesAbstractLocal styles, Positions positions,
    		AssetsSounds sounds, AssetsFonts fonts) {
		super();
		// The version is stored statically before the singleton is fetched and filled.
		SingletonAbstract.gameVersion = version;
		Singleton singleton = Singleton.getInstance();
		// The country manager is built from the locale that the GetLocale argument reports.
		singleton.countryManager = new CountryManager(
				getLocale.getLocale());
		singleton.languages = new LanguagesManager();
		singleton.purchasesData = new PurchasesData();
		// The debug helper gets both this game and the singleton it is being stored in.
		singleton.debug = new HasiDebug(this, singleton);
		singleton.adHandler = adHandler;
		singleton.textView = textView;
		// flag, initialized and landscape are static, so they are cleared here for each new game
		// object.
		SingletonAbstract.flag = false;
		SingletonAbstract.initialized = false;
		SingletonAbstract.landscape = false;
		singleton.assets = assets;
		singleton.positions = positions;
		singleton.purchases = purchases;
		singleton.sounds = sounds;
		singleton.fonts = fonts;
		singleton.screenHelper = screenHelper;
		singleton.styles = styles;
	}
    
	@Override
	public void setTestBackgroundScreen() {
		setScreen(new ScreenTestBackground(this));
	}
	
	@Override
	public final void setTipsScreen() {
		setScreen(new ScreenTips(this));
 	}
	
	@Override
	public final void setStylesScreen() {
		setScreen(new ScreenStyles(this));
	}
	
	@Override
	public void setScreenSandPainting() {
		setScreen(new ScreenSandPainting(this));
	}
	
	@Override
	public final void setTestScreen() {
		setScreen(new ScreenTest(this));
	}
	
	@Override
	public final void setTrialScreen() {
		setScreen(new ScreenTrial(this));
	}
}
