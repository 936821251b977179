/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the phone's 240 x 240
 * screen and the one entry for device events, which it delivers in order on AWT's event thread.
 */
package com.nttdocomo.ui;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import standin.Phone;

public class Display {

	/** Key codes: 0 to 9 are the digits; 16 to 19 left, up, right and down. */
	public static final int KEY_SELECT = 20;
	public static final int KEY_SOFT1 = 21;
	public static final int KEY_SOFT2 = 22;

	/** Event types. */
	public static final int KEY_PRESSED_EVENT = 0;
	public static final int KEY_RELEASED_EVENT = 1;
	public static final int RESUME_VM_EVENT = 4;

	private static volatile Frame current;
	static volatile Dialog dialog;
	static volatile int keys;

	public static int getWidth() {
		return 240;
	}

	public static int getHeight() {
		return 240;
	}

	public static void setCurrent(Frame frame) {
		current = frame;
	}

	public static Frame getCurrent() {
		return current;
	}

	/** The dialog showing, or null. */
	public static Dialog getDialog() {
		return dialog;
	}

	/** The label of soft key 0 or 1 as the screen shows it: a showing dialog's, else the frame's. */
	public static String getSoftLabel(int key) {
		Dialog d = dialog;
		Frame f = current;
		return null != d ? d.getSoftLabel(key) : null == f ? "" : f.getSoftLabel(key);
	}

	/** What the screen shows now: the current frame, and a showing dialog over it. */
	public static BufferedImage getScreen() {
		BufferedImage screen = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		Frame f = current;
		Dialog d = dialog;
		if (null != f) {
			f.draw(g);
		}
		if (null != d) {
			d.draw(g);
		}
		g.dispose();
		return screen;
	}

	/**
	 * The entry of every device event, from the window and the tests alike: key pressed (0) or
	 * released (1) with its key code, or the application resumed (4).
	 */
	public static void post(final int type, final int code) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (!Phone.isEnded()) {
					try {
						deliver(type, code);
					} catch (ThreadDeath ended) {
						// the application ended while handling the event
					}
				}
			}
		});
	}

	private static void deliver(int type, int code) {
		if (KEY_PRESSED_EVENT == type) {
			keys |= 1 << code;
		} else if (KEY_RELEASED_EVENT == type) {
			keys &= ~(1 << code);
		}
		Frame f = current;
		if (RESUME_VM_EVENT == type) {
			IApplication.getCurrentApp().resume();
			if (f instanceof Canvas) {
				((Canvas) f).processEvent(RESUME_VM_EVENT, 0);
			}
		} else if (null != dialog) {
			dialog.processEvent(type, code);
		} else if (f instanceof Canvas) {
			((Canvas) f).processEvent(type, code);
		} else if (f instanceof Panel) {
			((Panel) f).processEvent(type, code);
		}
	}
}
