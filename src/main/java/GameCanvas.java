import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

	public static int h;
	private int w;

	private Spacemid midlet;
	Ship ship;
	SoundManager sound;

	boolean running;
	boolean playing;
	// Menu item under the cursor: 0 Jugar, 1 Sonido, 2 Salir.
	int option;

	public GameCanvas(Spacemid midlet) {
		this.midlet = midlet;
	}

	public final void init() {
		w = getWidth();
		h = getHeight();
		ship = new Ship();
		sound = new SoundManager();
		sound.init((byte)3);
		running = true;
	}

	public void run() {
		while (running) {
			step();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
		}
	}

	final void step() {
	}

	private void newGame() {
		ship.placeAt(w / 2 - 25);
		ship.show();
		playing = true;
	}

	private void choose() {
		if (option == 0) {
			sound.stopMenu();
			newGame();
		} else if (option == 1) {
			// Turning sound off already stops every player.
			if (sound.toggleEnabled()) sound.playMenu();
		} else {
			running = false;
			midlet.exit();
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (!playing) {
			if (action == UP && option > 0) option--;
			else if (action == DOWN && option < 2) option++;
			else if (action == FIRE) choose();
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, w, h);
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		if (playing) {
			ship.draw(g, false);
			return;
		}
		String[] items = { "Jugar", sound.enabled ? "Sonido: Si" : "Sonido: No", "Salir" };
		g.setColor(0xFFFFFF);
		g.drawString("Spacemid", w / 2, h / 4, Graphics.TOP|Graphics.HCENTER);
		for (int i = 0; i < items.length; i++) {
			g.setColor(i == option ? 0xFFFF00 : 0xFFFFFF);
			g.drawString(items[i], w / 2, h / 2 + i * 20, Graphics.TOP|Graphics.HCENTER);
		}
	}

}
