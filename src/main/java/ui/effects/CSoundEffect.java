/*
 * Loads one or more sounds and plays a random one, using the client's speed as the pitch.
 */
package ui.effects;

import a.client.CClient;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.Random;

public class CSoundEffect implements Disposable {
	
	private Sound [] sound = null;
	
	public CSoundEffect (String ...file) {
		sound = new Sound[file.length];
		for (int i=0; i<file.length; i++)
			try {
				sound[i] = Gdx.audio.newSound (Gdx.files.internal (file [i]));
			} catch (Exception e) {
				// A file that fails to load is reported, and its slot stays null.
				System.err.println ("Error loading sound: " + file [i]);
			}
	}
	
	// plays one of the loaded sounds at random
	public void play () {
		int sound_count = getSound().length;
		Random r = new Random ();
		// The index is uniform over all slots; with no files, nextInt(0) throws
		// IllegalArgumentException. Volume is 1 and pan is centred.
		getSound()[r.nextInt (sound_count)].play (1f, CClient.getSpeed(), 0);
	}
	
	public Sound[] getSound() {
		return sound;
	}

	public void setSound(Sound[] sound) {
		this.sound = sound;
	}

	@Override
	public void dispose() {
		int l = sound.length;
		for (int i=0; i<l; i++)
			sound [i].dispose();
	}
}
