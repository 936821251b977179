import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageTest extends PhoneTest {

	/** Five stages of 16 s of play: the car stays on its start lane, between the items' lanes. */
	@Test
	public void theGoalClearsEachStageAndTheFifthEndsTheGame() throws Exception {
		startToTitle();
		play();
		for (int stage = 1; stage <= 5; stage++) {
			ready();
			go();
			await("stage " + stage + " clear", () -> null != find(colour("msg/clear")), 25000);
		}
		TitlePanel title = await(TitlePanel.class);
		int saved = new Score().getScoreRanking()[0];
		assertTrue(saved >= 5 * 16 * 50);
		assertEquals("HI SCORE " + saved, text(title, 0));
	}
}
