/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a sound resource. The
 * stand-in has no audio output, so its data is kept but never decoded.
 */
package com.nttdocomo.ui;

public class MediaSound {

	private byte[] data;

	MediaSound(byte[] data) {
		this.data = data;
	}

	public void use() {
	}

	public void dispose() {
		data = null;
	}
}
