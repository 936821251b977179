/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): makes media
 * resources of downloaded data.
 */
package com.nttdocomo.ui;

public class MediaManager {

	public static MediaImage getImage(byte[] data) {
		return new MediaImage(data);
	}

	public static MediaSound getSound(byte[] data) {
		return new MediaSound(data);
	}
}
