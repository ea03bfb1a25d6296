/*
 * Keeps two tables of high score entries, a main one and a gravity one, each filled with
 * placeholder entries at construction. save writes each table as score:name pairs joined by '#',
 * passes the text through VerySimpleCrypt and hands it to the prefs. load reads the stored strings
 * from the prefs, copies the parsed pairs over the placeholders and sorts each table so the best
 * score comes first. getText and getTextGravity render a table as a numbered list.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public final class LocalHighscores {
    public final Array<HighscoresEntry> highscores = new Array<>(1000);
    public final Array<HighscoresEntry> highscoresGravity = new Array<>(1000);

    public final SingletonAbstract game = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

    public LocalHighscores() {
        reset();
    }

    /**
     * Strips the characters used as separators in the stored format, ':' and '#', along with
     * several others, then keeps at most 20 characters; "a:b#c" becomes "abc".
     */
    public static String sanitize(String input) {
        String clean = input.replace(":", "");
        clean = clean.replace("#", "");
        clean = clean.replace("$", "");
        clean = clean.replace("§", "");
        clean = clean.replace("<", "");
        clean = clean.replace(">", "");
        clean = clean.replace("|", "");
        clean = clean.replace("\\", "");

        int lengthToCut = Math.min(clean.length(), 20);
        return clean.substring(0, lengthToCut);
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < highscores.size; i++) {
            // Each entry's text already starts with ". " and ends with a newline, so rank 1
            // produces "1. name (score)" on its own line.
            text.append(i + 1).append(highscores.get(i).text);
        }
        return text.toString();
    }

    public String getTextGravity() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < highscoresGravity.size; i++) {
            text.append(i + 1).append(highscoresGravity.get(i).text);
        }
        return text.toString();
    }

    public void save() {
        PrefsAbstract g = game.getPrefs();
        String highscoresString = highscores.toString("#");
        String highscoresGravityString = highscoresGravity.toString("#");
        g.setSettingsHighscores(VerySimpleCrypt.encrypt(highscoresString));
        g.setSettingsHighscoresGravity(VerySimpleCrypt.encrypt(highscoresGravityString));
    }

    public void load() {
        PrefsAbstract g = game.getPrefs();
        String highscoresString = g.readSettingsHighscores();
        if (!highscoresString.isEmpty()) {
            String[] entries = highscoresString.split("#");
            if (entries.length > 0) {
                // stored entries overwrite the default entries starting from the end of the list
                for (int i = 0; i < entries.length; i++) {
                    // Entries past the 1000th are dropped. An entry that does not split into
                    // exactly one score and one name is skipped, which leaves that slot's
                    // placeholder in place.
                    if (i < 1000) {
                        String[] nameArray = entries[i].split(":");
                        if (nameArray.length == 2) {
                            HighscoresEntry.parse(highscores.get(highscores.size - 1 - i), entries[i]);
                        }
                    }
                }
                // Sorting uses compareTo, so the highest score ends up first.
                highscores.sort();
            }
        }

        String highscoresGravityString = g.readSettingsHighscoresGravity();
        if (!highscoresGravityString.isEmpty()) {
            String[] entries = highscoresGravityString.split("#");
            if (entries.length > 0) {
                // Same parsing as for the main table, applied to the gravity table.
                for (int i = 0; i < entries.length; i++) {
                    if (i < 1000) {
                        String[] nameArray = entries[i].split(":");
                        if (nameArray.length == 2) {
                            HighscoresEntry.parse(highscoresGravity.get(highscoresGravity.size - 1 - i), entries[i]);
                        }
                    }
                }
                highscoresGravity.sort();
            }
        }
    }

    /**
     * Appends 1000 placeholder entries to each table, scored 100 in the FORKIDS version and 1000
     * otherwise.
     */
    public void reset() {
        int start;
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            start = 100;
        } else {
            start = 1000;
        }

        for (int i = 0; i < 1000; i++) {
            highscores.add(new HighscoresEntry(start));
            highscoresGravity.add(new HighscoresEntry(start));
        }
    }

    public static class HighscoresEntry implements Comparable<HighscoresEntry> {
        public int score;
        public String name;
        public String text;

        private HighscoresEntry(int startScore) {
            set(startScore, "---");
        }

        /**
         * Fills an existing entry in place rather than creating a new one. The name is sanitized,
         * and a non-numeric score falls back to 1000.
         */
        public static void parse(LocalHighscores.HighscoresEntry entry, String string) {
            String[] nameArray = string.split(":");
            if (nameArray.length != 2) {
                entry.name = "---";
                entry.score = 1000;
            } else {
                String newName = LocalHighscores.sanitize(nameArray[1]);
                int newScore;
                try {
                    newScore = Integer.parseInt(nameArray[0]);
                } catch (NumberFormatException e) {
                    newScore = 1000;
                }
                entry.set(newScore, newName);
            }
        }

        public final void set(int newScore, String newName) {
            name = newName;
            score = newScore;
            // The display text is rebuilt only here, so it stays current only when the score or
            // name is changed through set.
            text = ". " + name + " (" + SingletonAbstract.formatStringNumber(score) + ")\n";
        }

        @Override
        public int compareTo(HighscoresEntry o) {
            // The reversed difference gives descending order: 1200 against 1000 yields -200, so
            // 1200 sorts first.
            return o.score - score;
        }

        @Override
        public String toString() {
            // This score:name form is what save joins with '#' and what parse splits on ':'.
            return score + ":" + name;
        }
    }
}
