/*
 * Runs the race on its own thread. run() resets the game, shows the canvas, then calls control()
 * every sleepTime ms until gameStatus becomes END. control() picks one routine per state, and each
 * routine redraws the whole screen between g.lock and g.unlock. control() and processEvent are
 * both synchronized on the canvas, so a soft-key state change never lands in the middle of a
 * frame. gameStatus is assigned only in changeGameStatus, which also sets the soft-key labels.
 * While playing, after CLEAR_TIME of counted play the goal appears; touching it clears the stage,
 * and clearing LAST_STAGE calls parent.endGame.
 */
import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaListener;
import com.nttdocomo.ui.MediaPresenter;

import java.util.Random;
import java.util.Vector;

public class GameCanvas extends Canvas implements Runnable, MediaListener {

	/**
	 * Milliseconds slept per frame. The same value is added to scoreTime and stageTime each
	 * playing frame, so those timers count frames times 10 rather than wall-clock time, which also
	 * includes the work done in each frame.
	 */
	private int sleepTime = 10;

	private static final int LAST_STAGE = 5;

	/**
	 * One point is added per 1000 counted ms; the goal is enabled after 16000 counted ms.
	 * MSG_DRAW_TIME, by contrast, is measured in wall-clock ms from msgDrawTime.
	 */
	private static final long POINT_TIME = 1000;
	private static final long CLEAR_TIME = 16000;
	private static final int MSG_DRAW_TIME = 2000;

	/**
	 * CONFIRM and END have no branch in control(), so no frames are drawn while in them; run()
	 * stops on END.
	 */
	private int gameStatus;
	private static final int GAME_STATUS_PLAYING = 0;
	private static final int GAME_STATUS_FAILURE = 1;
	private static final int GAME_STATUS_CLEAR = 2;
	private static final int GAME_STATUS_READY = 3;
	private static final int GAME_STATUS_GAME_OVER = 4;
	private static final int GAME_STATUS_PAUSE = 5;
	private static final int GAME_STATUS_RETRY = 6;
	private static final int GAME_STATUS_END = 7;
	private static final int GAME_STATUS_CONFIRM = 8;
	/**
	 * State to return to after the pause screen or the return-to-title dialog.
	 */
	private int beforeGameStatus;

	private int stage;

	private long stageTime;

	private long msgDrawTime;
	/**
	 * Set to 1 on entering FAILURE; crash() negates it every frame.
	 */
	private int msgDrawCount;

	private AudioPresenter bgm;
	private AudioPresenter effect;

	private int[] dispSize;
	/**
	 * Road edges: course[0] is 20 px right of the score panel, course[1] is 20 px in from the
	 * right. For example, a 240 px wide screen gives a 60 px panel and a road from 80 to 220.
	 */
	private int[] course;
	private int widthOfScoreArea;
	/**
	 * Right edge used to right-align the score numbers under the "HI SCORE" label.
	 */
	private int scoreWidth;

	private Font font;
	private int fontHeight;

	private Image stockimage;

	private Player player;
	/**
	 * Live Obstacle and Item objects, including touched ones still on screen.
	 */
	private Vector item;
	private Goal goal;

	private CarRace parent = null;
	private Score score = null;

	private long scoreTime;

	private Font bonusFont;
	private Random rndm;
	/**
	 * Obtained once and reused for every frame; paint() is empty, so all drawing goes through this
	 * object.
	 */
	Graphics g;

	public GameCanvas(CarRace parent, Score score) {
		super();
		this.parent = parent;
		this.score = score;

		dispSize = new int[2];
		dispSize[0] = getWidth();
		dispSize[1] = getHeight();
		widthOfScoreArea = dispSize[0] / 4;

		font = Font.getDefaultFont();
		scoreWidth = font.stringWidth("HI SCORE") + 6;
		fontHeight = font.getHeight();

		course = new int[2];
		course[0] = widthOfScoreArea + 20;
		course[1] = dispSize[0] - 20;

		rndm = new Random();

		player = new Player();

		item = new Vector(0);

		goal = new Goal(course[0]);

		stockimage = MediaCollection.getImage(MediaCollection.IMG_PLAYER);

		bonusFont = Font.getFont(1880162560);

		g = getGraphics();

		// Two presenters let the background music keep its sound while the effect presenter has
		// its sound swapped by setSound before each play.
		bgm = AudioPresenter.getAudioPresenter();
		bgm.setMediaListener(this);
		bgm.setSound(MediaCollection.getSound(MediaCollection.SND_BGM));

		effect = AudioPresenter.getAudioPresenter();
		effect.setMediaListener(this);
		effect.setSound(MediaCollection.getSound(MediaCollection.SND_GET_ITEM));
	}

