/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): draws into a canvas's
 * own image; unlock(true) puts what is drawn so far on the screen.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Graphics {

	public static final int BLACK = 0;
	public static final int BLUE = 1;
	public static final int LIME = 2;
	public static final int YELLOW = 3;
	public static final int WHITE = 4;
	public static final int GRAY = 5;
	public static final int SILVER = 6;

	private static final int[] RGB = {0x000000, 0x0000FF, 0x00FF00, 0xFFFF00, 0xFFFFFF, 0x808080, 0xC0C0C0};

	private final BufferedImage image;
	private final BufferedImage shown;
	private final Graphics2D g;
	private int flipMode;

	Graphics(BufferedImage image, BufferedImage shown) {
		this.image = image;
		this.shown = shown;
		g = image.createGraphics();
		setFont(Font.getDefaultFont());
	}

	/** The colour as the canvas's pixels hold it, opaque. */
	public static int getColorOfName(int name) {
		return 0xFF000000 | RGB[name];
	}

	public void setColor(int color) {
		g.setColor(new java.awt.Color(color));
	}

	public void setFont(Font font) {
		g.setFont(font.awt);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	/** y is the baseline. */
	public void drawString(String text, int x, int y) {
		g.drawString(text, x, y);
	}

	/** 1 mirrors the images drawn from now on left to right; 0 draws them as they are. */
	public void setFlipMode(int mode) {
		flipMode = mode;
	}

	public void drawImage(Image img, int x, int y) {
		int w = img.getWidth();
		if (1 == flipMode) {
			g.drawImage(img.image, x + w, y, -w, img.getHeight(), null);
		} else {
			g.drawImage(img.image, x, y, null);
		}
	}

	public void lock() {
	}

	public void unlock(boolean forced) {
		synchronized (shown) {
			shown.setData(image.getRaster());
		}
	}

	/** A new row-major array of the pixels drawn; parts outside the canvas read as 0. */
	public int[] getPixels(int x, int y, int width, int height, int[] pixels, int offset) {
		int[] result = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int px = x + col;
				int py = y + row;
				if (0 <= px && px < image.getWidth() && 0 <= py && py < image.getHeight()) {
					result[row * width + col] = image.getRGB(px, py);
				}
			}
		}
		return result;
	}
}
