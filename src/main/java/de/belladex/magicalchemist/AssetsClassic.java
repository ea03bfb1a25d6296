/*
 * Supplies the classic variant's asset hooks: the font loaded at start, the highscore firework,
 * the highscores particle emitter and the list of extra particle effects. It also holds eight
 * static object color palettes. getHighscoreFireWork works out a launch area from the screen and
 * button sizes. It then builds five rockets that share three sound tasks, adds the firework to the
 * given screen and starts it. Each palette is a plain array read by index, and each entry is built
 * from a DefinedColors constant.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.firework.FireworkRocketAbstract;
import de.belladex.hasi.firework.FireworkRocketColor;
import de.belladex.hasi.firework.FireworkRocketColorRain;

/**
 * Each override replaces one base-class hook; loadParticle still hands its chosen effect names to
 * the base loader.
 */
public class AssetsClassic extends Assets {
    @Override
    public void loadStartAssets() {
        game.getFonts().loadScoreFont();
    }

    @Override
    public void getHighscoreFireWork(ScreenAbstract screen, float x, float y) {
        // The area is sized from the button size: with buttonSize 100 and screenHeight 1000, size
        // is 150 and minY is 1000 - 100 - 150/1.2 = 775.
        float size = ButtonsAbstract.buttonSize * 1.5f;
        float minY = SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize - size / 1.2f;
        // In portrait the horizontal range keeps a margin of 2.5 unit scales and ends at the
        // screen width minus twice that. For example, unitScale 10 and width 600 give minX 25 and
        // maxX 550.
        float minX = SingletonAbstract.unitScale * 2.5f;
        float maxX = SingletonAbstract.screenWidth - minX * 2f;
        // In landscape minX is the left edge of a centered square as wide as the screen height,
        // and maxX reuses minY. For example, width 1600 and height 900 give minX 800 - 450 = 350.
        if (SingletonAbstract.landscape) {
            minX = SingletonAbstract.screenWidth / 2f - SingletonAbstract.screenHeight / 2f;
            maxX = minY;

        }
        // Capacity 5 matches the three color rockets and two rain rockets added below; get(0)
        // through get(4) rely on that order.
        Array<FireworkRocketAbstract> rockets = new Array<>(5);
        rockets.add(new FireworkRocketColor(false), new FireworkRocketColor(false)
                , new FireworkRocketColor(false));
        rockets.add(new FireworkRocketColorRain(false), new FireworkRocketColorRain(false)
        );
        // The three sound tasks are made once and shared by every rocket. They differ only in the
        // index 0, 1 or 2 passed with this asset object.
        RocketSoundTask startSound = new RocketSoundTask(this, 0);
        RocketSoundTask explodeSound = new RocketSoundTask(this, 1);
        RocketSoundTask killSound = new RocketSoundTask(this, 2);
        rockets.get(0).setSounds(startSound, explodeSound);
        rockets.get(1).setSounds(startSound, explodeSound);
        rockets.get(2).setSounds(startSound, explodeSound);
        // The two rain rockets, at positions 3 and 4, get the index-2 task where the color rockets
        // use the index-1 task.
        rockets.get(3).setSounds(startSound, killSound);
        rockets.get(4).setSounds(startSound, killSound);
        // Arguments go to Firework in the order x, y, minX, size, maxX, minY, rockets, which must
        // match the Firework constructor.
        Firework firework = new Firework(x, y,
                minX,
                size,
                maxX,
                minY,
                rockets);
        // The firework joins the screen before start is called, so it is part of the stage when
        // start runs.
        screen.addActor(firework);
        firework.start(0.5f, true);

    }
    @Override
    public final Emitter getEmitter() {
        // The emitter is a square six unit scales wide, positioned at the screen's center point.
        // The method is final, so subclasses keep this placement.
        float size = SingletonAbstract.unitScale * 6;
        Emitter emitter = new Emitter("highscores");
        emitter.setBounds(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight / 2f, size, size);
        return emitter;
    }
    @Override
    public void loadParticle(Array<String> additionalEffects) {
        // Seven effect names are collected here, and capacity 16 holds them without the array
        // growing.
        Array<String> additionalEffectsNew = new Array<>(16);
        additionalEffectsNew.add(
                "menuheadline",
                "gameheadline",
                "last",
                "fire");
        additionalEffectsNew.add("transition",
                "magicforestglitter", "magicforestglitter2");
        super.loadParticle(additionalEffectsNew);
    }

    // color palettes for the objects
    public static final Color objectColorSetA[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteASecond),
            new Color(DefinedColors.paletteAThird),
            new Color(DefinedColors.paletteAFourth),
            new Color(DefinedColors.paletteAFifth),
            new Color(DefinedColors.paletteASixth),
            new Color(DefinedColors.paletteASeventh),

            new Color(DefinedColors.paletteAEighth),
            new Color(DefinedColors.paletteANinth),

