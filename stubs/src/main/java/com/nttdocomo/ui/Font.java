/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a phone font, drawn
 * with a monospaced desktop font about 6 px a character.
 */
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {

	/** Heights in pixels of the size bits 1 (small), 2 (medium) and 3 (large). */
	private static final int[] HEIGHTS = {12, 10, 12, 16};

	private static final Font DEFAULT = new Font(0, 12);

	final java.awt.Font awt;
	private final FontMetrics metrics;
	private final int height;

	private Font(int style, int height) {
		this.height = height;
		awt = new java.awt.Font(java.awt.Font.MONOSPACED, style, height * 5 / 6);
		metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awt);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	/** Bit 16 of the type is bold; bits 8 to 11 are the size. */
	public static Font getFont(int type) {
		int size = (type >> 8) & 0xF;
		return new Font(0 != (type & 0x10000) ? java.awt.Font.BOLD : java.awt.Font.PLAIN,
				HEIGHTS[size < HEIGHTS.length ? size : 0]);
	}

	public int stringWidth(String text) {
		return metrics.stringWidth(text);
	}

	public int getHeight() {
		return height;
	}

	int getAscent() {
		return metrics.getAscent();
	}
}
