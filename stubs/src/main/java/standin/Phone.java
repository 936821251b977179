/*
 * Stand-in for the DoJa phone that runs an i-appli, and for the i-appli's web site (stubs/, not
 * the phone's own code). It does the phone's part of a start and no more: reads the ADF, serves
 * the ADF's folder over HTTP on loopback as the site, opens the scratchpad, plugs the phone's
 * "scratchpad" and "http" connections into javax.microedition.io.Connector, opens the window when
 * there is a display, then creates the ADF's AppClass and calls its start().
 */
package standin;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.microemu.microedition.ImplFactory;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class Phone {

	private static boolean exitOnEnd;
	private static volatile boolean ended;
	private static HttpServer site;
	private static String sourceURL;
	private static ThreadGroup application;

	private Phone() {
	}

	/** args[0]: the ADF's path. Ending the application ends the process. */
	public static void main(String[] args) throws IOException {
		exitOnEnd = true;
		start(args[0]);
	}

	/**
	 * Starts the i-appli of the ADF at adfPath, and returns: the application's start() runs on
	 * a thread of its own. The scratchpad is the file that the system property "scratchpad"
	 * names, by default AppName.sp in the working folder.
	 */
	public static void start(String adfPath) throws IOException {
		final Properties adf = new Properties();
		final File adfFile = new File(adfPath).getAbsoluteFile();
		InputStream in = new FileInputStream(adfFile);
		try {
			adf.load(in);
		} finally {
			in.close();
		}
		String name = adf.getProperty("AppName");

		site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		site.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(adfFile.getParentFile(), exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		site.start();
		sourceURL = "http://localhost:" + site.getAddress().getPort() + "/";

		ImplFactory.registerGCF("scratchpad",
				new Scratchpad(new File(System.getProperty("scratchpad", name + ".sp")), adf.getProperty("SPsize")));
		ImplFactory.registerGCF("http", new Http());
		ended = false;

		if (!GraphicsEnvironment.isHeadless()) {
			Window.open(name);
		}

		Display.setCurrent(null);
		application = new ThreadGroup(name);
		new Thread(application, new Runnable() {
			public void run() {
				try {
					IApplication app = (IApplication) Class.forName(adf.getProperty("AppClass")).newInstance();
					app.start();
				} catch (ThreadDeath end) {
					// the application ended
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}, "start").start();
	}

	public static String getSourceURL() {
		return sourceURL;
	}

	public static boolean isEnded() {
		return ended;
	}

	/**
	 * Ends the application: from the command line the process exits; otherwise the phone
	 * delivers no more events, stops the site and interrupts the thread that runs start() (a
	 * dialog it shows then ends it).
	 */
	public static void end() {
		ended = true;
		if (exitOnEnd) {
			System.exit(0);
		}
		site.stop(0);
		application.interrupt();
	}
}
