/*
 * Checks the starts of the application: the first stores the site's media in the scratchpad, a
 * later one reads them from there, and a media file missing from the site ends it with an error.
 * assertTitleStored compares the stored title image with the site's file.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

import com.nttdocomo.io.HttpConnection;
import com.nttdocomo.ui.Dialog;

import standin.Phone;

public class StartTest extends PhoneTest {

	@Test
	public void firstStartStoresTheMediaAndShowsTheTitle() throws Exception {
		startToTitle();
		assertTitleStored();
	}

	@Test
	public void aFileTheNetworkDeliversInPiecesIsStoredWhole() throws Exception {
		startToTitle();
		// the phone's http connection as a network gives it: at most 16 bytes a read
		final ConnectorDelegate site = ImplFactory.getCGFImplementation("http:");
		// Every http connection opened from now on is wrapped: all calls are forwarded except
		// openInputStream, whose stream returns at most 16 bytes a read.
		ImplFactory.registerGCF("http", new ConnectorAdapter() {
			public Connection open(String name, int mode, boolean timeouts) throws IOException {
				Connection http = site.open(name, mode, timeouts);
				return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpConnection.class},
						(proxy, method, args) -> !"openInputStream".equals(method.getName()) ? method.invoke(http, args)
								: new FilterInputStream((InputStream) method.invoke(http, args)) {
									public int read(byte[] b, int off, int len) throws IOException {
										return super.read(b, off, Math.min(len, 16));
									}
								});
			}
		});
		// the completion flag cleared: the media are downloaded again
		OutputStream flag = Connector.openOutputStream("scratchpad:///1");
		flag.write(0);
		flag.close();
		// load runs on a thread of its own so that the wait below can fail after 10 s instead of
		// blocking the test; its result is expected to be true.
		FutureTask<Boolean> download = new FutureTask<>(MediaCollection::load);
		new Thread(download).start();
		await("the media read back", download::isDone, 10000);
		assertTrue(download.get());
		assertTitleStored();
	}

	private static void assertTitleStored() throws Exception {
		// Expected layout: a flag byte of 1 for complete, an unsigned short length, then the bytes
		// of title.gif exactly as on the site.
		DataInputStream area = Connector.openDataInputStream("scratchpad:///1");
		assertEquals("complete", 1, area.read());
		byte[] title = Files.readAllBytes(new File(SITE, "images/title.gif").toPath());
		assertEquals(title.length, area.readUnsignedShort());
		byte[] stored = new byte[title.length];
		area.readFully(stored);
		assertArrayEquals(title, stored);
	}

	@Test
	public void laterStartReadsTheScratchpadWithoutTheSite() throws Exception {
		startToTitle();
		Phone.end();
		// The new site holds only the jam file, while the scratchpad stays in the same temporary
		// folder, so the title must come from the stored media.
		File site = folder.newFolder("site");
		Files.copy(new File(SITE, "CarRace.jam").toPath(), new File(site, "CarRace.jam").toPath());
		start(site);
		await(TitlePanel.class);
	}

	@Test
	public void aMediaFileTheSiteLacksEndsTheApplication() throws Exception {
		Path site = folder.newFolder("site").toPath();
		// The stream of Files.walk is cast to Iterable to use it in a for loop; every regular file
		// but fire.mld is copied under the same relative path.
		for (Path file : (Iterable<Path>) Files.walk(SITE.toPath())::iterator) {
			if (Files.isRegularFile(file) && !file.endsWith("fire.mld")) {
				Path copy = site.resolve(SITE.toPath().relativize(file));
				Files.createDirectories(copy.getParent());
				Files.copy(file, copy);
			}
		}
		start(site.toFile());
		Dialog error = awaitDialog("Error");
		assertEquals("It failed on loading of a media file.", error.getText());
		// OK on the error dialog ends the application, and the completion flag is expected to stay
		// 0.
		tap(SOFT1);
		await("the end", Phone::isEnded, 5000);
		assertEquals("not complete", 0, Connector.openInputStream("scratchpad:///1").read());
	}
}
