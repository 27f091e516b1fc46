package com.telrivo.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the new-message alert. The app ships no sound file, so the alert is a system tone.
 */
public class SoundManager {
	private static final SoundManager instance = new SoundManager();
	private ToneGenerator toneGenerator;

	public static SoundManager getInstance() {
		return instance;
	}

	public void loadSound(Context context) {
		if (toneGenerator == null) {
			// Created once and then reused; the ToneGenerator holds native audio resources.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		}
	}

	public void playSound() {
		// Does nothing until loadSound has run.
		if (toneGenerator != null) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
	}
}
