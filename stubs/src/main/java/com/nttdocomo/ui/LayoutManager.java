/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): places a panel's
 * components.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;

public abstract class LayoutManager {

	abstract void add(Component component);

	abstract void draw(Graphics2D g, int width);
}
