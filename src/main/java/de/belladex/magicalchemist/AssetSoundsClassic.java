package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

/**
 * Sound set for the classic version; ids equal enum ordinals, so the order of Sounds must match
 * the defs map.
 */
class AssetSoundsClassic extends AssetsSounds {


    public AssetSoundsClassic() {
        super();
    }

    @Override
    public void loadSounds(boolean loadAll) {

        // Definitions must be filled before the base class loads, which reads soundDefs.
        soundDefs = new IntMap<String>(Sounds.values().length);
        for (Sounds sound : Sounds.values()) {
            soundDefs.put(sound.soundId, sound.toString());
        }

        super.loadSounds(loadAll);

    }

    @Override
    public void playButtonSound() {
        playSound(Sounds.move.soundId, 0.1f, 2);
    }

    @Override
    public void playMoveSound() {
        playMoveSound(0.1f);
    }

    @Override
    public void playMoveSound(float volume) {
        playSound(Sounds.move.soundId, volume, 1);
    }

    @Override
    public void playFusionSound(int destroyedObjects, float volumes, float pitches) {
        // a pitch of 0 means: derive volume and pitch from the number of destroyed objects
        if (pitches == 0) {
            // Pitch grows with destroyed objects: 4 objects give 0.5 + 0.5 = 1.0.
            pitches = 0.5f + 0.125f * destroyedObjects;
            volumes = 0.2f;
        }

        playSound(Sounds.fusion.soundId, volumes, pitches);
    }

    @Override
    public void playEndSound() {
        playSound(Sounds.listfusion.soundId, 0.6f, 0.4f, -1f);

        playSound(Sounds.fusion.soundId, 0.8f, 0.3f, 1f);
    }

    @Override
    public void playListFusionSound(int count) {
        // Pitch rises with list length: count 9 gives about 1.0.
        playSound(Sounds.listfusion.soundId, 0.3f, 0.7f + count * 0.0333333333f);
    }

    @Override
    public float playContactSound(float longSideGravityNormalized, AlchemistObjectPhysic physicObject, AlchemistObjectPhysic physicObject2) {
        float volume = super.playContactSound(longSideGravityNormalized, physicObject, physicObject2);

        if (volume != 0) {
            // The sign of the returned volume picks the pitch; the magnitude is the volume.
            playSound(Sounds.gravity_contact.soundId, Math.abs(volume), volume < 0 ? 0.7f : 1.25f);
        }
        return volume;
    }

    @Override
    public void playLastObjectSound() {
        playSound(Sounds.lastobjectfanfare.soundId, 1.0f, 1.0f);
        // Same fanfare at three pitches layered into one chord.
        playSound(Sounds.lastobjectfanfare.soundId, 0.7f, 0.6f);
        playSound(Sounds.lastobjectfanfare.soundId, 0.7f, 0.3f);
    }

    @Override
    public final void updateSounds() {
        playFusionSound(1, 0.3f, 0.5f);
    }

    @Override
    public final void resetSounds() {
        playSound(Sounds.move.soundId, 0.1f, 1f);
    }

    @Override
    public final void stopSounds() {
        playSound(Sounds.fall.soundId, 0.2f, 1f);
    }

    public enum Sounds {
        fall, fire, fusion, listfusion, move, lastobjectfanfare, rocket_launch, rocket_explosion, rocket_explosion_sparkles, gravity_contact;

        public final int soundId = ordinal();
    }
}
