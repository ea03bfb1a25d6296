/*
 * Base for this game's sound assets. Subclasses supply the fusion, chain, last-object, end and
 * update sounds, while the move-style hooks are empty here. Contact sounds are throttled through
 * contactSoundTimes: playContactSound mutes a pair of objects for 100 ms. checkContactOver must be
 * called regularly to drop expired entries, or pairs stay muted and the key cap stops all contact
 * sounds.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.AssetsSoundsAbstract;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

import java.util.Iterator;

public abstract class AssetsSounds extends AssetsSoundsAbstract {
    public AssetsSounds() {
        super(Singleton.getInstance());
    }

    //abstract sounds
    public abstract void playFusionSound(int multiplier, float x,  float y);
    public abstract void playListFusionSound(int chain);
    public abstract void playLastObjectSound();
    public abstract void playEndSound();

    public void playNewObjectsFallSound() {
        playMoveSound();
    }
    public void playMoveSound() {
    }
    public void playMoveSound(float volume) {
    }
    public void resetSounds() {
    }
    public void stopSounds() {
    }
    public abstract void updateSounds();

    //contact sound: pair key -> time until which the pair stays muted
    public final IntMap<Long> contactSoundTimes = new IntMap<>(12);

    /**
     * An entry is removed only once the current time is past its stored time; an entry equal to
     * now stays until the next check.
     */
    public void checkContactOver() {
        if (contactSoundTimes.size == 0) {
            return;
        }
        final long threshold = TimeUtils.millis();
        final Iterator<IntMap.Entry<Long>> iterator = contactSoundTimes.iterator();
        while (iterator.hasNext()) {
            final IntMap.Entry<Long> entry = iterator.next();
            if (threshold > entry.value) {
                iterator.remove();
            }
        }
    }

    public float playContactSound(float damp, final AlchemistObjectPhysic objectA, final AlchemistObjectPhysic objectB) {
        // Impacts with damp below 10 make no sound. Once more than 15 keys are held, every new
        // contact is silent until checkContactOver removes expired ones.
        if (damp < 10) {
            return 0;
        }
        if (contactSoundTimes.size > 15) {
            return 0;
        }
        // A missing object counts as index 10000, so a single-object contact still forms a key.
        int firstIndex = objectA != null ? objectA.objectIndex : 10000;
        int secondIndex = objectB != null ? objectB.objectIndex : 10000;
        //a contact with only one object gives a negative volume
        int phase = objectA != null && objectB != null ? 0 : 1;
        //keys for both orders of the pair
        int indexA = secondIndex * 10 + firstIndex * 100;
        // For example, indexes 3 and 5 give keys 350 and 530. The reversed pair gives the same two
        // keys, so either order finds the mute.
        int indexB = firstIndex * 10 + secondIndex * 100;
        if (contactSoundTimes.containsKey(indexA) || contactSoundTimes.containsKey(indexB)) {
            return 0;
        }
        final long nextTime = TimeUtils.millis() + 100L;

        contactSoundTimes.put(indexA, nextTime);
        contactSoundTimes.put(indexB, nextTime);
        // Volume scales with damp: 12 gives 0.168, while 50 gives 0.7 and is clamped to 0.2.
        damp *= 0.014f;
        damp = MathUtils.clamp(damp, 0.04f, 0.2f);

        if (phase != 0) {
            damp = -damp;
        }
        return damp;
    }
}
