/*
 * Checks the car's limits on a phone started to its title: y stops at 2 and 208, and leaving the
 * course from 80 to 220 costs a car and stops it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayerTest extends PhoneTest {

	private Player player;

	@Before
	public void media() throws Exception {
		startToTitle();
		player = new Player();
	}

	@Test
	public void theCarStopsAtTheTopAndBottomEdges() {
		player.setPosY(4);
		player.move(1, 0);
		assertEquals(2, player.getPosY());
		player.move(1, 0);
		assertEquals(2, player.getPosY());

		player.setPosY(206);
		player.move(5, 0);
		assertEquals(208, player.getPosY());
		player.move(5, 0);
		assertEquals(208, player.getPosY());
	}

	@Test
	public void leavingTheCourseCostsACarAndStopsIt() {
		player.setPosX(200);
		assertFalse(player.isCourseOut(80, 220));
		player.setPosX(201);
		assertTrue(player.isCourseOut(80, 220));
		// One car of the stock is gone, and direction 7 then leaves x at 201: the car no longer
		// moves.
		assertEquals(2, player.getStock());
		player.move(7, 0);
		assertEquals(201, player.getPosX());

		player.reset();
		player.oneUp();
		assertEquals(3, player.getStock());
		player.setPosX(79);
		assertTrue(player.isCourseOut(80, 220));
		// After reset and a 1UP the stock is 3; init is expected to give 3 again after the second
		// course-out.
		player.init();
		assertEquals(3, player.getStock());
	}
}
