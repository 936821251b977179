import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Label;

public class PlayTest extends PhoneTest {

	private int player;

	@Before
	public void startAGame() throws Exception {
		startToTitle();
		play();
		player = colour("item/player");
	}

	@Test
	public void startRunsTheStageAndTheMusicStartsAgainWhenItEnds() throws Exception {
		go();
		assertTrue(AudioPresenter.isPlaying(MediaCollection.getSound(MediaCollection.SND_BGM)));
		Thread.sleep(AudioPresenter.LENGTH + 500);
		assertTrue(AudioPresenter.isPlaying(MediaCollection.getSound(MediaCollection.SND_BGM)));
	}

	@Test
	public void theCarDrivesInEightDirectionsAndStopsAtTheEdges() throws Exception {
		go();
		int[] start = find(player);
		hold(RIGHT, 50);
		int[] right = find(player);
		assertTrue(right[0] > start[0]);
		assertEquals(start[1], right[1]);
		hold(7, 50);
		int[] downLeft = find(player);
		assertTrue(downLeft[0] < right[0] && downLeft[1] > right[1]);
		hold(UP, 1200);
		int top = find(player)[1];
		assertTrue("top " + top, 0 < top && top <= 3);
		hold(DOWN, 1500);
		assertEquals(Display.getHeight() - 1, find(player)[3], 1);
	}

	@Test
	public void scoreGrowsFiftyASecond() throws Exception {
		go();
		long started = System.currentTimeMillis();
		Thread.sleep(2500);
		tap(SOFT1);
		long seconds = (System.currentTimeMillis() - started) / 1000;
		awaitDialog("Check");
		tap(SOFT1);
		int score = Integer.parseInt(text(await(TitlePanel.class), 0).substring("HI SCORE ".length()));
		assertTrue("score " + score, 50 * (seconds - 1) <= score && score <= 50 * seconds);
	}

	@Test
	public void aOneUpAddsACarAndABonusItsPoints() throws Exception {
		int[] cars = carsLeft();
		playFor(colour("item/1up"));
		assertNotNull(find(colour("item/1up_C")));
		assertFalse("cars left", Arrays.equals(cars, carsLeft()));

		returnToTitle();
		play();
		long seconds = playFor(colour("item/bonus_big"));
		assertNotNull("+500", find(Graphics.getColorOfName(Graphics.BLACK)));
		returnToTitle();
		tap(SOFT2);
		RankPanel ranking = await(RankPanel.class);
		int score = 0;
		for (int place = 1; place <= 5; place++) {
			if (Graphics.getColorOfName(Graphics.YELLOW) == ((Label) ranking.getComponents().get(1 + 2 * place)).getForeground()) {
				score = Integer.parseInt(text(ranking, 2 + 2 * place));
			}
		}
		// more than the time alone gives (driving for the item may take others too)
		assertTrue("score " + score + " in " + seconds + " s", 500 + 50 * (seconds * 8 / 10 - 1) <= score);
	}

	private static int[] carsLeft() {
		return pixels(Display.getScreen().getSubimage(0, 195, 60, 45));
	}

	/** Plays games until one takes an item of the colour in its first stage; the seconds it took. */
	private long playFor(int item) throws Exception {
		for (int game = 1;; game++) {
			go();
			long started = System.currentTimeMillis();
			if (pickUp(item)) {
				return (System.currentTimeMillis() - started) / 1000;
			}
			assertTrue("the item in five games", game < 5);
			returnToTitle();
			play();
		}
	}

	/**
	 * Waits, before the goal comes, for an item of the colour coming down with no obstacle below
	 * it in its lane, drives the car into its lane until they meet, and drives back to the middle.
	 */
	private boolean pickUp(int item) throws Exception {
		int obstacle = colour("item/obstacle");
		long end = System.currentTimeMillis() + 13000;
		int[] box;
		do {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(5);
			box = find(item);
		} while (null == box || 15 != box[3] - box[1] || box[3] < 90 || 135 < box[3]
				|| lane(box[0] < 150 ? 80 : 172, box[3] + 1, obstacle));
		boolean left = box[0] < 150;
		Display.post(0, left ? LEFT : RIGHT);
		// in the lane: the car covers two columns of the item on either side
		await("the lane", () -> left ? find(player)[0] <= 94 : find(player)[0] >= 186, 2000);
		Display.post(1, left ? LEFT : RIGHT);
		// taken: none left near the car (another may come down behind it)
		await("the item taken", () -> {
			int[] near = find(item);
			return null == near || near[3] < 100;
		}, 3000);
		Display.post(0, left ? RIGHT : LEFT);
		await("the middle", () -> left ? find(player)[0] >= 146 : find(player)[0] <= 154, 2000);
		Display.post(1, left ? RIGHT : LEFT);
		return true;
	}

	/** Whether the colour is on the course from (x, y) to 48 px right and down past the car. */
	private static boolean lane(int x, int y, int colour) {
		BufferedImage screen = Display.getScreen();
		for (int row = y; row < 215; row++) {
			for (int col = x; col < x + 48; col++) {
				if (screen.getRGB(col, row) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void crashesCostACarAndTheThirdEndsTheGameUntilRetry() throws Exception {
		go();
		Thread.sleep(1500);
		for (int car = 3; car > 0; car--) {
			// no 1UP item in the way out of the course
			await("no 1UP", () -> null == find(colour("item/1up")), 10000);
			Display.post(0, LEFT);
			await("crash", () -> null != find(colour("item/fire")), 2000);
			Display.post(1, LEFT);
			if (car > 1) {
				await("the car back", () -> null != find(player) && 150 == find(player)[0], 3000);
			}
		}
		await("game over", () -> null != find(colour("msg/gameover")), 3000);
		awaitSoftKey2("Retry");
		assertTrue("score saved", 0 < new Score().getScoreRanking()[0]);

		tap(SOFT2);
		awaitSoftKey2("Start");
		Thread.sleep(100);
		// stage 1, score 0 and 3 cars again, under the high score the game made
		BufferedImage retried = Display.getScreen().getSubimage(0, 0, 60, 240);
		returnToTitle();
		play();
		assertArrayEquals(pixels(retried), pixels(Display.getScreen().getSubimage(0, 0, 60, 240)));
	}

	@Test
	public void pauseAndReturnKeepTheGame() throws Exception {
		go();
		tap(SOFT2);
		awaitSoftKey2("Resume");
		await("pause message", () -> null != find(colour("msg/pause")), 1000);
		tap(SOFT2);
		awaitSoftKey2("Pause");

		tap(SOFT1);
		awaitDialog("Check");
		assertEquals("No", Display.getSoftLabel(1));
		tap(SOFT2);
		awaitSoftKey2("Resume");
		returnToTitle();
	}

	@Test
	public void resumingTheApplicationPausesTheGame() throws Exception {
		go();
		Display.post(4, 0);
		awaitSoftKey2("Resume");
	}

	private static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
