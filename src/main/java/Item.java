/*
 * A pickup that picks one of three entries from ITEM_DEFINE at random when it is made, and takes
 * its attribute, bonus points and images from that entry. It appears at the top of the road, flush
 * against either the left or the right edge, chosen with equal odds.
 */
import java.util.Random;

public class Item extends AbstractItem {
	
	public static final int ATTR_BONUS = 0;
	public static final int ATTR_1UP = 1;
	
	/**
	 * Each row holds the attribute, bonus points, normal image and contact image, read through the
	 * ATTR, BONUS, IMAGE_NAME and IMAGE_NAME_CONTACT indexes.
	 */
	private static final int[][] ITEM_DEFINE = {
			{ATTR_BONUS, 100, MediaCollection.IMG_BONUS_MIN, MediaCollection.IMG_BONUS_MIN},
			{ATTR_BONUS, 500, MediaCollection.IMG_BONUS_BIG, MediaCollection.IMG_BONUS_BIG},
			{ATTR_1UP, 0, MediaCollection.IMG_1UP, MediaCollection.IMG_1UP_C} };
	
	private static final int ATTR = 0;
	private static final int BONUS = 1;
	private static final int IMAGE_NAME = 2;
	private static final int IMAGE_NAME_CONTACT = 3;

	private int index;
	
	private Random rndm;
	
	public Item(int left, int right) {
		super(TYPE_ITEM);
		
		rndm = new Random();
		
		index = Math.abs(rndm.nextInt()) % ITEM_DEFINE.length;
		
		setImage(ITEM_DEFINE[index][IMAGE_NAME]);

		if (0 == (Math.abs(rndm.nextInt()) % 2)) {
			setPosX(left);
		} else {
			// Subtracting the image width keeps the item inside the right edge.
			setPosX(right - getImage().getWidth());
		}
		
		setPosY(1);
	}

	public int getBonus() {
		return ITEM_DEFINE[index][BONUS];
	}

	public int getAttr() {
		return ITEM_DEFINE[index][ATTR];
	}
	
	/**
	 * STATUS_CONTACT removes the item from GameCanvas's live-item count and makes bonus items draw
	 * as their "+bonus" text.
	 */
	public void contact() {
		setStatus(STATUS_CONTACT);
		setImage(ITEM_DEFINE[index][IMAGE_NAME_CONTACT]);
	}
	
}
