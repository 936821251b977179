/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the base of an
 * i-appli, which the phone (standin.Phone) creates and starts.
 */
package com.nttdocomo.ui;

import standin.Phone;

public abstract class IApplication {

	private static IApplication current;

	public IApplication() {
		current = this;
	}

	public static IApplication getCurrentApp() {
		return current;
	}

	public abstract void start();

	/** Called when the phone resumes the application. */
	public void resume() {
	}

	/** Ends the application; it does not return. */
	public void terminate() {
		Phone.end();
		throw new ThreadDeath();
	}

	/** The URL of the folder that the application was downloaded from, ending in "/". */
	public String getSourceURL() {
		return Phone.getSourceURL();
	}
}
