/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a component of a
 * panel.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;

public abstract class Component {

	private int width = -1;
	private int height = -1;
	private java.awt.Color background;
	private int foreground = Graphics.getColorOfName(Graphics.BLACK);

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setBackground(int color) {
		background = new java.awt.Color(color);
	}

	public void setForeground(int color) {
		foreground = color;
	}

	public int getForeground() {
		return foreground;
	}

	int width() {
		return 0 <= width ? width : contentWidth();
	}

	int height() {
		return 0 <= height ? height : contentHeight();
	}

	abstract int contentWidth();

	abstract int contentHeight();

	/** Draws the background, then the content at (x, y). */
	void draw(Graphics2D g, int x, int y) {
		if (null != background) {
			g.setColor(background);
			g.fillRect(x, y, width(), height());
		}
		g.setColor(new java.awt.Color(foreground));
		drawContent(g, x, y);
	}

	abstract void drawContent(Graphics2D g, int x, int y);
}
