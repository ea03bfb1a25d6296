/*
 * Holds the saved state of the gravity game: score, preview and current forms, highest form, the
 * forms already fused, and the playfield objects as relative position, velocity and angle. load
 * parses a save string into these fields and getSaveString writes them back in the same format,
 * with sections split by '§', key and value by '=', entries by '#' and fields by ':'.
 * clearPlayfield resets all state. initGame, isPlayfieldEmpty and load then mark forms 0 and 1 as
 * fused, so maxForm becomes the fusion count minus one.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.PlayfieldDataInterface;

public class PlayfieldDataGravity implements PlayfieldDataInterface {
    // score won per form
    public final int[] alchemistScores = {
            0, 3, 9, 30, 90, 300, 900, 3000, 9000, 30000, 90000, 300000};

    public int score;
    /**
     * Written as the second value of the score entry; load reads only the first value.
     */
    public int scoreAux;

    /**
     * Reused by getSaveString; toString returns a new String, so later calls don't change earlier
     * results.
     */
    public final StringBuilder saveBuilder = new StringBuilder();

    /**
     * One playfield object: form, position as a fraction of playfield width and height, linear
     * velocity and body angle.
     */
    public static class SaveObject {
        public final int form;
        public final float relativeX, relativeY;
        public final float velocityX, velocityY;
        public final float angle;

        public SaveObject(int form, float relativeX, float relativeY, float velocityX, float velocityY, float angle) {
            this.form = form;
            this.relativeX = relativeX;
            this.relativeY = relativeY;
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.angle = angle;
        }
    }

    public final Array<SaveObject> savedObjects = new Array<>(32);

    public final Array<SaveObject> spareList = new Array<>(32);

    /**
     * Set to fusionStates.size - 1 each time setFusion runs.
     */
    public int maxForm;
    /**
     * A value of -1 means unset, and the layer replaces it with a random form.
     */
    public int previewForm;
    public int currentForm;

    /**
     * Maps a form to 1 once that form has been fused.
     */
    public final IntMap<Integer> fusionStates = new IntMap<>(12);

    /**
     * Adds the points for form and stops at Integer.MAX_VALUE instead of overflowing; e.g. score
     * 2147483600 plus 90 gives Integer.MAX_VALUE. form must be 1..12 to index the table.
     */
    public int addScore(int form) {
        int wonScore = alchemistScores[form - 1];
        score = Integer.MAX_VALUE - wonScore >= score ? score + wonScore : Integer.MAX_VALUE;
        return wonScore;
    }

    /**
     * False both for forms without an entry and for entries other than 1.
     */
    public boolean getFusion(int form) {
        return fusionStates.containsKey(form) && fusionStates.get(form) == 1;
    }

    @Override
    public IntMap<Integer> getFusionArray() {
        return fusionStates;
    }

    @Override
    public int getMaxform() {
        return maxForm;
    }

    @Override
    public int[] getAlchemistScores() {
        return alchemistScores;
    }

    /**
     * IntMap holds one entry per key, so marking the same form twice does not raise maxForm.
     */
    @Override
    public void setFusion(int i) {
        fusionStates.put(i, 1);
        maxForm = fusionStates.size - 1;
    }

    @Override
    public int getScore() {
        return score;
    }

    /**
     * Clears everything including undo, then marks forms 0 and 1 fused, which leaves maxForm at 1.
     */
    public void initGame() {
        clearPlayfield(true);
        setFusion(0);
        setFusion(1);
        maxForm = fusionStates.size - 1;
    }

    /**
     * Leaves fusionStates empty; callers mark forms 0 and 1 afterwards.
     */
    public void clearPlayfield(boolean clearUndoToo) {
        score = 0;
        maxForm = 1;
        previewForm = -1;
        currentForm = -1;
        fusionStates.clear();
        savedObjects.clear();

        if (clearUndoToo) {
            undoSystem.recent = false;
            undoSystem.undoData = "";
        }
    }

    /**
     * Loads a fixed save string through load.
     */
    public void setTest1() {
        load("score=71478:71478§maxform=10:10§preview=2:2§current=5:5§playfield=2:0.4593838:0.34191447:-6.5761013E-4:-0.012142688:-0.01429517#3:0.8089052:0.13141526:-2.0154403E-9:1.0987211E-4:-1.5460302#10:0.25321412:0.075722:-0.0015040823:-0.0041799108:0.509691#2:8.1079124E-5:0.21835244:1.588487E-7:2.9156142E-4:-0.037634347#2:1.6115156E-4:0.5666059:1.3620593E-8:0.0063263057:3.220547#5:0.53774416:0.92230326:-0.48737028:-0.61921364:-0.8433058#6:9.905457E-5:0.39735922:-3.632158E-8:0.004024361:-0.05896332#7:0.08068732:0.64886653:0.044736944:0.021264696:-0.017149704#3:0.5795308:6.5325858E-6:-0.0014584608:-3.2014214E-7:1.7269143#4:0.7690707:0.857041:-3.1664968E-8:-0.18998802:0.45291606#5:9.8723605E-5:0.068811156:1.3085082E-7:7.492616E-4:-0.35356936#1:0.19037543:0.84872156:0.034460943:0.012908181:6.7200737#2:0.6349167:0.8341192:0.16471484:-0.07473587:-2.7717135#4:0.7691391:1.7764852E-4:1.2733442E-4:-3.1548552E-8:-0.38040575#2:0.52762127:0.6356808:0.047533195:-0.04186664:-2.1397681#2:0.1753319:0.56272656:5.2955654E-4:0.009444239:0.25124264#2:0.13607138:0.90948766:0.5881325:0.17102401:2.0804048#4:0.65071344:0.55634975:-0.024745477:-0.13252747:-2.706788#8:0.29843733:0.42621619:-0.02400597:-0.0101076905:0.094706394#3:0.20556839:1.2757849E-5:-0.0034374064:1.5202386E-7:-0.90445894#4:0.10021564:0.26954234:3.0211854E-4:0.0017365324:-1.7616919#3:1.5041594E-4:0.81888705:3.1664968E-8:0.0110457875:4.942826#1:1.6436122E-4:9.209055E-5:0.0:0.0:-3.2552836#3:0.8090166:0.4771083:2.5960617E-7:-0.07468604:0.3314033#5:0.4198344:0.7186366:0.04717202:0.040804874:-0.5112203#8:0.6097574:0.26445115:-3.6903657E-8:-0.009511183:-0.42401448#3:0.3002541:0.8365818:0.033419073:0.021298077:-0.67426676#1:0.52696115:0.87195:-2.68436:0.45744208:-1.5389534#6:0.68940866:0.6814288:-6.519258E-9:-0.18135183:0.013359513#1:1.3700848E-4:0.3381337:-1.6661943E-8:2.8544635E-4:8.159367#§fusions=0:1#5:1#10:1#2:1#7:1#4:1#9:1#1:1#6:1#3:1#8:1#");
    }

    /**
     * An empty string leaves the cleared state with forms at -1; otherwise preview and current
     * default to random forms unless the string supplies them.
     */
    public void load(String saveGame) {

        // clear playfield before
        clearPlayfield(true);
        if (saveGame.isEmpty())
            return;

        previewForm = getRandomForm();
        currentForm = getRandomForm();

        try {
            final String[] firstSplits = saveGame.split("§");
            for (String firstSplit : firstSplits) {
                final String[] secondSplits = firstSplit.split("=");
                // Sections without exactly one '=' are skipped.
                if (secondSplits.length != 2) continue;

                final String[] thirdSplits = secondSplits[1].split("#");
                for (String thirdSplit : thirdSplits) {
                    final String[] data = thirdSplit.split(":");
                    // Entries with fewer than two fields are skipped, which is why single-value
                    // keys are written twice, e.g. preview=2:2.
                    if (data.length < 2) continue;

                    // The first field is a form for most keys but the value itself for score and
                    // maxform.
                    final int form = Integer.parseInt(data[0]);
                    switch (secondSplits[0]) {
                        case "playfield":
                            // Needs six fields; a shorter entry throws, is caught below and ends
                            // parsing with only what was read so far.
                            savedObjects.add(new SaveObject(form,
                                    Float.parseFloat(data[1]),
                                    Float.parseFloat(data[2]),
                                    Float.parseFloat(data[3]),
                                    Float.parseFloat(data[4]),
                                    Float.parseFloat(data[5])));
                            break;
                        case "preview":
                            previewForm = form;
                            break;
                        case "current":
                            currentForm = form;
                            break;
                        case "score":
                            score = form;
                            break;
                        case "maxform":
                            maxForm = form;
                            break;
                        case "fusions":
                            // setFusion(0) refreshes maxForm, but the following put stores the
                            // saved state without updating it; maxForm is recomputed after the
                            // loop.
                            setFusion(0);
                            fusionStates.put(form, Integer.parseInt(data[1]));
                            break;
                    }
                }
            }
            // Forms 0 and 1 are always marked fused, and maxForm comes from the fusion count,
            // replacing any maxform entry.
            setFusion(0);
            setFusion(1);
            maxForm = fusionStates.size - 1;
        } catch (Exception e) {
            // Any parse error is reported, and fields may be left partly filled.
            SingletonAbstract.errorMessage("ERROR: loadplayfield: " + e.getLocalizedMessage());
        }
    }

    public String getSaveString() {

        // The fusion entries are written from a copy of fusionStates.
        IntMap<Integer> fusionJustBeforePairs = new IntMap<>(fusionStates);

        StringBuilder sb = saveBuilder;
        sb.setLength(0);
        // Single values are written twice to satisfy the parser's two-field rule.
        sb.append("score=").append(score).append(":").append(scoreAux).append("§");
        sb.append("maxform=").append(maxForm).append(":").append(maxForm).append("§");
        sb.append("preview=").append(previewForm).append(":").append(previewForm).append("§");
        sb.append("current=").append(currentForm).append(":").append(currentForm).append("§");
        sb.append("playfield=");

        // Add all playfield objects
        for (SaveObject obj : savedObjects) {
            sb.append(obj.form).append(":")
                    .append(obj.relativeX).append(":")
                    .append(obj.relativeY).append(":")
                    .append(obj.velocityX).append(":")
                    .append(obj.velocityY).append(":")
                    .append(obj.angle).append("#");
        }

        // Add fusion data
        sb.append("§fusions=");
        // Each entry is written as form:state#.
        for (IntMap.Entry<Integer> entry : fusionJustBeforePairs) {
            sb.append(entry.key).append(":").append(entry.value).append("#");
        }

        return sb.toString();
    }

    /**
     * If no objects are saved or the preview or current form is 0, initGame resets the data and
     * clears savedObjects, so the result is then true.
     */
    public boolean isPlayfieldEmpty() {
        if (savedObjects.size == 0 || previewForm == 0 || currentForm == 0)
            initGame();
        return savedObjects.size == 0;
    }

    /**
     * On desktop this returns maxForm; elsewhere it returns a form from 1 to 5 inclusive.
     */
    public int getRandomForm() {

        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            return maxForm;
        else
            return MathUtils.random(1, 5);
    }

    /**
     * UNDO
     **/
    public final UndoSystemGravity undoSystem = new UndoSystemGravity();

}
