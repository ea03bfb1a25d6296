package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.AchievementsAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Achievement tracker keyed by REQUIREMENTLOCAL; each constant carries its own ascending threshold
 * list.
 */
public class Achievements extends AchievementsAbstract<Achievements.REQUIREMENTLOCAL> {


    public final Singleton s;

    public Achievements() {
        super(REQUIREMENTLOCAL.class);

        s = Singleton.getInstance();


        // One Achievement per enum constant, so lookups by any REQUIREMENTLOCAL never miss.
        achievements = new ObjectMap<REQUIREMENTLOCAL, Achievement>(REQUIREMENTLOCAL.values().length);
        for (REQUIREMENTLOCAL achievement : REQUIREMENTLOCAL.values()) {
            Achievement a = new Achievement(achievement, achievement.thresholds);
            achievements.put(achievement, a);
        }
    }

    @Override
    public final void load(String achievementsPref) {
        super.load(achievementsPref);
        // Every load counts as one game boot.
        add(REQUIREMENTLOCAL.GAMEBOOT);
        PrefsAbstract.boCount++;
        // Purchase counters are rebuilt from the current purchase state on each load, so resetting
        // first keeps repeated loads from counting a purchase twice.
        achievements.get(REQUIREMENTLOCAL.ADFREEBOUGHT).resetCounter();
        if (s.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE)) {
            add(REQUIREMENTLOCAL.ADFREEBOUGHT);
        }
        int stylesCount = s.getPurchases().getPurchasesStyleSize();

        achievements.get(REQUIREMENTLOCAL.GRAPHICSET_BOUGHT).resetCounter();
        // Styles are checked 1..stylesCount; index 0 is not queried. Each owned style adds one, so
        // 3 owned styles give a count of 3.
        for (int i = 0; i < stylesCount; i++) {
            if (s.getPurchases().getPurchaseStyle(i + 1)) {
                add(REQUIREMENTLOCAL.GRAPHICSET_BOUGHT);
            }
        }
    }

    @Override
    public void add(String requirement) {
        // Unknown names make valueOf throw; the error is only reported and nothing is counted.
        try {
            add(REQUIREMENTLOCAL.valueOf(requirement), 1);

        } catch (Exception e) {
            SingletonAbstract.errorMessage(e.getMessage());
        }
    }

    public enum REQUIREMENTLOCAL {
        GAMEBOOT(new int[]{5, 10, 100}),

        REACHED_LAST_OBJECT(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}),
        TITLE_CLICK(new int[]{5, 20}),
        GAMEOVER(new int[]{10, 50, 100, 1000}),
        UNDO(new int[]{50, 100, 500, 1000}),
        MOVESIDE(new int[]{100, 500, 1000}),
        MOVEDOWN(new int[]{100, 500, 1000}),
        MOVEUP(new int[]{100, 500, 1000}),
        CONTINUE(new int[]{10, 50, 100, 1000}),
        NEWGAME(new int[]{10, 50, 100, 1000}),
        POINTS(new int[]{10000, 25000, 100000, 1000000, 5000000}),

        ADVIEWINTERSTITIAL(new int[]{5, 10, 25, 50}),
        ZOOM(new int[]{12, 24, 48, 96}),
        GOHOME(new int[]{10, 250, 500}),

        MODUS_STD(new int[]{1}),
        MODUS_KIDS(new int[]{1}),
        MODUS_EXPERT(new int[]{1}),
        MODUS_BEGINNER(new int[]{1}),

        CLICKEDALLMYGAMES(new int[]{1}),
        TUTORIALVIEWED(new int[]{1}),

        MUSICFULLVOLUME(new int[]{1}),
        ONLINELHIGHSCORESVIEWED(new int[]{1}),

        PIXELDRAGGED(new int[]{10000}),
        SHARESCREENSHOT(new int[]{5, 10}),
        SHAREAPP(new int[]{5, 10}),

        ADFREEBOUGHT(new int[]{1}),
        GRAPHICSET_BOUGHT(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}),
        BOUGHTUNDO(new int[]{1, 3, 6}),

        BUGSCREATED(new int[]{100, 500, 1000});


        public final int[] thresholds;
        REQUIREMENTLOCAL(int[] thresholds) {
            this.thresholds = thresholds;
        }
    }

}
