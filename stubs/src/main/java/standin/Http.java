/*
 * Stand-in for the DoJa phone's HTTP connection (stubs/, not the phone's own code), on
 * java.net.HttpURLConnection. Like a phone, it receives the whole response on connect().
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.io.Connection;

import org.microemu.microedition.io.ConnectorAdapter;

import com.nttdocomo.io.HttpConnection;

final class Http extends ConnectorAdapter {

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return new Request((HttpURLConnection) new URL(name).openConnection());
	}

	private static final class Request implements HttpConnection {

		private final HttpURLConnection http;
		private byte[] body;

		Request(HttpURLConnection http) {
			this.http = http;
		}

		public void setRequestMethod(String method) throws IOException {
			http.setRequestMethod(method);
		}

		/** Throws IOException on a status that is not 2xx. */
		public void connect() throws IOException {
			int status = http.getResponseCode();
			if (2 != status / 100) {
				throw new IOException("HTTP " + status + " for " + http.getURL());
			}
			InputStream in = http.getInputStream();
			try {
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; 0 <= (n = in.read(buffer));) {
					all.write(buffer, 0, n);
				}
				body = all.toByteArray();
			} finally {
				in.close();
			}
		}

		public long getLength() {
			return body.length;
		}

		public InputStream openInputStream() {
			return new ByteArrayInputStream(body);
		}

		public DataInputStream openDataInputStream() {
			return new DataInputStream(openInputStream());
		}

		/**
		 * HttpURLConnection throws ProtocolException here because doOutput is never set, so this
		 * stub cannot send a request body, unlike the phone, where this stream carries a POST body
		 * written before connect().
		 */
		public OutputStream openOutputStream() throws IOException {
			return http.getOutputStream();
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(openOutputStream());
		}

		public String getType() {
			return http.getContentType();
		}

		public String getEncoding() {
			return http.getContentEncoding();
		}

		public void close() {
			http.disconnect();
		}
	}
}
