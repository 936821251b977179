import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.Panel;

import standin.Phone;

/**
 * Runs CarRace as its user does: started by the phone's own start on the web/ site, with a
 * scratchpad of the test's own, driven through the phone's keys and read off its screen.
 */
public abstract class PhoneTest {

	static final int LEFT = 16, UP = 17, RIGHT = 18, DOWN = 19, SELECT = 20, SOFT1 = 21, SOFT2 = 22;
	static final File SITE = new File("web");

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	void start(File site) throws IOException {
		System.setProperty("scratchpad", new File(folder.getRoot(), "CarRace.sp").getPath());
		Phone.start(new File(site, "CarRace.jam").getPath());
	}

	TitlePanel startToTitle() throws Exception {
		start(SITE);
		return await(TitlePanel.class);
	}

	/** Ends the game the test left running: its thread is not the phone's to stop. */
	@After
	public void endApplication() throws Exception {
		if (!Phone.isEnded() && Display.getCurrent() instanceof GameCanvas && null == Display.getDialog()) {
			returnToTitle();
		}
		if (!Phone.isEnded()) {
			Phone.end();
		}
	}

	static void tap(int key) throws Exception {
		Display.post(0, key);
		Display.post(1, key);
		flush();
	}

	static void hold(int key, long ms) throws Exception {
		Display.post(0, key);
		Thread.sleep(ms);
		Display.post(1, key);
		flush();
	}

	/** Waits until the events posted so far are delivered. */
	static void flush() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static void await(String what, Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			Thread.sleep(5);
		}
	}

	static <T> T await(final Class<T> screen) throws Exception {
		await(screen.getSimpleName(), () -> screen.isInstance(Display.getCurrent()), 10000);
		return screen.cast(Display.getCurrent());
	}

	static Dialog awaitDialog(String title) throws Exception {
		await("dialog " + title, () -> null != Display.getDialog() && title.equals(Display.getDialog().getTitle()), 5000);
		return Display.getDialog();
	}

	static void awaitSoftKey2(String label) throws Exception {
		await("soft key " + label, () -> label.equals(Display.getSoftLabel(1)), 5000);
	}

	/** Selects the start button on the title: the game shows READY. */
	static void play() throws Exception {
		tap(SELECT);
		await(GameCanvas.class);
		ready();
	}

	static void ready() throws Exception {
		awaitSoftKey2("Start");
		await("the ready message", () -> null != find(colour("msg/ready")), 1000);
	}

	/** Start in READY: the stage runs. */
	static void go() throws Exception {
		tap(SOFT2);
		awaitSoftKey2("Pause");
		await("the stage", () -> null == find(colour("msg/ready")), 1000);
	}

	/** Return, then Yes: the title. */
	static TitlePanel returnToTitle() throws Exception {
		tap(SOFT1);
		awaitDialog("Check");
		tap(SOFT1);
		return await(TitlePanel.class);
	}

	static String text(Panel panel, int component) {
		return ((Label) panel.getComponents().get(component)).getText();
	}

	/** The colour of a placeholder media file of the site. */
	static int colour(String media) throws IOException {
		return ImageIO.read(new File(SITE, "images/" + media + ".gif")).getRGB(0, 0);
	}

	/** The box {left, top, right, bottom} that the colour covers on the course, or null. */
	static int[] find(int colour) {
		BufferedImage screen = Display.getScreen();
		int[] box = null;
		for (int y = 0; y < screen.getHeight(); y++) {
			for (int x = 80; x < 220; x++) {
				if (screen.getRGB(x, y) == colour) {
					box = null == box ? new int[] {x, y, x, y} : new int[] {Math.min(box[0], x), box[1], Math.max(box[2], x), y};
				}
			}
		}
		return box;
	}
}