	public void run() {

		reset();

		Display.setCurrent(this);

		// An interrupt during the sleep also ends the loop.
		while (GAME_STATUS_END != gameStatus) {

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				break;
			}

			control();
		}
	}

	/**
	 * Used at startup and for RETRY. It restores the player, items, score and stage 1, then waits
	 * in READY for Start.
	 */
	private void reset() {
		player.init();

		resetItems();

		goal.setEnabled(false);

		score.reset();

		stage = 1;

		changeGameStatus(GAME_STATUS_READY);
	}

	private void resetItems() {
		item.removeAllElements();
		// Also drops the spare capacity of the emptied vector.
		item.trimToSize();
	}

	private synchronized void control() {
		if (GAME_STATUS_PLAYING == gameStatus) {

			playing();

		} else if (GAME_STATUS_FAILURE == gameStatus) {

			crash();

		} else if (GAME_STATUS_CLEAR == gameStatus) {

			clear();

		} else if (GAME_STATUS_READY == gameStatus) {

			ready();

		} else if (GAME_STATUS_GAME_OVER == gameStatus) {

			gameOver();

		} else if (GAME_STATUS_PAUSE == gameStatus) {

			pause();

		} else if (GAME_STATUS_RETRY == gameStatus) {

			reset();

		}
	}

	/**
	 * Order matters here. Items are created and everything is drawn first, so drawItem stores each
	 * object's pixels with setPixels. Contacts are then tested while positions still match what
	 * was drawn, and only after that does anything move.
	 */
	private void playing() {
		createNewItem();

		g.lock();

		drawBackground();

		if (goal.isEnabled()) {
			drawItem(goal);
		}

		for (int j = 0; j < item.size(); j++) {
			drawItem((AbstractItem) item.elementAt(j));
		}

		drawItem(player);

		g.unlock(true);

		updateGameStatus();

		refreshPlayer();

		refreshItem();

		if (goal.isEnabled()) {
			goal.move(stage);
		}
	}

	private void crash() {

		// The player is drawn with a direct drawImage rather than drawItem, so its stored pixels
		// are not refreshed while crashed.
		g.lock();

		drawBackground();

		if (goal.isEnabled()) {
			drawItem(goal);
		}

		for (int j = 0; j < item.size(); j++) {
			drawItem((AbstractItem) item.elementAt(j));
		}

		// alternate the flip mode every frame so the crashed car flickers
		msgDrawCount *= -1;

		if (0 > msgDrawCount) {
			g.setFlipMode(0);
		} else {
			g.setFlipMode(1);
		}

		g.drawImage(player.getImage(), player.getPosX(), player
				.getPosY());

		g.unlock(true);

		// After MSG_DRAW_TIME wall-clock ms, play continues if the player has stock left;
		// otherwise the score is saved and the game-over sound plays.
		if (MSG_DRAW_TIME <= (System.currentTimeMillis() - msgDrawTime)) {
			if (0 < player.getStock()) {

				changeGameStatus(GAME_STATUS_PLAYING);

				player.reset();

				resetItems();

				effect.stop();
				bgm.play();

			} else {
				score.save();

				changeGameStatus(GAME_STATUS_GAME_OVER);

				bgm.stop();
				effect.stop();
				effect.setSound(MediaCollection
						.getSound(MediaCollection.SND_GAME_OVER));
				effect.play();
			}
		}
	}

	/**
	 * Items are cleared every frame and the goal keeps scrolling while the clear message shows.
	 */
	private void clear() {
		g.lock();

		drawBackground();

		if (goal.isEnabled()) {
			drawItem(goal);
		}

		drawItem(player);

		drawMessage(MediaCollection.MSG_CLEAR);

		g.unlock(true);

		resetItems();

		if (goal.isEnabled()) {
			goal.move(stage);
		}

		// Once the message time is up, stage LAST_STAGE ends the game and any earlier stage moves
		// on to the next one through READY.
		if (MSG_DRAW_TIME <= (System.currentTimeMillis() - msgDrawTime)) {
			if (LAST_STAGE == stage) {
				changeGameStatus(GAME_STATUS_END);

				parent.endGame();

			} else {
				stage++;

				changeGameStatus(GAME_STATUS_READY);
			}
		}
	}

	/**
	 * Runs every frame until Start is pressed, so the timers, player position and items stay at
	 * their start values.
	 */
	private void ready() {
		goal.setEnabled(false);

		stageTime = 0;

		scoreTime = 0;

		player.reset();

		resetItems();

		g.lock();

		drawBackground();

		g.setColor(Color.WHITE);
		// A 4 px white start line across the road, ending 1 px above the player's top edge.
		g.fillRect(course[0], player.getPosY() - 5,
				course[1] - course[0], 4);

		drawItem(player);

		drawMessage(MediaCollection.MSG_READY);

		g.unlock(true);
	}

	private void gameOver() {

		g.lock();

		drawBackground();

		drawMessage(MediaCollection.MSG_GAME_OVER);

		g.unlock(true);
	}

	private void pause() {

		g.lock();

		drawBackground();

		if (goal.isEnabled()) {
			drawItem(goal);
		}

		for (int j = 0; j < item.size(); j++) {
			drawItem((AbstractItem) item.elementAt(j));
		}

		g.drawImage(player.getImage(), player.getPosX(), player
				.getPosY());

		drawMessage(MediaCollection.MSG_PAUSE);

		g.unlock(true);
	}

	private void drawMessage(int index) {
		Image image = MediaCollection.getImage(index);

		// Flip mode is reset because crash() and drawItem can leave it at 1.
		g.setFlipMode(0);
		// Centered on screen; for example, a 100 px wide image on a 240 px screen is drawn at x =
		// 70.
		g.drawImage(image, (dispSize[0] - image.getWidth()) / 2,
				(dispSize[1] - image.getHeight()) / 2);
	}

	/**
	 * Only untouched items (STATUS_NORMAL) count toward the limit of stage + 1. The first item on an
	 * empty course is always an Obstacle.
	 */
	private void createNewItem() {

		int itemCount = getItemCount();

		AbstractItem newItem;

		if (0 == itemCount) {

			newItem = new Obstacle(course[0], course[1]);

			item.addElement(newItem);

		} else if (itemCount < (stage + 1)) {

			// topy becomes the smallest y among all items, touched ones included. A new item is
			// added only once the highest item has moved more than two player-heights down, which
			// keeps items spaced apart.
			int topy = Integer.MAX_VALUE;

			for (int i = 0; i < item.size(); i++) {
				AbstractItem item_obj = (AbstractItem) item.elementAt(i);

				if (item_obj.getPosY() < topy) {
					topy = item_obj.getPosY();
				}
			}

			if (topy > (player.getImage().getHeight() * 2)) {

				// The item type depends on a roll r = |nextInt()| % 24. An Item is made when
				// stage*4 < r, so at stage 1 rolls 5..23 give an Item, and at stage 5 only rolls
				// 21..23 do; higher stages produce more obstacles.
				if ((stage * 4) < (Math.abs(rndm.nextInt()) % 24)) {
					newItem = new Item(course[0], course[1]);

				} else {
					newItem = new Obstacle(course[0], course[1]);
				}

				item.addElement(newItem);
			}
		}
	}

	private int getItemCount() {
		int count = 0;
		for (int i = 0; i < item.size(); i++) {
			if (AbstractItem.STATUS_NORMAL == ((AbstractItem) item
					.elementAt(i)).getStatus()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * The course-out test comes first. Otherwise every item is checked, and the loop keeps going
	 * after one contact, so later contacts in the same frame are still processed.
	 */
	private void updateGameStatus() {
		if (player.isCourseOut(course[0], course[1])) {
			changeGameStatus(GAME_STATUS_FAILURE);

		} else {

			AbstractItem item_obj;

			for (int i = 0; i < item.size(); i++) {

				item_obj = (AbstractItem) item.elementAt(i);

				if (item_obj.isContact(player, g)) {

					// TYPE_ITEM objects are Item instances, so the casts below depend on this
					// check. Anything else touched is a crash.
					if (AbstractItem.TYPE_ITEM == item_obj
							.getType()) {

						effect.stop();
						effect.setSound(MediaCollection
								.getSound(MediaCollection.SND_GET_ITEM));
						effect.play();

						if (Item.ATTR_BONUS == ((Item) item_obj)
								.getAttr()) {
							score.add(((Item) item_obj).getBonus());

						} else if (Item.ATTR_1UP == ((Item) item_obj)
								.getAttr()) {
							player.oneUp();
						}

					} else {
						changeGameStatus(GAME_STATUS_FAILURE);

						player.fail();
					}
				}
			}
		}

		// The timers and the goal check run only when this frame did not fail. With sleepTime 10,
		// a point is added every 100 playing frames and the goal appears after 1600.
		if (GAME_STATUS_FAILURE != gameStatus) {

			scoreTime += sleepTime;
			stageTime += sleepTime;

			if (POINT_TIME <= scoreTime) {
				score.add();

				scoreTime = 0;
			}

			if (!goal.isEnabled()
					&& CLEAR_TIME <= stageTime) {
				goal.setEnabled(true);
			}

			// The goal is tested in the same frame it becomes enabled.
			if (goal.isEnabled() && goal.isContact(player, g)) {

				bgm.stop();
				effect.stop();
				effect.setSound(MediaCollection
						.getSound(MediaCollection.SND_CLEAR));
				effect.play();
				changeGameStatus(GAME_STATUS_CLEAR);
			}
		} else {
			// A failure from course-out or from an obstacle stops the music and plays the fire
			// sound.
			bgm.stop();
			effect.stop();
			effect.setSound(MediaCollection
					.getSound(MediaCollection.SND_FIRE));
			effect.play();
		}

	}

	private void refreshPlayer() {

		boolean[] moveFlag = { false, false, false, false };

		// keypad state is a bit mask, one bit per key code
		int keys = getKeypadState();

		if ((0 != (keys & 0x20000))
				|| (0 != (keys & 4))) {
			moveFlag[0] = true;
		}
		if ((0 != (keys & 0x80000))
				|| (0 != (keys & 0x100))) {
			moveFlag[1] = true;
		}
		if ((0 != (keys & 0x10000))
				|| (0 != (keys & 0x10))) {
			moveFlag[2] = true;
		}
		if ((0 != (keys & 0x40000))
				|| (0 != (keys & 0x40))) {
			moveFlag[3] = true;
		}
		if (0 != (keys & 2)) {
			moveFlag[0] = true;
			moveFlag[2] = true;
		}
		if (0 != (keys & 8)) {
			moveFlag[0] = true;
			moveFlag[3] = true;
		}
		if (0 != (keys & 0x200)) {
			moveFlag[1] = true;
			moveFlag[3] = true;
		}
		if (0 != (keys & 0x80)) {
			moveFlag[1] = true;
			moveFlag[2] = true;
		}

		// The four flags map to player.move directions up, down, left and right. Each of the
		// single-bit keys above sets two flags, so that key moves in two directions at once.
		if (true == moveFlag[0]) {
			player.move(AbstractItem.DIRECTION_UP, stage);
		}
		if (true == moveFlag[1]) {
			player.move(AbstractItem.DIRECTION_DOWN, stage);
		}
		if (true == moveFlag[2]) {
			player.move(AbstractItem.DIRECTION_LEFT, stage);
		}
		if (true == moveFlag[3]) {
			player.move(AbstractItem.DIRECTION_RIGHT, stage);
		}

	}

	/**
	 * Moves every item; items that pass the bottom of the screen are removed.
	 */
	private void refreshItem() {
		AbstractItem item_obj;
		for (int i = 0; i < item.size(); i++) {
			item_obj = (AbstractItem) item.elementAt(i);
			item_obj.move(stage);

			if (item_obj.getPosY() > dispSize[1]) {
				item.removeElementAt(i);
				item.trimToSize();
				// After removeElementAt, the next element shifts into index i, so i is stepped
				// back to avoid skipping it.
				i--;
			}
		}

	}

	/**
	 * A touched bonus item is drawn as "+bonus" text instead of its image: left-aligned at
	 * course[0] if the item sat at the left edge, otherwise right-aligned at course[1], with its
	 * baseline at the item's vertical middle. This text branch stores no pixels. Any other object
	 * is drawn as an image, and its drawn area is read back into the object with setPixels.
	 */
	private void drawItem(AbstractItem object) {
		if ((AbstractItem.STATUS_CONTACT == object.getStatus())
				&& (AbstractItem.TYPE_ITEM == object.getType())
				&& (Item.ATTR_BONUS == ((Item) object).getAttr())) {

			String point = "+" + ((Item) object).getBonus();
			int width = bonusFont.stringWidth(point);

			int x = course[0];
			int y = object.getPosY() + object.getImage().getHeight() / 2;

			if (object.getPosX() != course[0]) {
				x = course[1] - width;
			}

			g.setFont(bonusFont);
			g.setColor(Color.BLACK);

			g.drawString(point, x, y);

		} else {

			// Obstacles on the right side are drawn mirrored.
			if ((AbstractItem.TYPE_OBSTACLE == object.getType())
					&& (object.getPosX() != course[0])) {
				g.setFlipMode(1);
			} else {
				g.setFlipMode(0);
			}

			g.drawImage(object.getImage(), object.getPosX(),
					object.getPosY());

			object.setPixels(g.getPixels(object.getPosX(), object
					.getPosY(), object.getImage().getWidth(), object
					.getImage().getHeight(), null, 0));

		}
	}

	/**
	 * Draws the score panel, then grass, road and grass columns from left to right.
	 */
	private void drawBackground() {

		drawScore();

		g.setColor(Color.LIME);
		g.fillRect(widthOfScoreArea, 0, course[0], dispSize[1]);

		g.setColor(Color.SILVER);
		g.fillRect(course[0], 0, course[1] - course[0], dispSize[1]);

		g.setColor(Color.LIME);
		g.fillRect(course[1], 0, dispSize[0] - course[1],
				dispSize[1]);
	}

	/**
	 * Numbers end at scoreWidth. For example, a 24 px wide score string starts at scoreWidth - 24,
	 * so its last digit lines up with the end of "HI SCORE" plus 6 px.
	 */
	private void drawScore() {

		g.setFont(font);
		g.setColor(Color.BLACK);

		g.fillRect(0, 0, widthOfScoreArea, dispSize[1]);

		g.setColor(Color.WHITE);
		g.drawString("HI SCORE", 5, fontHeight);
		String hscore = String.valueOf(score.getHighScore());
		g.drawString(hscore, scoreWidth - font.stringWidth(hscore),
				fontHeight * 2);

		String point = String.valueOf(score.getScore());
		g.setColor(Color.WHITE);
		g.drawString("SCORE", 5, fontHeight * 4);
		g.drawString(point, scoreWidth - font.stringWidth(point),
				fontHeight * 5);

		g.setColor(Color.WHITE);
		g.drawString("STAGE " + stage, 5, dispSize[0] / 2);

		g.setColor(Color.WHITE);
		g.drawImage(stockimage, 5, dispSize[1] - stockimage.getHeight()
				- 10);
		g.drawString(" X " + player.getStock(), 5 + stockimage.getWidth(),
				dispSize[1] - stockimage.getHeight() / 2 - 5);

	}

	/**
	 * Soft key 0 always reads "Return", and soft key 1 names the next action of the second soft
	 * key. CONFIRM, RETRY and END leave both labels unchanged. FAILURE and CLEAR record
	 * msgDrawTime so that their messages are timed from this point.
	 */
	private void changeGameStatus(int status) {
		gameStatus = status;

		if (GAME_STATUS_PLAYING == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "Pause");

		} else if (GAME_STATUS_FAILURE == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "");

			msgDrawTime = System.currentTimeMillis();
			msgDrawCount = 1;

		} else if (GAME_STATUS_CLEAR == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "");

			msgDrawTime = System.currentTimeMillis();

		} else if (GAME_STATUS_READY == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "Start");

		} else if (GAME_STATUS_GAME_OVER == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "Retry");

		} else if (GAME_STATUS_PAUSE == gameStatus) {

			setSoftLabel(0, "Return");
			setSoftLabel(1, "Resume");
		}
	}

	public synchronized void processEvent(int type, int keyCode) {
		if (Display.KEY_PRESSED_EVENT == type) {

			// Soft key 1 is handled as the "Return" soft key and soft key 2 as the second soft key,
			// whose label changes with the state.
			if (Display.KEY_SOFT1 == keyCode) {

				// While paused, the state saved at pause time is kept, so cancelling the dialog
				// goes back through resume() to the pause screen.
				if (GAME_STATUS_PAUSE != gameStatus) {
					this.beforeGameStatus = gameStatus;
				}

				changeGameStatus(GAME_STATUS_CONFIRM);

				bgm.stop();
				effect.stop();

				Dialog dialog = new Dialog(3,
						"Check");

				dialog.setText("Are you sure you want to return to the title screen?\n\n");

				// Blocks until answered. Until then control() waits for this method to return, and
				// in CONFIRM it draws nothing.
				int status = dialog.show();
				if (4 == status) {
					changeGameStatus(GAME_STATUS_END);
					parent.endGame();

				} else {
					resume(beforeGameStatus);
				}

			} else if (Display.KEY_SOFT2 == keyCode) {
				// The second soft key pauses play, starts from READY, retries after game over, or
				// resumes from pause; in other states it does nothing.
				if (GAME_STATUS_PLAYING == gameStatus) {
					bgm.stop();
					effect.stop();

					this.beforeGameStatus = gameStatus;
					changeGameStatus(GAME_STATUS_PAUSE);

				} else if (GAME_STATUS_READY == gameStatus) {

					bgm.play();
					effect.stop();

					changeGameStatus(GAME_STATUS_PLAYING);

				} else if (GAME_STATUS_GAME_OVER == gameStatus) {

					bgm.play();
					effect.stop();

					changeGameStatus(GAME_STATUS_RETRY);

				} else if (GAME_STATUS_PAUSE == gameStatus) {
					changeGameStatus(beforeGameStatus);

					// Music restarts only when the restored state is PLAYING.
					if (GAME_STATUS_PLAYING == gameStatus) {
						bgm.play();
					}
				}
			}

		} else if (Display.RESUME_VM_EVENT == type) {
			// the application is being resumed
			resume(gameStatus);
		}
	}

	/**
	 * PLAYING, FAILURE and CLEAR become PAUSE, with the state saved for Resume. PAUSE stays paused
	 * and will resume to PLAYING. Any other state restarts the music and is restored directly. For
	 * example, a CLEAR that was interrupted shows the pause screen first, and Resume returns to
	 * CLEAR.
	 */
	private void resume(int beforeGameStatus) {
		if ((GAME_STATUS_PLAYING == beforeGameStatus)
				|| (GAME_STATUS_FAILURE == beforeGameStatus)
				|| (GAME_STATUS_CLEAR == beforeGameStatus)) {

			this.beforeGameStatus = beforeGameStatus;

			changeGameStatus(GAME_STATUS_PAUSE);

		} else if (GAME_STATUS_PAUSE == beforeGameStatus) {

			this.beforeGameStatus = GAME_STATUS_PLAYING;

			changeGameStatus(GAME_STATUS_PAUSE);
		} else {

			bgm.play();

			changeGameStatus(beforeGameStatus);
		}
	}

	/**
	 * Left empty; frames are drawn by the loop through g.
	 */
	public void paint(Graphics g) {
	}

	public void mediaAction(MediaPresenter mp, int type, int msg) {
		if ((mp.equals(bgm)) && (3 == type)) {
			bgm.play();
		}
	}
}
