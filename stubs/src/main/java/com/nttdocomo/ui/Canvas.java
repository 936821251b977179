/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a frame that the
 * application draws itself and that takes the device's events.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public abstract class Canvas extends Frame {

	private final BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
	private final BufferedImage shown = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);

	public Graphics getGraphics() {
		return new Graphics(image, shown);
	}

	public void repaint() {
		paint(getGraphics());
	}

	public abstract void paint(Graphics g);

	/** type 0: key pressed, 1: key released, 4: the application resumed. */
	public void processEvent(int type, int param) {
	}

	/** Bit (1 << key code) is set while that key is held. */
	public int getKeypadState() {
		return Display.keys;
	}

	void draw(Graphics2D g) {
		synchronized (shown) {
			g.drawImage(shown, 0, 0, null);
		}
	}
}