            new Color(DefinedColors.paletteATenth),
            new Color(DefinedColors.paletteAEleventh),
            new Color(DefinedColors.paletteATwelfth),

            new Color(DefinedColors.paletteAThirteenth)
    };

    /**
     * Like set A, every set holds thirteen colors and begins with paletteFirst. Sets reuse
     * constants from other letters and may repeat one, such as paletteBFourth twice in set D. Each
     * entry is a new Color copied from its constant, so changing an entry changes neither
     * DefinedColors nor another set.
     */
    public static final Color objectColorSetB[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteASecond),
            new Color(DefinedColors.paletteBThird),
            new Color(DefinedColors.paletteBFourth),
            new Color(DefinedColors.paletteAThirteenth),
            new Color(DefinedColors.paletteBSixth),
            new Color(DefinedColors.paletteBSeventh),
            new Color(DefinedColors.paletteBEighth),
            new Color(DefinedColors.paletteBNinth),
            new Color(DefinedColors.paletteBTenth),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteBTwelfth),
            new Color(DefinedColors.paletteAFifth),
    };

    public static final Color objectColorSetC[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteATenth),
            new Color(DefinedColors.paletteCThird),
            new Color(DefinedColors.paletteCFourth),

            new Color(DefinedColors.paletteCFifth),

            new Color(DefinedColors.paletteBTwelfth),

            new Color(DefinedColors.paletteCSeventh),

            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteAEighth),
            new Color(DefinedColors.paletteCTenth),
            new Color(DefinedColors.paletteCEleventh),
            new Color(DefinedColors.paletteASecond),
            new Color(DefinedColors.paletteAThirteenth),


    };
    public static final Color objectColorSetD[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteDSecond),
            new Color(DefinedColors.paletteBFourth),
            new Color(DefinedColors.paletteBThird),
            new Color(DefinedColors.paletteASixth),
            new Color(DefinedColors.paletteBFourth),

            new Color(DefinedColors.paletteDSeventh),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteDSecond),
            new Color(DefinedColors.paletteBNinth),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteCTenth),

            new Color(DefinedColors.paletteAThirteenth),

    };
    public static final Color objectColorSetE[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteBTwelfth),
            new Color(DefinedColors.paletteDSecond),
            new Color(DefinedColors.paletteAThird),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteBEighth),
            new Color(DefinedColors.paletteAFifth),

            new Color(DefinedColors.paletteATwelfth),

            new Color(DefinedColors.paletteENinth),
            new Color(DefinedColors.paletteDSecond),
            new Color(DefinedColors.paletteAThirteenth),
            new Color(DefinedColors.paletteAEleventh),
            new Color(DefinedColors.paletteATwelfth)
    };
    public static final Color objectColorSetF[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteASecond),
            new Color(DefinedColors.paletteFThird),
            new Color(DefinedColors.paletteFFourth),
            new Color(DefinedColors.paletteAThird),
            new Color(DefinedColors.paletteAEleventh),
            new Color(DefinedColors.paletteCFourth),
            new Color(DefinedColors.paletteAEighth),

            new Color(DefinedColors.paletteATenth),

            new Color(DefinedColors.paletteBFourth),
            new Color(DefinedColors.paletteFEleventh),
            new Color(DefinedColors.paletteCFifth),
            new Color(DefinedColors.paletteATwelfth),

    };

    /**
     * Set G brings its own constants at indexes 4, 5, 9 and 10; paletteGEleventh also appears in
     * set H.
     */
    public static final Color objectColorSetG[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteAThirteenth),
            new Color(DefinedColors.paletteCFourth),
            new Color(DefinedColors.paletteGFifth),
            new Color(DefinedColors.paletteGSixth),
            new Color(DefinedColors.paletteASecond),
            new Color(DefinedColors.paletteAEighth),
            new Color(DefinedColors.paletteBFourth),

            new Color(DefinedColors.paletteGTenth),
            new Color(DefinedColors.paletteGEleventh),
            new Color(DefinedColors.paletteAFourth),
            new Color(DefinedColors.paletteATenth),

    };

    /**
     * Set H takes paletteGEleventh from set G at index 2 and adds its own colors at indexes 4, 6
     * and 8.
     */
    public static final Color objectColorSetH[] = {
            new Color(DefinedColors.paletteFirst),
            new Color(DefinedColors.paletteATwelfth),
            new Color(DefinedColors.paletteGEleventh),
            new Color(DefinedColors.paletteAEighth),

            new Color(DefinedColors.paletteHFifth),
            new Color(DefinedColors.paletteDSecond),
            new Color(DefinedColors.paletteHSeventh),
            new Color(DefinedColors.paletteCFourth),
            new Color(DefinedColors.paletteHNinth),
            new Color(DefinedColors.paletteCSeventh),

            new Color(DefinedColors.paletteAFourth),
            new Color(DefinedColors.paletteAThirteenth),
            new Color(DefinedColors.paletteCTenth),

    };


}
