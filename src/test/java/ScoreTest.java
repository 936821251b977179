/*
 * Checks the five-place score ranking kept in the scratchpad, which PhoneTest puts in a fresh
 * temporary folder for each test, so every test starts with an empty area.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest extends PhoneTest {

	@Before
	public void scratchpad() throws Exception {
		startToTitle();
	}

	@Test
	public void anEmptyAreaLoadsAsNoScores() {
		Score score = new Score();
		assertArrayEquals(new int[5], score.getScoreRanking());
		assertEquals(0, score.getHighScore());
		assertFalse(score.isRankUp());
	}

	@Test
	public void aScoreTakesTheFirstPlaceItBeatsAndSavingShiftsTheRestDown() {
		// Each saved game puts its points into the ranking, leaving {500, 300, 200, 100, 0}.
		for (int points : new int[] {500, 300, 200, 100}) {
			Score game = new Score();
			game.add(points);
			game.save();
		}
		Score score = new Score();
		assertArrayEquals(new int[] {500, 300, 200, 100, 0}, score.getScoreRanking());
		// add accumulates: 250 beats 200 for third place, then 300 more makes 550, first place and
		// the new high score.
		score.add(250);
		assertTrue(score.isRankUp());
		assertEquals(3, score.getRanking());
		assertEquals(500, score.getHighScore());
		score.add(300);
		assertEquals(1, score.getRanking());
		assertEquals(550, score.getHighScore());

		score.save();
		assertArrayEquals(new int[] {550, 500, 300, 200, 100}, new Score().getScoreRanking());
	}

	@Test
	public void aScoreNoBetterThanTheFifthDoesNotRank() {
		for (int points : new int[] {500, 400, 300, 200, 100}) {
			Score game = new Score();
			game.add(points);
			game.save();
		}
		Score score = new Score();
		// 100 only ties the fifth score, so it neither ranks nor changes the saved list.
		score.add(100);
		assertFalse(score.isRankUp());
		score.save();
		assertArrayEquals(new int[] {500, 400, 300, 200, 100}, new Score().getScoreRanking());
	}
}
