/*
 * Sets up a scripted game board and photographs it. getShot picks a fixed board, a preview pair, a
 * current pair, a highest form and a zoom flag for the given shot type. It then marks the ad-free
 * purchase and every style purchase as bought, turns the hints on and applies the styles. Next it
 * feeds the board to the shared playfield data as a serialized state string and switches to the
 * game screen. Last, it schedules the shot task after 3 or 4 seconds and an AppTask in mode 3
 * after 8 seconds. All state goes through the Singleton.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

import de.belladex.hasi.AppTask;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenShotAbstract;
import de.belladex.hasi.UpdateMessages;

/**
 * Class for screenshot functionality
 * Sets up a game which will take screenshots itself
 */
class ScreenShot extends ScreenShotAbstract {

    /**
     * Cached at construction and used by setHints; getShot also reads Singleton.getInstance()
     * directly, which yields the same shared instance.
     */
    public final Singleton singleton;

    public ScreenShot() {
        singleton = Singleton.getInstance();
    }

    @SuppressWarnings("all")
    @Override
    public void getShot(final GameAbstract ga, final int imagoStyle, final int backgroundStyle, final int shotType) {
        // Default difficulty for every case; cases 5, 7 and 8 override it below before the board
        // is serialized.
        singleton.getPlayfieldDataStd().setDifficulty(Difficulty.LEVEL.NORMAL);

        //tasks
        final int maxFormStart = 3;
        // Mode 0 capture; wrapped as a timer task for the plain cases and used as the last step of
        // the scripted sequences.
        final Runnable shotRunnable = new ScreenShotTask(shotType, imagoStyle, backgroundStyle, 0);
        final Timer.Task shot = new Timer.Task() {
            @Override
            public void run() {
                shotRunnable.run();
            }
        };

        // Mode 0 game step, run in the sequences below after a case-specific GameControlTask mode
        // and a delay.
        final Runnable gameRunnable = new GameControlTask(ga, 0);
        final int maxForm;
        final int[] playfield, next, current;

        final boolean zoom;

        Timer.Task shotTask;
        // imago style applied to the game, shot type 10000 switches to the first one
        int gameImagoStyle = imagoStyle;
        switch (shotType) {
            case 1:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 3, 0, 0, 3, 0, 5, 4, 1, 4, 5, 2, 5, 2, 1, 3, 1, 1, 3, 2, 6, 1, 3, 4};
                next = new int[]{4, 1};
                current = new int[]{1, 2};
                maxForm = 6;
                zoom = false;
                shotTask = shot;
                break;
            case 2:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 4, 2, 0, 2, 3, 0, 4, 5, 5, 2, 3, 3, 5, 4, 1, 3, 5};
                next = new int[]{2, 4};
                current = new int[]{5, 2};
                maxForm = 5;
                zoom = true;
                // Sequence on the stage: game control mode 1, wait 2 s, mode 0, wait 1.5 s, then
                // capture. Counting the 4 s zoom timer, the capture lands at 7.5 s, the latest of
                // all cases.
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(new GameControlTask(ga, 1)),
                                Actions.delay(2),
                                Actions.run(gameRunnable),
                                Actions.delay(1.5f),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;
            case 3:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 3, 1, 2, 0, 0, 5, 5, 2, 4, 0, 0, 3, 4, 6, 1, 0, 0, 1, 6, 4, 1, 5, 4, 6, 3, 1, 3, 5};
                next = new int[]{1, 2};
                current = new int[]{3, 3};
                maxForm = 6;
                zoom = true;
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(gameRunnable),
                                Actions.delay(0.8f),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;
            case 4:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 4, 6, 1, 0, 0, 0, 4, 5, 2, 0, 0, 5, 3, 4, 5, 6, 0, 3, 1, 6, 3, 3, 0, 2, 2, 5, 1, 2, 3};
                next = new int[]{1, 2};
                current = new int[]{4, 1};
                maxForm = 6;
                zoom = true;
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(new GameControlTask(ga, 2)),
                                Actions.delay(1),
                                Actions.run(gameRunnable),
                                Actions.delay(1),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;
            case 5:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0, 0, 0, 2, 1, 3, 4, 0, 0, 2, 5, 6, 0, 6, 5, 4, 3, 0, 4, 2, 6, 1, 3, 2, 1, 5, 2};
                next = new int[]{1, 2};
                current = new int[]{1, 1};
                maxForm = 8;
                zoom = true;
                // This board is 55 cells long, unlike the 54 of the normal boards, and is read
                // under the HARDER grid.
                singleton.getPlayfieldDataStd().setDifficulty(Difficulty.LEVEL.HARDER);
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(new GameControlTask(ga, 3)),
                                Actions.delay(1),
                                Actions.run(gameRunnable),
                                Actions.delay(1.2f),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;
            case 6: {
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 6, 0, 4, 0, 0, 0, 1, 0, 5, 4, 6, 0, 4, 3, 2, 4, 6, 0, 3, 1, 4, 3, 4, 0, 2, 2, 5, 1, 2, 4};
                next = new int[]{1, 2};
                current = new int[]{4, 6};
                maxForm = 6;
                zoom = true;
                singleton.getPlayfieldDataStd().setDifficulty(Difficulty.LEVEL.NORMAL);
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(new GameControlTask(ga, 4)),
                                Actions.delay(1),
                                Actions.run(gameRunnable),
                                Actions.delay(1),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;
            }
            case 7:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 3, 0, 0, 0, 4, 1, 4, 5, 2, 1, 3, 3, 2, 6, 1};
                next = new int[]{4, 1};
                current = new int[]{1, 2};
                maxForm = 6;
                zoom = false;
                // The short boards of cases 7 and 8 (32 and 36 cells) are read under the KIDS
                // grid, so their length must match that grid.
                singleton.getPlayfieldDataStd().setDifficulty(Difficulty.LEVEL.KIDS);
                shotTask = shot;
                break;

            case 8:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 4, 0, 4, 0, 1, 0, 5, 4, 2, 3, 2, 4, 3, 1, 4, 3, 2, 2, 5, 1};
                next = new int[]{1, 2};
                current = new int[]{4, 6};
                maxForm = 6;
                zoom = true;
                singleton.getPlayfieldDataStd().setDifficulty(Difficulty.LEVEL.KIDS);
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        ga.stage.addAction(Actions.sequence(
                                Actions.run(new GameControlTask(ga, 5)),
                                Actions.delay(1),
                                Actions.run(gameRunnable),
                                Actions.delay(1),
                                Actions.run(shotRunnable))
                        );
                    }
                };
                break;

            case 10000:
                playfield = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 0, 0};
                next = new int[]{1, 1};
                current = new int[]{1, 1};
                // For 10000 the imagoStyle argument serves as the highest form, while the game
                // itself is shown in style 0.
                maxForm = imagoStyle;
                gameImagoStyle = 0;
                zoom = false;
                shotTask = new Timer.Task() {
                    @Override
                    public void run() {
                        // No game steps; the mode 3 capture runs on the stage as soon as the 3 s
                        // timer fires.
                        ga.stage.addAction(Actions.run(new ScreenShotTask(shotType, imagoStyle, backgroundStyle, 3)));
                    }
                };
                break;

            default:
                // Unknown shot types leave the boards null, which leads to the exit request below.
                playfield = null;
                next = null;
                current = null;
                maxForm = maxFormStart;
                zoom = false;
                shotTask = shot;
        }

        if (next == null || current == null)
            Gdx.app.exit();

        // Ad-free and all style purchases are set before the style changes further down.
        Singleton.getInstance().getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
        for (int i = 0, purchasesStyleSize = Singleton.getInstance().getPurchases().getPurchasesStyleSize(); i < purchasesStyleSize; i++) {
            Singleton.getInstance().getPurchases().setPurchaseStyle(i, true);
        }

        // Static flag read by the game screen; it also picks the shot delay below.
        Prefs.zoom = zoom;
        setHints(true);
        // The playfield is reset and positions re-initialised before load() fills in the
        // serialized state.
        Singleton.getInstance().getPlayfieldDataStd().reset(true);
        Singleton.getInstance().getPositions().init();
        Singleton.getInstance().getAssets().changeImagoStyle(gameImagoStyle);
        Singleton.getInstance().getAssets().changeBackgroundStyle(backgroundStyle);

        // State string: entries "key=a:b" end with '§', pairs inside an entry are joined by '#'.
        // Case 1 starts "score=8600:8600§maxform=6:6§preview=0:4#1:1§current=0:1#1:2§playfield=".
        com.badlogic.gdx.utils.StringBuilder out = new com.badlogic.gdx.utils.StringBuilder();
        out.append("score=").append(8600).append(":").append(8600).append('§');
        out.append("maxform=").append(maxForm).append(":").append(maxForm).append('§');
        out.append("preview=").append(0).append(":").append(next[0]).append("#").append(1).append(":").append(next[1]).append('§');
        out.append("current=").append(0).append(":").append(current[0]).append("#").append(1).append(":").append(current[1]).append('§');
        out.append("playfield=");

        // Reads gridSize.x * gridSize.y cells of the current difficulty, so the array must be at
        // least that long. The arrays list the top row first, while output indices count from the
        // bottom row. With a 6×9 grid, cell 0 (i=0, j=0) reads playfield[8*6+0] = playfield[48],
        // the first cell of the last listed row.
        for (int i = 0; i < Difficulty.getCurrentData().gridSize.y; i++) {
            for (int j = 0; j < Difficulty.getCurrentData().gridSize.x; j++) {
                out.append(Difficulty.getCurrentData().gridSize.x * i + j).append(":").append(playfield[(Difficulty.getCurrentData().gridSize.y - 1 - i) * Difficulty.getCurrentData().gridSize.x + j]).append("#");
            }
        }

        Singleton.getInstance().getPlayfieldDataStd().load(out.toString());

        // Switched only after load(), so the new game screen is built from the loaded board.
        ga.setNewScreen(ScreenAbstract.SceneType.SCENE_GAME, false);

        // Zoomed shots get one extra second before the sequence starts.
        Timer.schedule(shotTask, zoom ? 4 : 3);

        // Fires at 8 s; the longest sequence, case 2, takes its capture at 7.5 s, so every capture
        // is requested before this task.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new AppTask(3));
            }
        }, 8);
    }

    @Override
    public void setHints(boolean value) {
        singleton.getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.OPTIONS, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.CREDITS, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.ADS, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.STYLES, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.NEWGAME, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.SETCHANGE, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.DAILYREWARDUNDO, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.DIFFICULTYMESSAGE, value);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.ROTATION, value);

        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, true);
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
        singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);
    }
}
