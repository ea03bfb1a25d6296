/*
 * Runs an ordered list of load parts, starting one part per rendered frame once the assets report
 * an update and the game is not paused. A subclass builds the layout and may supply progressLabel,
 * which shows the share of parts started so far. Each part's time goes into a log, and COMPLETE
 * hands that log to the debug helper before switching to the menu or to a desktop screenshot flow.
 * An orientation change rebuilds the layout and makes COMPLETE use a transition.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Locale;

public abstract class ScreenLoadingAbstract extends ScreenAbstract {
	/**
	 * When true, COMPLETE switches to the menu with a transition instead of directly.
	 */
	protected final boolean finishTransition;
	/**
	 * May stay null, in which case updateProgress does nothing.
	 */
	protected ExtendedLabel progressLabel;
	private final Array<LoadParts> loadParts;
	/**
	 * Index of the next part to start; it is incremented before the part runs.
	 */
	private int partIndex;
	private int progress;
	protected boolean orientationChanged= false;
	protected LoadParts currentPart;
	/**
	 * Each step appends " (time ms)\n" followed by the new part's name, so every time lands after
	 * the name of the part before it, as in "start (..ms)\ngraphics (..ms)\nparticle".
	 */
	private final StringBuilder loadingLog;
	private final PerformanceTest stepTimer;
	private final PerformanceTest totalTimer;

	public enum LoadParts {
		ADS,GRAPHICS,PARTICLE,FONTS,MUSIC, SOUND,PREPARE,COMPLETE,PLAYMUSIC,ALL
	}

	public ScreenLoadingAbstract(GameAbstract game, boolean finishTransition) {
		super(game,SceneType.SCENE_LOAD);

		// ADS is first, if present, so the ad handler starts before everything else. MUSIC and
		// SOUND are skipped when their alpha is 0. PLAYMUSIC starts the chosen track once the
		// prepared assets are taken over. COMPLETE must stay last, because it switches screens.
		loadParts = new Array<LoadParts>(true, 8);
		final SingletonAbstract singleton= this.singleton;
		if (singleton.getAdHandler().canShowAds() && !singleton.getPurchases().isAdfree())
			loadParts.add(LoadParts.ADS);
		loadParts.add(LoadParts.GRAPHICS);
		loadParts.add(LoadParts.PARTICLE);
		loadParts.add(LoadParts.FONTS);
		if (PrefsAbstract.defaultAlpha >0)
			loadParts.add(LoadParts.MUSIC);
		if (PrefsAbstract.maxAlpha >0)
			loadParts.add(LoadParts.SOUND);
		loadParts.add(LoadParts.PREPARE);
		loadParts.add(LoadParts.PLAYMUSIC);
		loadParts.add(LoadParts.COMPLETE);

		partIndex=0;
		progress=0;
		// Starting on the first part keeps isLoadingComplete false, so render begins loading.
		currentPart=loadParts.get(partIndex);
		this.finishTransition=finishTransition;
		loadingLog =new StringBuilder("start");

		buildLayout();

		stepTimer = new PerformanceTest();
		stepTimer.start();
		totalTimer = new PerformanceTest();
		totalTimer.start();

		// First shows the percentage after 0.2; the label must exist by then.
		stage.addAction(Actions.sequence(Actions.delay(.2f), Actions.run(new Runnable() { @Override public void run() {
			updateProgress(0);
		}})));
	}

	/**
	 * Called from the constructor and again after stage.clear() in changeOrientation, so it must
	 * add every actor anew. Its return value is not used here.
	 */
	protected abstract Group buildLayout();

	/**
	 * A nonzero percent above the current progress replaces it, rounded. The shown value is
	 * clamped to 0..100, and reaching 100 stops the label's actions.
	 */
	protected void updateProgress(float percent){
		if (progressLabel !=null) {
			if ((percent!=0) && (percent>progress))
				progress=Math.round(percent);
			else
				progress+=  MathUtils.clamp(progress,0,98);
			int clamped= MathUtils.clamp(progress,0,100);

			progressLabel.setText(clamped +"%");
			if (clamped==100)
				progressLabel.clearActions();
		}
	}

	private void loadNextPart(boolean showDelay) {
		// A call after the list is exhausted only reports an error.
		if (partIndex >=loadParts.size){
			SingletonAbstract.errorMessage("progresscounter");
			return;
		}
		float time=0;
		// showDelay is true only when PLAYMUSIC chains into the next part; the step timer then
		// keeps running and the logged time is 0.
		if (!showDelay) {
			time= stepTimer.calculate();
			stepTimer.start();
		}
		currentPart=loadParts.get(partIndex);
		final SingletonAbstract singleton= this.singleton;
		// ADS and PLAYMUSIC get no log entry.
		if ((currentPart!=LoadParts.PLAYMUSIC) && (currentPart!=LoadParts.ADS))
			loadingLog.append(" (").append(time).append("ms)\n").append(currentPart.toString().toLowerCase(Locale.US));
		partIndex++;
		// Counts the part just started: with 9 parts, the third one shows 100/9*3, which is 33%.
		updateProgress(100.0f/ loadParts.size*partIndex);

		// Parts that break go on to waitUntilLoadingFinished below; parts that return skip it.
		switch (currentPart){
			case PREPARE:
				singleton.getAssets().getAssets();
				break;
			case GRAPHICS:
				singleton.textView.init();
				singleton.getAssets().loadGraphics();
				break;
			case PARTICLE:
				singleton.getAssets().loadParticle(null);
				break;
			case FONTS:
				final AssetsFontsAbstract fonts= singleton.getFonts();
				// Only built while clearFont is null. The font is queued under the name
				// clearfont.ttf with these parameters.
				if (fonts.clearFont == null) {
					FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
					int outlineWidth=1;
					// Font size is 1.5 times unitScale, clamped to 12..42. Sizes over 30 get a 2px
					// outline.
					int fontSize1= MathUtils.round(MathUtils.clamp(SingletonAbstract.unitScale*1.5f, 12,42));
					// For example, a unitScale of 24 gives 36 and a 2px outline, while 6 gives 9,
					// which is clamped to 12.
					if (fontSize1 >30) outlineWidth=2;
					Color fontColor1= new Color(DefinedColors.clearFont);

					params.fontFileName = "font/std_magic.ttf";
					params.fontParameters.size = fontSize1;
					params.fontParameters.borderWidth = 1;
					params.fontParameters.color = fontColor1;
					params.fontParameters.shadowColor = new Color(0, 0, 0, 0.8f);
					// The outline width is used as the shadow offset; borderWidth stays 1.
					params.fontParameters.shadowOffsetX = outlineWidth;
					params.fontParameters.shadowOffsetY = outlineWidth;
					params.fontParameters.characters = "abcdefghijklmnopqrstuvwxyzABCDEFFGHIJKLMNOPQRSTUVWXYZ0123456789\u00f6\u00e4\u00fc\u00d6\u00c4\u00dc #().-+,:!?'\u00a9*[]\"/=@$\u00a7%\u2764\u00df\u2019<>&";
					params.fontParameters.minFilter = params.fontParameters.magFilter = Texture.TextureFilter.Linear;
					params.fontParameters.packer = fonts.pixmapPacker;

					// These game versions override colours and offsets; every other version keeps
					// the defaults set above.
					switch (SingletonAbstract.gameVersion) {
						case SHUFFLE:
							params.fontParameters.borderWidth = 0;
							params.fontParameters.shadowColor = new Color(0, 0, 0, 1f);
							break;
						case MINDSENSUS:
							params.fontParameters.color = new Color(0, 0, 0, 0.2f);
							params.fontParameters.shadowOffsetX = 0;
							params.fontParameters.shadowOffsetY = 0;
							break;
						case UNDERTHESEA:
							params.fontParameters.color = new Color(0.1f, 0.5f, 0.5f, 0.6f);
							params.fontParameters.shadowColor = new Color(0f, 0.1f, .1f, 0.9f);
							params.fontParameters.shadowOffsetX = 0;
							params.fontParameters.shadowOffsetY = 0;
							break;
						case FORKIDS:
							params.fontParameters.color = new Color(Color.WHITE);
							params.fontParameters.borderColor = new Color(DefinedColors.forKids);
							params.fontParameters.color.a=1;
							break;
					}

					fonts.game.getAssets().load("clearfont.ttf", BitmapFont.class, params);
				}

				// The standard and score fonts load only once, but the menu font is loaded on
				// every FONTS part.
				if (fonts.standardFont == null)
					fonts.loadStdFont();
				if (fonts.scoreFont == null)
					fonts.loadScoreFont();
				fonts.loadMenuFont();
				break;
			case MUSIC:
				final AssetsSoundsAbstract sounds= singleton.getSounds();
				// Loads music only when music is enabled and a track is chosen, which means
				// initialState > 0.
				if ((PrefsAbstract.defaultAlpha >0) && (PrefsAbstract.initialState>0))
					sounds.loadMusic(PrefsAbstract.initialState);
				break;
			case SOUND:
				singleton.getSounds().loadSounds(false);
				break;
			case PLAYMUSIC:
				final AssetsSoundsAbstract sounds2= singleton.getSounds();
				// Caches the chosen track if no player exists for it yet, then starts it.
				if ((PrefsAbstract.defaultAlpha >0) && (sounds2.musicPlayers.get(PrefsAbstract.initialState)==null))
					sounds2.cacheMusic(PrefsAbstract.initialState);
				singleton.getSounds().playMusic();
				// Goes straight into the next part (COMPLETE) in the same frame, without waiting
				// for an asset update.
				loadNextPart(true);
				return;
			case ADS:
				// Returns without waiting; the next part starts once render sees an asset update.
				singleton.getAdHandler().init();
				return;
			case COMPLETE:
				// Stops the pending delayed progress update so it cannot overwrite the final 100%.
				stage.getRoot().clearActions();
				updateProgress(100);
				loadingLog.append(" after ").append(totalTimer.calculate()).append("ms");
				singleton.getHasiDebug().addToLoadingString(loadingLog.toString());

				if (Gdx.app.getType()==Application.ApplicationType.Desktop) {
					if (singleton.getFonts().getStandardTextStyle().font.getRegions().size>1)
						Gdx.app.log("Magic Alchemist", "regionS:"+singleton.getFonts().getStandardTextStyle().font.getRegions().size);

					// screenshot modes: 101 title, 102 english, 103 german, other positive values a single shot
					if (SingletonAbstract.screenshotMode ==101) {
						game.setNewScreen(SceneType.SCENE_SCREENSHOTTITLE,false);
						return;
					}
					else if ((SingletonAbstract.screenshotMode ==102) || (SingletonAbstract.screenshotMode ==103)) {
							// Mode 102 selects "USA" and 103 selects "DEU" before the menu is
							// opened with hints.
							singleton.getCountryManager().setOptionLanguage(SingletonAbstract.screenshotMode ==102?"USA":"DEU");
							singleton.getLocal().init(singleton.getCountryManager().getOptionLanguage());
							singleton.getScreenShot().setHints(true);
							game.setNewScreen(SceneType.SCENE_MENU,false);
							// Waits this many seconds per game version before the shot, which is
							// then posted to the application thread.
							float delayTime= 4;
							if (SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.CLASSIC)
								delayTime= 2.22f;
							else if (SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.SPRINGTIME)
								delayTime= 10;
							else if (SingletonAbstract.gameVersion== SingletonAbstract.GameVersions.FORKIDS)
								delayTime= 7;
							Timer.schedule(new Timer.Task() {
								 @Override
								 public void run() { Gdx.app.postRunnable(new Runnable() { @Override public void run() {
									 singleton.getScreenShot().getShot(game,0,0, SingletonAbstract.screenshotMode);
								 }}); }
							 }, delayTime);
							return;
					} else if (SingletonAbstract.screenshotMode >0) {
						singleton.getScreenShot().getShot(game,0,0, SingletonAbstract.screenshotMode);
						return;
					}
				}
				// the transition overlay needs the loaded pack and emitters
				game.setStartScreen();
				// Once COMPLETE is current, this class's changeOrientation returns early, so the
				// super version is called to apply the pending orientation.
				if ((orientationChanged) || (finishTransition)) {
					if (orientationChanged)
						super.changeOrientation(sceneType);
					game.showNewScreenWithTransition(SceneType.SCENE_MENU);
				}
				else
					game.setNewScreen(SceneType.SCENE_MENU,false);
				return;
			default:
				return;
		}

		singleton.getAssets().waitUntilLoadingFinished();

	}

	@Override
	public void changeOrientation(SceneType p_sceneType) {
		// Ignored once loading is complete or the screen is disposed.
		if (isLoadingComplete() || disposed) return;
		orientationChanged =true;
		final SingletonAbstract singleton= this.singleton;
		singleton.getResolution((ScreenViewport) game.stage.getViewport());
		singleton.getPositions().init();
		// Stage.clear() also drops pending actions, including the first progress update.
		stage.clear();
		buildLayout();
	}

	public boolean isLoadingComplete() {return currentPart==LoadParts.COMPLETE;}
	@Override public void render(float delta) {
		super.render(delta);
		final SingletonAbstract singleton= this.singleton;
		// Nothing advances while the assets are missing or suspended.
		if ((singleton.getAssets() == null) || singleton.getAssets().suspended)
			return;
		if ((currentPart!=LoadParts.COMPLETE) &&
				!SingletonAbstract.paused && singleton.getAssets().getUpdate())
			loadNextPart(false);
	}

}
