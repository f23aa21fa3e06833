import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

public class SpacemidTest {

	static Spacemid midlet;
	static Object started;

	@BeforeClass
	public static void start() throws InterruptedException {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Spacemid" });
		midlet = (Spacemid) MIDletBridge.getCurrentMIDlet();
		// setCurrent is queued: callSerially runs after it.
		final Display display = Display.getDisplay(midlet);
		final Object[] current = new Object[1];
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
		started = current[0];
	}

	static GameCanvas canvas() {
		GameCanvas canvas = new GameCanvas(midlet);
		canvas.setFullScreenMode(true);
		canvas.init();
		return canvas;
	}

	static void press(GameCanvas canvas, int action) {
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	static int pixel(GameCanvas canvas, int x, int y) {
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
	}

	@Test
	public void sonidoTurnsSoundOnAndOff() {
		GameCanvas canvas = canvas();
		press(canvas, Canvas.DOWN);
		press(canvas, Canvas.FIRE);
		assertTrue(canvas.sound.enabled);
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
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void jugarShowsTheShipOnTheBottomEdge() {
		GameCanvas canvas = canvas();
		press(canvas, Canvas.FIRE);
		assertTrue(canvas.playing);
		assertTrue(canvas.ship.visible);
		assertEquals(GameCanvas.h - 43, canvas.ship.posY);
		assertEquals(0xFFC896, pixel(canvas, canvas.ship.posX, GameCanvas.h - 1));
	}
}
