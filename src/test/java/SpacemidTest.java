/*
 * Boots the MIDlet once in a headless emulator and records the displayed screen before and after a
 * pause and resume. The tests then build fresh GameCanvas objects and drive them directly through
 * keyPressed, step and paint. Keys go through getKeyCode and getGameAction, and results are read
 * from canvas fields, pooled sprites and sampled pixels.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class SpacemidTest {

	static Spacemid midlet;
	static Object started, resumed;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Spacemid" });
		midlet = (Spacemid) MIDletBridge.getCurrentMIDlet();
		started = current();
		// As the emulator does when its window is minimised and restored.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		resumed = current();
	}

	// setCurrent is queued: callSerially runs after it.
	static Object current() throws InterruptedException {
		final Display display = Display.getDisplay(midlet);
		final Object[] current = new Object[1];
		// The lock is taken before posting and the task needs the same lock, so notify cannot come
		// before wait() releases it; after 10 seconds with no notify, null is returned.
		synchronized (current) {
			display.callSerially(new Runnable() {
				public void run() {
					synchronized (current) {
						current[0] = display.getCurrent();
						current.notify();
					}
				}
			});
			current.wait(10000);
		}
		return current[0];
	}

	/**
	 * Each test gets its own canvas so game state starts fresh, but init() still rewrites the
	 * shared static GameCanvas.h.
	 */
	static GameCanvas canvas() {
		GameCanvas canvas = new GameCanvas(midlet);
		canvas.setFullScreenMode(true);
		canvas.init();
		return canvas;
	}

	static void press(GameCanvas canvas, int action) {
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	static GameCanvas game() {
		GameCanvas canvas = canvas();
		// The cursor starts on option 0, so FIRE on the menu starts a new game.
		press(canvas, Canvas.FIRE);
		return canvas;
	}

	static int visible(Sprite[] sprites) {
		int n = 0;
		for (int i = 0; i < sprites.length; i++) if (sprites[i].visible) n++;
		return n;
	}

	static void place(Sprite sprite, int x, int y) {
		sprite.posX = x;
		sprite.posY = y;
		sprite.show();
	}

	static int pixel(GameCanvas canvas, int x, int y) {
		// Paints a whole frame offscreen, reads one pixel and masks off the alpha byte.
		Image screen = Image.createImage(canvas.getWidth(), GameCanvas.h);
		canvas.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void startsOnTheMenu() {
		assertTrue(started instanceof GameCanvas);
		GameCanvas canvas = (GameCanvas) started;
		assertTrue(canvas.running);
		assertFalse(canvas.playing);
		assertEquals(canvas.getHeight(), GameCanvas.h);
		assertSame(started, resumed);
	}

	@Test
	public void sonidoTurnsSoundOnAndOff() throws Exception {
		GameCanvas canvas = canvas();
		// DOWN selects option 1, so FIRE toggles sound, which turns it on for a fresh canvas.
		press(canvas, Canvas.DOWN);
		press(canvas, Canvas.FIRE);
		assertTrue(canvas.sound.enabled);
		// A shot fired while the last shot still plays closes the old player.
		Field slots = SoundManager.class.getDeclaredField("pl");
		slots.setAccessible(true);
		canvas.sound.playShoot();
		Player shot = ((Player[]) slots.get(canvas.sound))[1];
		canvas.sound.playShoot();
		assertEquals(Player.CLOSED, shot.getState());
		// The cursor is still on option 1, so this FIRE turns sound off and no game starts.
		press(canvas, Canvas.FIRE);
		assertFalse(canvas.sound.enabled);
		assertFalse(canvas.playing);
	}

	@Test
	public void salirEndsTheLoopAndDestroysTheMidlet() throws InterruptedException {
		GameCanvas canvas = canvas();
		Thread loop = new Thread(canvas);
		loop.start();
		press(canvas, Canvas.DOWN);
		press(canvas, Canvas.DOWN);
		press(canvas, Canvas.FIRE);
		// Times out after 5 seconds instead of hanging if the loop never ends.
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void jugarShowsTheShipOnTheBottomEdge() {
		GameCanvas canvas = game();
		assertTrue(canvas.playing);
		assertTrue(canvas.ship.visible);
		assertEquals(GameCanvas.h - 43, canvas.ship.posY);
		assertEquals(0xFFC896, pixel(canvas, canvas.ship.posX, GameCanvas.h - 1));
		assertEquals(0x000040, pixel(canvas, 0, GameCanvas.h / 2));
	}

	@Test
	public void shipMovesAndStopsAtTheEdges() {
		GameCanvas canvas = game();
		int x = canvas.ship.posX;
		press(canvas, Canvas.LEFT);
		// One step moves 4 pixels, and 30 more move up to 120, which on this screen reaches 0 from
		// the start at w / 2 - 25.
		canvas.step();
		assertEquals(x - 4, canvas.ship.posX);
		for (int i = 0; i < 30; i++) canvas.step();
		assertEquals(0, canvas.ship.posX);
		// LEFT is released first because, with both flags set, step() would move left and then
		// right, and the ship would not move.
		canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
		press(canvas, Canvas.RIGHT);
		for (int i = 0; i < 50; i++) canvas.step();
		assertEquals(canvas.getWidth() - 25, canvas.ship.posX);
	}

	@Test
	public void fireLaunchesABulletWhileFewerThanFiveFly() {
		GameCanvas canvas = game();
		press(canvas, Canvas.FIRE);
		// Launching comes after the move loop, so after this step the bullet is still where it
		// started: 11 pixels in and its height, 7, above the ship.
		canvas.step();
		Bullet b = canvas.bullets[0];
		assertTrue(b.visible);
		assertEquals(canvas.ship.posX + 11, b.posX);
		assertEquals(canvas.ship.posY - 7, b.posY);
		// Bullets rise only 8 per step, so none leaves the screen and the last press finds all
		// five slots busy.
		for (int i = 0; i < 5; i++) {
			press(canvas, Canvas.FIRE);
			canvas.step();
		}
		assertEquals(5, visible(canvas.bullets));
	}

	@Test
	public void bulletThatMeetsAnEnemyScoresTen() {
		GameCanvas canvas = game();
		place(canvas.enemies[0], 50, 100);
		place(canvas.bullets[0], 55, 110);
		// In one step the bullet rises 8 to y 102 and the enemy falls 2 to y 102 before they are
		// tested, so they meet.
		canvas.step();
		assertFalse(canvas.enemies[0].visible);
		assertFalse(canvas.bullets[0].visible);
		assertEquals(10, canvas.score);
	}

	@Test
	public void enemiesTakeEnergyThenLivesThenEndTheGame() {
		GameCanvas canvas = game();
		canvas.score = 30;
		// Three energy per life and 3 lives make 9 hits: hit 1 leaves energy 2, hit 3 refills
		// energy and drops lives to 2, and hit 9 ends the game.
		for (int hit = 1; hit <= 9; hit++) {
			place(canvas.enemies[0], canvas.ship.posX, canvas.ship.posY);
			canvas.step();
			assertFalse(canvas.enemies[0].visible);
			if (hit == 1) assertEquals(2, canvas.energy);
			if (hit == 3) assertEquals(2, canvas.lives);
			if (hit < 9) assertTrue(canvas.playing);
		}
		assertEquals(3, canvas.energy);
		assertFalse(canvas.playing);
		assertFalse(canvas.ship.visible);
		assertTrue(canvas.gameOver);
		assertEquals(30, canvas.score);
	}

	static void catchPowerUp(GameCanvas canvas, int kind) {
		// kind is set after construction so each effect can be chosen, and a drop placed on the
		// ship is still caught after falling 2.
		canvas.powerUp = new PowerUp(1);
		canvas.powerUp.kind = kind;
		canvas.powerUp.posX2 = canvas.ship.posX;
		canvas.powerUp.posY2 = canvas.ship.posY;
		canvas.powerUp.show();
		canvas.step();
		assertFalse(canvas.powerUp.visible);
	}

	@Test
	public void destroyedEnemyDropsAPowerUpThatFalls() {
		GameCanvas canvas = game();
		// Drops come one kill in four, so up to 200 kills are tried.
		for (int i = 0; i < 200 && canvas.powerUp == null; i++) {
			place(canvas.enemies[0], 50, 100);
			place(canvas.bullets[0], 55, 110);
			canvas.step();
		}
		PowerUp dropped = canvas.powerUp;
		assertTrue(dropped.visible);
		assertEquals(50, dropped.posX2);
		int y = dropped.posY2;
		// A second kill while the drop is visible must not replace it.
		place(canvas.enemies[0], 50, 100);
		place(canvas.bullets[0], 55, 110);
		canvas.step();
		assertSame(dropped, canvas.powerUp);
		assertEquals(y + 2, dropped.posY2);
	}

	@Test
	public void caughtPowerUpsDoWhatTheirKindSays() {
		GameCanvas canvas = game();
		place(canvas.enemies[0], 10, 20);
		place(canvas.enemies[1], 100, 20);
		catchPowerUp(canvas, 0);
		assertEquals(0, visible(canvas.enemies));
		assertEquals(20, canvas.score);
		canvas.energy = 1;
		catchPowerUp(canvas, 1);
		assertEquals(3, canvas.energy);
		catchPowerUp(canvas, 3);
		assertEquals(4, canvas.lives);
	}

	@Test
	public void shieldStopsEnergyLossForAHundredSteps() {
		GameCanvas canvas = game();
		// The catching step passes the countdown before the catch, so shield stays at 100. Each of
		// the next 100 steps checks hits before decrementing it, and step 101 finds 0 and loses
		// energy.
		catchPowerUp(canvas, 2);
		assertEquals(0x00C8FF, pixel(canvas, canvas.ship.posX, canvas.ship.posY - 5));
		for (int i = 0; i < 100; i++) {
			place(canvas.enemies[0], canvas.ship.posX, canvas.ship.posY);
			canvas.step();
			assertFalse(canvas.enemies[0].visible);
			assertEquals(3, canvas.energy);
		}
		place(canvas.enemies[0], canvas.ship.posX, canvas.ship.posY);
		canvas.step();
		assertEquals(2, canvas.energy);
	}
}
