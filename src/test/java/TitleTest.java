/*
 * Checks the title panel on a running phone: the high score it shows and keeps across a restart,
 * the confirmation End asks for, and the ranking that Rank opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.ImageButton;
import com.nttdocomo.ui.ImageLabel;
import com.nttdocomo.ui.Label;

import standin.Phone;

public class TitleTest extends PhoneTest {

	@Test
	public void theTitleShowsTheSavedHighScoreAfterARestart() throws Exception {
		TitlePanel title = startToTitle();
		assertEquals("HI SCORE 0", text(title, 0));
		assertTrue(title.getComponents().get(1) instanceof ImageLabel);
		assertTrue(title.getComponents().get(2) instanceof ImageButton);
		assertEquals("End", Display.getSoftLabel(0));
		assertEquals("Rank", Display.getSoftLabel(1));
		play();
		go();
		// Two seconds of play give a score above 0, so the title's text must change.
		Thread.sleep(2000);
		String high = text(returnToTitle(), 0);
		assertNotEquals("HI SCORE 0", high);

		// The restart keeps this test's scratchpad, so the saved high score shows again.
		Phone.end();
		assertEquals(high, text(startToTitle(), 0));
	}

	@Test
	public void endAsksFirst() throws Exception {
		startToTitle();
		tap(SOFT1);
		awaitDialog("Check");
		// In the Check dialog soft key 2 is No; tap flushes the events, so the dialog is already
		// gone here.
		tap(SOFT2);
		assertNull(Display.getDialog());
		assertTrue(Display.getCurrent() instanceof TitlePanel);
		assertFalse(Phone.isEnded());

		tap(SOFT1);
		awaitDialog("Check");
		tap(SOFT1);
		assertTrue(Phone.isEnded());
	}

	@Test
	public void theRankingShowsTheLastGamesRowInYellow() throws Exception {
		startToTitle();
		play();
		go();
		Thread.sleep(2000);
		returnToTitle();
		tap(SOFT2);
		RankPanel ranking = await(RankPanel.class);
		assertEquals("Return", Display.getSoftLabel(1));
		// the ranking image, a header row, then a row per place: "No.n" and its score
		for (int place = 1; place <= 5; place++) {
			Label row = (Label) ranking.getComponents().get(1 + 2 * place);
			assertEquals("No." + place, row.getText());
			// Only the first place is yellow: the one game played is the only score saved, so it
			// holds first place.
			assertEquals(Graphics.getColorOfName(1 == place ? Graphics.YELLOW : Graphics.WHITE), row.getForeground());
		}
		// Component 4 is the first place's score.
		assertEquals(text(ranking, 4), new Score().getScoreRanking()[0] + "");
		assertNotEquals("0", text(ranking, 4));
		tap(SOFT2);
		await(TitlePanel.class);
	}
}
