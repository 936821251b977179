/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): the phone's HTTP
 * connection type, as CarRace calls it.
 */
package com.nttdocomo.io;

import java.io.IOException;

import javax.microedition.io.ContentConnection;

public interface HttpConnection extends ContentConnection {

	String GET = "GET";

	void setRequestMethod(String method) throws IOException;

	/** Sends the request and receives the whole response. */
	void connect() throws IOException;
}
