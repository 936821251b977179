/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the listener for a
 * panel's soft keys, as CarRace calls it.
 */
package com.nttdocomo.ui;

public interface SoftKeyListener {

	/** key 0: soft key 1, key 1: soft key 2. */
	void softKeyPressed(int key);

	void softKeyReleased(int key);
}
