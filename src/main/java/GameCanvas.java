/*
 * Runs a vertical shooter on one MIDP canvas: run() repeats step(), a repaint and a 50 ms sleep
 * while running is true, and key events only set flags or move the menu cursor for step() and
 * choose() to act on. step() does nothing until newGame() sets playing. It clears playing when the
 * last life is lost, which hands paint() and the keys back to the menu. init() must run before the
 * loop, the keys or paint, since it stores the screen size and creates the ship, sound, the
 * five-slot bullet and enemy pools, and the background tile.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Static, so each init() overwrites it with that canvas's height, and the tests read it
	 * through the class.
	 */
	public static int h;
	private int w;

	private Spacemid midlet;
	Ship ship;
	SoundManager sound;
	Bullet[] bullets;
	Enemy[] enemies;
	private Tile fondo;
	PowerUp powerUp;
	private Random rnd = new Random();

	boolean running;
	boolean playing;
	// Menu item under the cursor: 0 Jugar, 1 Sonido, 2 Salir.
	int option;
	boolean gameOver;

	int score;
	int lives;
	int energy;
	int steps;
	// Steps of shield left from an escudo power-up.
	int shield;
	boolean left;
	boolean right;
	boolean fire;

	public GameCanvas(Spacemid midlet) {
		this.midlet = midlet;
	}

	public final void init() {
		w = getWidth();
		h = getHeight();
		ship = new Ship();
		sound = new SoundManager();
		sound.init((byte)3);
		bullets = new Bullet[5];
		enemies = new Enemy[5];
		for (int i = 0; i < 5; i++) {
			bullets[i] = new Bullet(1, "/bala.png");
			enemies[i] = new Enemy(1, "/enemigo.png");
		}
		fondo = new Tile(1);
		try {
			fondo.setFrame(1, Image.createImage("/fondo.png"));
		} catch (Exception e) { System.out.println("Init fondo: " + e);}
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
		if (!playing) return;
		steps++;
		// The ship moves 4 pixels a step and is kept within 0 to w - 25, since the code treats the
		// ship as 25 pixels wide.
		if (left) ship.posX = Math.max(0, ship.posX - 4);
		if (right) ship.posX = Math.min(w - 25, ship.posX + 4);
		for (int i = 0; i < bullets.length; i++) {
			Bullet b = bullets[i];
			if (b.visible) {
				b.posY -= 8;
				if (b.posY + b.getHeight() < 0) b.hide();
			}
		}
		// A FIRE press is used only once: the flag is cleared whether or not a free bullet exists,
		// so with all five in flight the shot is dropped.
		if (fire) {
			fire = false;
			for (int i = 0; i < bullets.length; i++) {
				Bullet b = bullets[i];
				if (!b.visible) {
					// Centres the bullet on the 25-pixel ship, and integer division rounds down,
					// so a 3-pixel bullet starts 11 pixels in.
					b.posX = ship.posX + (25 - b.getWidth()) / 2;
					b.posY = ship.posY - b.getHeight();
					b.show();
					sound.playShoot();
					break;
				}
			}
		}
		// Every 20th step at most one hidden enemy respawns, at a random x from 0 to w minus its
		// width, just above the top edge.
		if (steps % 20 == 0) {
			for (int i = 0; i < enemies.length; i++) {
				Enemy e = enemies[i];
				if (!e.visible) {
					e.posX = rnd.nextInt(w - e.getWidth() + 1);
					e.posY = -e.getHeight();
					e.show();
					break;
				}
			}
		}
		for (int i = 0; i < enemies.length; i++) {
			Enemy e = enemies[i];
			if (!e.visible) continue;
			e.posY += 2;
			if (e.posY > h) e.hide();
			for (int j = 0; j < bullets.length && e.visible; j++) {
				if (bullets[j].visible && e.collidesWithBullet(bullets[j])) {
					bullets[j].hide();
					e.hide();
					score += 10;
					// A kill drops a power-up one time in four, and only when none is falling, so
					// a visible drop is never replaced.
					if ((powerUp == null || !powerUp.visible) && rnd.nextInt(4) == 0) {
						powerUp = new PowerUp(1);
						powerUp.posX2 = e.posX;
						powerUp.posY2 = e.posY;
						powerUp.show();
					}
				}
			}
			if (e.visible && e.collidesWithShip(ship)) {
				e.hide();
				// An active shield skips the energy loss entirely. Otherwise three hits cost a
				// life and refill energy to 3, so from 3 lives and 3 energy the ninth hit ends the
				// game.
				if (shield == 0 && --energy == 0) {
					energy = 3;
					if (--lives == 0) {
						ship.hide();
						playing = false;
						gameOver = true;
						sound.playMenu();
						// Returning here skips the shield countdown and the power-up movement for
						// this step.
						return;
					}
				}
			}
		}
		// Counted down after the collision checks, so a shield of 100 blocks hits for exactly 100
		// steps.
		if (shield > 0) shield--;
		if (powerUp != null && powerUp.visible) {
			powerUp.posY2 += 2;
			if (powerUp.posY2 > h) powerUp.hide();
			else if (powerUp.collidesWithShip(ship)) {
				powerUp.hide();
				sound.playExtra();
				// Kind 0 clears every enemy for 10 points each, 1 refills energy, 2 gives 100
				// shield steps, and any other kind adds a life.
				if (powerUp.kind == 0) {
					for (int i = 0; i < enemies.length; i++) {
						if (enemies[i].visible) {
							enemies[i].hide();
							score += 10;
						}
					}
				} else if (powerUp.kind == 1) energy = 3;
				else if (powerUp.kind == 2) shield = 100;
				else lives++;
			}
		}
	}

	/**
	 * Resets score, lives, energy and shield and hides every pooled sprite, but leaves steps and
	 * gameOver as they were.
	 */
	private void newGame() {
		score = 0;
		lives = 3;
		energy = 3;
		shield = 0;
		if (powerUp != null) powerUp.hide();
		for (int i = 0; i < 5; i++) {
			bullets[i].hide();
			enemies[i].hide();
		}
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

	/**
	 * Outside play, UP and DOWN move the cursor within 0 to 2 and FIRE acts on it; in play, the
	 * keys only set flags for step() to read.
	 */
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (!playing) {
			if (action == UP && option > 0) option--;
			else if (action == DOWN && option < 2) option++;
			else if (action == FIRE) choose();
		} else if (action == LEFT) left = true;
		else if (action == RIGHT) right = true;
		else if (action == FIRE) fire = true;
	}

	/**
	 * Only LEFT and RIGHT need clearing here, because step() clears fire once it has used it.
	 */
	protected void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == LEFT) left = false;
		else if (action == RIGHT) right = false;
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, w, h);
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		if (playing) {
			int th = fondo.getHeight();
			// Rows start one tile above the top, offset by steps, so the background scrolls down a
			// pixel per step: with 32-pixel tiles at step 40, rows are drawn at -24, 8, 40 and so
			// on.
			for (int y = steps % th - th; y < h; y += th) {
				for (int x = 0; x < w; x += fondo.getWidth()) {
					fondo.posX = x;
					fondo.posY = y;
					fondo.paint(g);
				}
			}
			for (int i = 0; i < 5; i++) {
				if (enemies[i].visible) enemies[i].paint(g);
				if (bullets[i].visible) bullets[i].paint(g);
			}
			if (powerUp != null && powerUp.visible) powerUp.paint(g);
			ship.draw(g, shield > 0);
			g.setClip(0, 0, w, h);
			g.setColor(0xFFFFFF);
			g.drawString("Puntos " + score + "  Vidas " + lives + "  Energia " + energy, 0, 0, Graphics.TOP|Graphics.LEFT);
			return;
		}
		// Built on each paint, so the sound label follows toggleEnabled() with no other update.
		String[] items = { "Jugar", sound.enabled ? "Sonido: Si" : "Sonido: No", "Salir" };
		g.setColor(0xFFFFFF);
		g.drawString("Spacemid", w / 2, h / 4, Graphics.TOP|Graphics.HCENTER);
		if (gameOver) g.drawString("Puntos: " + score, w / 2, h / 4 + 20, Graphics.TOP|Graphics.HCENTER);
		for (int i = 0; i < items.length; i++) {
			g.setColor(i == option ? 0xFFFF00 : 0xFFFFFF);
			g.drawString(items[i], w / 2, h / 2 + i * 20, Graphics.TOP|Graphics.HCENTER);
		}
	}

}
