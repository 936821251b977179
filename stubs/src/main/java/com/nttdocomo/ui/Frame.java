/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): what the screen shows,
 * with the labels of the two soft keys.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;

public abstract class Frame {

	private final String[] softLabels = {"", ""};
	int background = Graphics.getColorOfName(Graphics.WHITE);

	/** key 0: soft key 1, key 1: soft key 2. */
	public void setSoftLabel(int key, String label) {
		softLabels[key] = label;
	}

	public String getSoftLabel(int key) {
		return softLabels[key];
	}

	public void setBackground(int color) {
		background = color;
	}

	public int getWidth() {
		return Display.getWidth();
	}

	public int getHeight() {
		return Display.getHeight();
	}

	/** Draws the frame as the screen shows it. */
	abstract void draw(Graphics2D g);
}
