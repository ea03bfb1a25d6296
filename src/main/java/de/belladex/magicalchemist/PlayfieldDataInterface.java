package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

/**
 * Read and fusion-marking access to playfield data.
 */
public interface PlayfieldDataInterface {
    int getScore();

    int getMaxform();

    //scores of the current difficulty
    int[] getAlchemistScores();

    //Interface to get fusion array
    IntMap<Integer> getFusionArray();

    //marks a fusion as set
    void setFusion(int fusion);
}
