/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the listener for
 * media events, as CarRace calls it.
 */
package com.nttdocomo.ui;

public interface MediaListener {

	/** type 3: the sound has played to its end. */
	void mediaAction(MediaPresenter source, int type, int param);
}
