/*
 * Callable that turns a highscore button index into a screen action. Indexes 0 to 3 open page 0 of
 * the local, country, global and local-gravity lists, and 4 goes online. Index 5 calls changePage
 * on the current list with 1, and any other index calls it with -1. Every path returns false.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class HighscoreTask
    implements Callable
{

    public final Object call()
    {
        switch(index)
        {
        case 0:
            screen.changePage(ScreenHighscoresAbstract.ListModus.LOCAL, 0);
            return Boolean.valueOf(false);

        case 1:
            screen.changePage(ScreenHighscoresAbstract.ListModus.COUNTRY, 0);
            return Boolean.valueOf(false);

        case 2:
            screen.changePage(ScreenHighscoresAbstract.ListModus.GLOBAL, 0);
            return Boolean.valueOf(false);

        case 3:
            screen.changePage(ScreenHighscoresAbstract.ListModus.LOCALGRAVITY, 0);
            return Boolean.valueOf(false);

        case 4:
            screen.goOnline();
            return Boolean.valueOf(false);

        case 5:
            screen.changePage(ScreenHighscoresAbstract.currentModus, 1);
            return Boolean.valueOf(false);
        }
        // Reached for index 6 and any other value not matched above, negative ones included.
        screen.changePage(ScreenHighscoresAbstract.currentModus, -1);
        return Boolean.valueOf(false);
    }

    public final int index;
    public final ScreenHighscoresAbstract screen;

    public HighscoreTask(ScreenHighscoresAbstract screenhighscoresabstract, int i)
    {
        index = i;
        screen = screenhighscoresabstract;
    }
}
