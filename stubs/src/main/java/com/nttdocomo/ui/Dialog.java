/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a dialog over the
 * screen, answered by the soft keys; show() blocks its caller until then.
 */
package com.nttdocomo.ui;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

public class Dialog {

	/** Soft key labels and the answers they give, by dialog type: 0 (OK) and 3 (Yes, No). */
	private static final String[][] LABELS = {{"OK", ""}, null, null, {"Yes", "No"}};
	private static final int[][] ANSWERS = {{1, 0}, null, null, {4, 8}};

	private final int type;
	private final String title;
	private String text = "";
	private final boolean[] pressed = new boolean[2];
	private SecondaryLoop loop;
	private int answer;

	public Dialog(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	String getSoftLabel(int key) {
		return LABELS[type][key];
	}

	/** Shows the dialog until a soft key answers it, and returns the answer. */
	public int show() {
		if (EventQueue.isDispatchThread()) {
			// events go on being delivered, to this dialog, until it is answered
			loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			Display.dialog = this;
			loop.enter();
			return answer;
		}
		Display.dialog = this;
		synchronized (this) {
			while (0 == answer) {
				try {
					wait();
				} catch (InterruptedException e) {
					// the phone ended the application
					Display.dialog = null;
					throw new ThreadDeath();
				}
			}
		}
		return answer;
	}

	/** Answers on the release of a soft key that was pressed while the dialog showed. */
	void processEvent(int eventType, int code) {
		int key = code - Display.KEY_SOFT1;
		if (key < 0 || key > 1) {
			return;
		}
		if (Display.KEY_PRESSED_EVENT == eventType) {
			pressed[key] = true;
		} else if (pressed[key] && 0 != ANSWERS[type][key]) {
			Display.dialog = null;
			synchronized (this) {
				answer = ANSWERS[type][key];
				notifyAll();
			}
			if (null != loop) {
				loop.exit();
			}
		}
	}

	void draw(Graphics2D g) {
		Font font = Font.getDefaultFont();
		int h = font.getHeight();
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.isEmpty() ? word : line + " " + word;
				if (font.stringWidth(longer) > Display.getWidth() - 40 && !line.isEmpty()) {
					lines.add(line);
					longer = word;
				}
				line = longer;
			}
			lines.add(line);
		}
		int height = h * (lines.size() + 2);
		int y = (Display.getHeight() - height) / 2;
		g.setFont(font.awt);
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(10, y, Display.getWidth() - 20, height);
		g.setColor(java.awt.Color.BLUE);
		g.fillRect(10, y, Display.getWidth() - 20, h + 4);
		g.setColor(java.awt.Color.WHITE);
		g.drawString(title, 20, y + font.getAscent() + 2);
		g.setColor(java.awt.Color.BLACK);
		g.drawRect(10, y, Display.getWidth() - 21, height - 1);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString(lines.get(i), 20, y + h * (i + 1) + 6 + font.getAscent());
		}
	}
}
