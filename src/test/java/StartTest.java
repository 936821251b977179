import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.io.Connector;

import org.junit.Test;

import com.nttdocomo.ui.Dialog;

import standin.Phone;

public class StartTest extends PhoneTest {

	@Test
	public void firstStartStoresTheMediaAndShowsTheTitle() throws Exception {
		startToTitle();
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
		File site = folder.newFolder("site");
		Files.copy(new File(SITE, "CarRace.jam").toPath(), new File(site, "CarRace.jam").toPath());
		start(site);
		await(TitlePanel.class);
	}

	@Test
	public void aMediaFileTheSiteLacksEndsTheApplication() throws Exception {
		Path site = folder.newFolder("site").toPath();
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
		tap(SOFT1);
		await("the end", Phone::isEnded, 5000);
		assertEquals("not complete", 0, Connector.openInputStream("scratchpad:///1").read());
	}
}
