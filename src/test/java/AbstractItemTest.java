/*
 * Checks, on a phone started to its title, how an obstacle's y adds up over slow moves and when an
 * item counts as touched by the car, judged from pixels drawn on a screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

public class AbstractItemTest extends PhoneTest {

	@Before
	public void media() throws Exception {
		startToTitle();
	}

	@Test
	public void slowSpeedsCarryTheirRemainderToTheNextMove() {
		Obstacle obstacle = new Obstacle(80, 220);
		obstacle.setPosX(80);
		for (int i = 0; i < 5; i++) {
			obstacle.move(0);
		}
		// Five speed-0 moves are expected to total 5 px down; move(12) then adds 2, and a speed-2
		// upper-left move takes 1 px off both y and x.
		assertEquals(1 + 4, obstacle.getPosY());
		obstacle.move(12);
		assertEquals(1 + 4 + 2, obstacle.getPosY());
		obstacle.move(AbstractItem.DIRECTION_UPPER_LEFT, 2);
		assertEquals(1 + 4 + 2 - 1, obstacle.getPosY());
		assertEquals(79, obstacle.getPosX());
	}

	@Test
	public void contactNeedsTheBoxesToMeetAndThePlayerDrawnOverTheItem() {
		Graphics screen = new ProgressCanvas(1).getGraphics();
		Item item = new Item(80, 220);
		item.setPosX(100);
		item.setPosY(100);
		Player player = new Player();
		player.setPosX(110);
		player.setPosY(90);
		Image image = item.getImage();

		screen.drawImage(player.getImage(), 110, 90);
		screen.drawImage(image, 100, 100);
		// The item keeps the screen pixels of its box taken here, with itself drawn over the car.
		item.setPixels(screen.getPixels(100, 100, image.getWidth(), image.getHeight(), null, 0));
		assertFalse("under the item", item.isContact(player, screen));

		player.setPosX(120);
		assertFalse("apart", item.isContact(player, screen));
		player.setPosX(110);

		// Now the car is drawn over the item: contact, expected to count only once.
		screen.drawImage(player.getImage(), 110, 90);
		assertTrue(item.isContact(player, screen));
		assertEquals(AbstractItem.STATUS_CONTACT, item.getStatus());
		assertFalse("once", item.isContact(player, screen));
	}
}
