/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a line of text on a
 * panel.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;

public class Label extends Component {

	public static final int RIGHT = 2;

	private String text = "";
	private int alignment;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** 2 aligns the text to the right; anything else to the left. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	int contentWidth() {
		return Font.getDefaultFont().stringWidth(text);
	}

	int contentHeight() {
		return Font.getDefaultFont().getHeight();
	}

	void drawContent(Graphics2D g, int x, int y) {
		Font font = Font.getDefaultFont();
		g.setFont(font.awt);
		int left = RIGHT == alignment ? x + width() - font.stringWidth(text) : x;
		g.drawString(text, left, y + font.getAscent());
	}
}
