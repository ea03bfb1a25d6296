/*
 * Kind 0 writes layer.score into the score label and shrinks its font if the text no longer fits;
 * any other kind runs the label animation.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ExtendedLabel;

public final class ScoreLabelTask implements Runnable {
    public final int kind;
    public final LayerScore layer;

    public ScoreLabelTask(LayerScore layer, int i) {
        this.kind = i;
        this.layer = layer;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                layer.scoreLabelAnim();
                return;
            case 0:
                final int point = LayerScore.ZERO;
                // The label shows the score as plain digits, with no grouping.
                final String scoreText = String.valueOf(layer.score);
                final ExtendedLabel localScoreLabel = layer.scoreLabel;
                localScoreLabel.setText(scoreText);
                localScoreLabel.fitFontSizeIfBigger(true, true);
                return;
        }
    }
}
