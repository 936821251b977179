/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): lays out a panel's
 * components in lines, each line centred.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class HTMLLayout extends LayoutManager {

	private final List<List<Component>> lines = new ArrayList<List<Component>>();

	/** Starts the layout; the only alignment CarRace asks for, "CENTER", is the one drawn. */
	public void begin(String align) {
		lines.add(new ArrayList<Component>());
	}

	/** Ends the current line. */
	public void br() {
		lines.add(new ArrayList<Component>());
	}

	public void end() {
	}

	void add(Component component) {
		lines.get(lines.size() - 1).add(component);
	}

	void draw(Graphics2D g, int width) {
		int y = 0;
		for (List<Component> line : lines) {
			// an empty line is one font high
			int height = line.isEmpty() ? Font.getDefaultFont().getHeight() : 0;
			int lineWidth = 0;
			for (Component c : line) {
				height = Math.max(height, c.height());
				lineWidth += c.width();
			}
			int x = (width - lineWidth) / 2;
			for (Component c : line) {
				c.draw(g, x, y);
				x += c.width();
			}
			y += height;
		}
	}
}
