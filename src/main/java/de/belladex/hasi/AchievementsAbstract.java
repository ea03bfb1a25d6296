/*
 * Tracks progress counters for enum-keyed achievements and turns them into a save string and back.
 * Each enum constant maps to an inner Achievement that holds a counter and a fixed list of
 * thresholds. add and set find the matching Achievement, keep its counter at zero or above, and
 * mark each threshold the counter has passed as reached. getFullStringToSave writes one record per
 * constant, and load splits that text and hands each record to Achievement.applyState. The
 * subclass must fill the achievements map before any of these are called.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.EnumSet;

public abstract class AchievementsAbstract<T extends Enum<T>> {
    public final Class<T> enumClass;
    public final EnumSet<T> enumSet;
    /**
     * Needs an entry for every constant of enumSet, because getFullStringToSave uses the result of
     * each lookup without a null check.
     */
    public ObjectMap<T, Achievement> achievements;

    public AchievementsAbstract(Class<T> class1) {
        this.enumClass = class1;
        this.enumSet = EnumSet.allOf(class1);
    }

    // Format per achievement: key:counter:level,level,...§
    public final String getFullStringToSave() {
        StringBuilder builder = new StringBuilder();
        for (T t : this.enumSet) {
            Achievement achievement = this.achievements.get(t);
            // Only unlockedLevels are written, each followed by a comma, in threshold order;
            // reachedLevels are not saved and are rebuilt from the counter on load. Example:
            // counter 12 with levels 5 and 10 unlocked gives "KEY:12:5,10,§".
            StringBuilder entryBuilder = new StringBuilder(achievement.key + ":" + achievement.counter + ":");
            ObjectMap.Entries<Integer, Boolean> it2 = achievement.unlockedLevels.iterator();
            while (it2.hasNext()) {
                ObjectMap.Entry<Integer, Boolean> next = it2.next();
                if (next.value.booleanValue()) {
                    entryBuilder.append(next.key);
                    entryBuilder.append(",");
                }
            }
            builder.append(entryBuilder.toString());
            builder.append("§");
        }
        return builder.toString();
    }

    public void add(T t) {
        add(t, 1);
    }

    public void add(T t, int n) {
        Achievement achievement = this.achievements.get(t);
        if (achievement != null) {
            achievement.add(n);
        }
    }

    public abstract void add(String name);

    public class Achievement {
        public final Enum key;
        public int counter;
        public final OrderedMap<Integer, Boolean> reachedLevels;
        public final OrderedMap<Integer, Boolean> unlockedLevels;
        public final IntArray thresholds;

        /**
         * strings is one record split on ':', so index 1 is the counter and index 2 is the level
         * list. "KEY:12:" splits to only two parts, so no levels are read. A level that is not a
         * threshold is skipped because get returns null for it. A parse error is reported with the
         * key, and any fields set before it stay as they are.
         */
        public static void applyState(AchievementsAbstract.Achievement achievement, String[] strings) {
            OrderedMap<Integer, Boolean> unlocked = achievement.unlockedLevels;
            if (strings.length > 1) {
                try {
                    achievement.counter = Integer.parseInt(strings[1]);
                    if (strings.length > 2) {
                        for (String s : strings[2].split(",")) {
                            int i2 = Integer.parseInt(s);
                            if (unlocked.get(i2) != null) {
                                unlocked.put(i2, true);
                            }
                        }
                    }
                    achievement.updateUnlocks();
                } catch (Exception unused) {
                    SingletonAbstract.errorMessage("LOADINGACHIEVEMENTS2: " + strings[0]);
                }
            }
        }

        public void add(int i2) {
            // Clamped to 0..Integer.MAX_VALUE, so a negative n never drops the counter below zero.
            // A sum that overflows int wraps negative first and then clamps to 0.
            this.counter = MathUtils.clamp(this.counter + i2, 0, Integer.MAX_VALUE);
            updateUnlocks();
        }

        public void resetCounter() {
            this.counter = 0;
        }

        public void set(int i2) {
            this.counter = MathUtils.clamp(i2, 0, Integer.MAX_VALUE);
            updateUnlocks();
        }

        /**
         * The maps keep the order of iArr, which is also the order levels are saved in. A
         * duplicate threshold is added twice to the IntArray but has only one map entry.
         */
        public Achievement(T t, int[] iArr) {
            this.key = t;
            this.reachedLevels = new OrderedMap<>(iArr.length);
            this.unlockedLevels = new OrderedMap<>(iArr.length);
            this.thresholds = new IntArray(iArr.length);
            this.counter = 0;
            for (int i2 : iArr) {
                this.thresholds.add(i2);
                this.reachedLevels.put(i2, false);
                this.unlockedLevels.put(i2, false);
            }
        }

        /**
         * Only ever sets levels to true, so lowering the counter with set leaves reached levels in
         * place. Example: thresholds 5, 10, 20 and counter 12 mark 5 and 10.
         */
        public final void updateUnlocks() {
            IntArray intArray = this.thresholds;
            int i2 = intArray.size;
            for (int i3 = 0; i3 < i2; i3++) {
                if (this.counter >= intArray.get(i3)) {
                    this.reachedLevels.put(intArray.get(i3), true);
                }
            }
        }
    }

    public void set(T t, int i2) {
        Achievement achievement = this.achievements.get(t);
        if (achievement != null) {
            achievement.set(i2);
        }
    }

    public void load(String str) {
        // A record needs a key and a counter. An unknown enum name, or a key with no Achievement
        // (applyState then fails on null), throws and only that record is skipped.
        if (!str.isEmpty()) {
            for (String str2 : str.split("§")) {
                String[] split = str2.split(":");
                if (split.length > 1) {
                    try {
                        T t = Enum.valueOf(this.enumClass, split[0]);
                        Achievement.applyState(this.achievements.get(t), split);
                    } catch (Exception unused) {
                        // unknown or broken entries are skipped
                    }
                }
            }
        }
    }
}
