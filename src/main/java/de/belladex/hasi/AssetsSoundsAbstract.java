/*
 * Base class for a game's audio: it resolves sound and music file paths, queues them on the
 * singleton's asset loader, and keeps the loaded Sound and Music objects in maps keyed by number.
 * Sound effects need loadSounds first and createSoundHandles once loading is done. Music needs
 * loadMusic, then cacheMusic after the path is loaded, then playMusic. Static settings in
 * PrefsAbstract drive it: maxAlpha is the effects volume, defaultAlpha the music volume, and
 * initialState the current music index, and a volume of 0 switches that kind of audio off.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

import app.util.ActorLayout;

public abstract class AssetsSoundsAbstract {

	/**
	 * soundDefs maps sound numbers to base file names. soundHandles maps the same numbers to
	 * loaded Sound objects and stays unset until createSoundHandles runs with effects on.
	 * soundPaths maps each base name to its resolved path.
	 */
	public IntMap soundHandles, soundDefs;
	public ObjectMap soundPaths;
	/**
	 * musicPlayers keeps its key with a null value after stopOtherMusic releases a track, so
	 * cacheMusic can fill it again later.
	 */
	public final ObjectMap musicPaths, musicPlayers;
	public final SingletonAbstract singleton;

	public final void playMusic() {
		playMusic(PrefsAbstract.initialState);
	}

	public abstract void playButtonSound();

	/**
	 * Desktop and Android first try the .ogg file. Every platform then falls back to .mp3, and the
	 * result is an empty string when neither exists.
	 */
	public static String getMusicPath(int windx) {
		String fileName;
		if (Gdx.app.getType() == Application.ApplicationType.Desktop
				|| Gdx.app.getType() == Application.ApplicationType.Android) {
			fileName = ActorLayout.joinStringInt("sfx/music/music", windx,
					".ogg");
			if (Gdx.files.internal(fileName).exists())
				return fileName;
		}
		fileName = ActorLayout
				.joinStringInt("sfx/music/music", windx, ".mp3");
		if (Gdx.files.internal(fileName).exists())
			return fileName;
		else {
			return "";
		}
	}

	/**
	 * Only queues the load. The Music object reaches musicPlayers later through cacheMusic, once
	 * the asset manager reports the path loaded.
	 */
	public final void loadMusic(int musicIndex) {
		String musicPath = (String) musicPaths.get(musicIndex);
		if (!Gdx.files.internal(musicPath).exists()) {
			// Music file missing: switch music off and fall back to the first track
			PrefsAbstract.defaultAlpha = 0;
			PrefsAbstract.initialState = 1;
		} else {
			if (!singleton.getAssets().assetManager.isLoaded(musicPath)) {
				singleton.getAssets().load(musicPath, Music.class);
			}
		}
	}

	/**
	 * Each definition resolves to its .mp3 file, or else to its .wav file. If neither exists an
	 * error is reported, but the .wav path is still stored. With immediateJoining false, the
	 * caller must call createSoundHandles after loading has finished.
	 */
	public void loadSounds(boolean immediateJoining) {
		soundPaths = new ObjectMap(soundDefs.size);

		for (IntMap.Entry e : (Iterable<IntMap.Entry>) soundDefs) {

			String soundPath;
			soundPath = ActorLayout.appendTwoStrings(new StringBuilder(
					"sfx/"), (String) e.value, ".mp3");
			if (!Gdx.files.internal(soundPath).exists()) {
				soundPath = ActorLayout.appendTwoStrings(new StringBuilder(
						"sfx/"), (String) e.value, ".wav");
				if (!Gdx.files.internal(soundPath).exists()) {
					SingletonAbstract
							.errorMessage("findSoundPath/Sound loading error");
				}
			}

			// Keyed by base name, so two sound numbers with the same name share one entry.
			soundPaths.put((String) e.value, soundPath);
		}

		if (PrefsAbstract.maxAlpha > 0) { // Nur wenn Soundeffekte eingeschaltet sind

			for (IntMap.Entry e : (Iterable<IntMap.Entry>) soundDefs) {
				singleton.getAssets().load((String) soundPaths.get((String) e.value),
						Sound.class);
			}

		}

		if (immediateJoining) {
			// Blocks until every queued asset is loaded, because createSoundHandles fetches the
			// loaded Sound objects.
			singleton.getAssets().waitUntilLoadingFinished();
			createSoundHandles();
		}
	}

	public final void cacheMusic(int musicIndex) {
		if (musicPaths.containsKey(musicIndex)) {
			if (!singleton.getAssets().disposed) {
				String musicPath = (String) musicPaths.get(musicIndex);
				if (singleton.getAssets().assetManager.isLoaded(musicPath)) {
					if (musicPlayers.get(musicIndex) == null)
						musicPlayers.put(musicIndex, singleton.getAssets().get(musicPath,
								Music.class));
				}
			}
		}
	}

	/**
	 * Needs soundPaths from loadSounds and finished loading. With effects off it leaves
	 * soundHandles as it was.
	 */
	public final void createSoundHandles() {
		if (PrefsAbstract.maxAlpha > 0) {
			soundHandles = new IntMap<Sound>(soundDefs.size);
			for (IntMap.Entry e : (Iterable<IntMap.Entry>) soundDefs) {
				String soundName = (String) soundPaths.get((String) e.value);
				soundHandles.put(e.key, singleton.getAssets().get(soundName,
						Sound.class));
			}
		}
	}

	/**
	 * Uses pan 0, the centre position.
	 */
	public void playSound(int soundNr, float maxAlpha, float pitch) {
		playSoundWithParams(soundNr, maxAlpha, pitch, 0);
	}

	public void playSound(int soundNr, float maxAlpha, float pitch, float pan) {
		playSoundWithParams(soundNr, maxAlpha, pitch, pan);
	}

	public final void playSoundWithParams(int soundNr, float maxAlpha, float pitch,
			float pan) {
		// Effective volume is the global effects volume times the per-call scale, for example 0.8
		// × 0.5 = 0.4. The call is silent while handles are not yet built.
		if (PrefsAbstract.maxAlpha > 0 && soundHandles != null) { 
			
			((Sound) soundHandles.get(soundNr)).play(PrefsAbstract.maxAlpha*maxAlpha, pitch, pan); // returns soundId
		}
	}

	/**
	 * Does nothing while the music volume is 0 or the track is not cached. Otherwise the track
	 * loops at the global music volume.
	 */
	public final void playMusic(int musicIndex) {
		if (PrefsAbstract.defaultAlpha > 0)
			if (musicPlayers.containsKey(musicIndex)
					&& musicPlayers.get(musicIndex) != null) {
				((Music) musicPlayers.get(musicIndex)).setLooping(true);
				((Music) musicPlayers.get(musicIndex)).setVolume(PrefsAbstract.defaultAlpha);
				((Music) musicPlayers.get(musicIndex)).play();
			}
		return;
	}

	public final void stopMusic(int musicIndex) {
		if (musicPlayers.containsKey(musicIndex)
				&& musicPlayers.get(musicIndex) != null
				&& ((Music) musicPlayers.get(musicIndex)).isPlaying()) {
			((Music) musicPlayers.get(musicIndex)).stop();
		}
	}

	/**
	 * Every other cached track is stopped, disposed and nulled, and each other path is unloaded
	 * even when its player was already null.
	 */
	public final void stopOtherMusic(int musicIndex) {
		Iterator iter = musicPlayers.iterator();
		while (iter.hasNext()) {
			ObjectMap.Entry e = (ObjectMap.Entry) iter.next();
			if ((Integer) e.key != musicIndex) {
				if (musicPlayers.get((Integer) e.key) != null) {
					stopMusic((Integer) e.key);
					((Music) musicPlayers.get((Integer) e.key)).dispose();
					musicPlayers.put((Integer) e.key, null);
				}
				singleton.getAssets().unload(
						(String) musicPaths.get((Integer) e.key));
			}
		}
	}

	/**
	 * A different index stops the old track before it is recorded. The new track only plays if it
	 * was already cached, because playMusic neither loads nor caches.
	 */
	public final void changeMusic(final int musicIndex) {
		final int oldMusic = PrefsAbstract.initialState;
		if (musicIndex != oldMusic) { // Neue Musik?
			stopMusic(oldMusic);
			PrefsAbstract.initialState = musicIndex; // Neuen Musikindex setzen
		}
		playMusic();
	}

	public final float getMusicPosition() {
		int musicIndex = PrefsAbstract.initialState;
		if (musicPlayers.containsKey(musicIndex)
				&& musicPlayers.get(musicIndex) != null) {
			// Music position in seconds. It is 0 when the current track is not cached.
			return ((Music) musicPlayers.get(musicIndex)).getPosition();

		} else
			return 0;
	}

	public AssetsSoundsAbstract(SingletonAbstract singleton) {
		this.singleton = singleton;
		musicPaths = new ObjectMap(3);
		musicPlayers = new ObjectMap(3);
	}
}
