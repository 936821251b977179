/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a frame of components
 * that the runtime draws.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class Panel extends Frame {

	private final List<Component> components = new ArrayList<Component>();
	private LayoutManager layout;
	private ComponentListener componentListener;
	private SoftKeyListener softKeyListener;

	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
	}

	public void add(Component component) {
		components.add(component);
		layout.add(component);
	}

	public List<Component> getComponents() {
		return components;
	}

	public void setComponentListener(ComponentListener listener) {
		componentListener = listener;
	}

	public void setSoftKeyListener(SoftKeyListener listener) {
		softKeyListener = listener;
	}

	/** Soft keys go to the soft key listener; releasing select presses the first ImageButton. */
	void processEvent(int type, int code) {
		if ((Display.KEY_SOFT1 == code || Display.KEY_SOFT2 == code) && null != softKeyListener) {
			if (0 == type) {
				softKeyListener.softKeyPressed(code - Display.KEY_SOFT1);
			} else {
				softKeyListener.softKeyReleased(code - Display.KEY_SOFT1);
			}
		} else if (Display.KEY_SELECT == code && 1 == type && null != componentListener) {
			for (Component c : components) {
				if (c instanceof ImageButton) {
					componentListener.componentAction(c, 1, 0);
					return;
				}
			}
		}
	}

	void draw(Graphics2D g) {
		g.setColor(new java.awt.Color(background));
		g.fillRect(0, 0, getWidth(), getHeight());
		layout.draw(g, getWidth());
	}
}
