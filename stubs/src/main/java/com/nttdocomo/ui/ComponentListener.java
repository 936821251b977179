/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the listener for a
 * panel's components, as CarRace calls it.
 */
package com.nttdocomo.ui;

public interface ComponentListener {

	/** type 1: a button was pressed. */
	void componentAction(Component source, int type, int param);
}
