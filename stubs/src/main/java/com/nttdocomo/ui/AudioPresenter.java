/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): plays a sound. There
 * is no audio output: a sound plays for a fixed stand-in length, then reports its end (type 3)
 * on the event thread.
 */
package com.nttdocomo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class AudioPresenter implements MediaPresenter {

	/** How long every sound plays, in ms. */
	public static final int LENGTH = 3000;

	private static final List<AudioPresenter> presenters = new ArrayList<AudioPresenter>();

	private final Timer playing;
	private MediaListener listener;
	private MediaSound sound;

	private AudioPresenter() {
		playing = new Timer(LENGTH, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != listener) {
					listener.mediaAction(AudioPresenter.this, 3, 0);
				}
			}
		});
		playing.setRepeats(false);
	}

	public static AudioPresenter getAudioPresenter() {
		AudioPresenter presenter = new AudioPresenter();
		synchronized (presenters) {
			presenters.add(presenter);
		}
		return presenter;
	}

	public void setMediaListener(MediaListener listener) {
		this.listener = listener;
	}

	public void setSound(MediaSound sound) {
		this.sound = sound;
	}

	public void play() {
		playing.restart();
	}

	public void stop() {
		playing.stop();
	}

	/** Whether some presenter is playing the sound now. */
	public static boolean isPlaying(MediaSound sound) {
		synchronized (presenters) {
			for (AudioPresenter p : presenters) {
				if (p.sound == sound && p.playing.isRunning()) {
					return true;
				}
			}
		}
		return false;
	}
}
