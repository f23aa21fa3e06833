/**
 * One-frame Sprite, hidden when built, that tests whether its box overlaps the ship's or a
 * bullet's. The ship's box is fixed at 25 by 43 pixels, while the enemy and bullet sizes come from
 * their last frame.
 */
public final class Enemy extends Sprite {
	
    public Enemy(int totalFrames,String name) {
		super(totalFrames);
		loadFrame(1, name);
		hide();
	}

	// Funcion de colision detectar colision entre enemigo y nave
	public final boolean collidesWithShip(Ship ship) {
		int w1 = this.getWidth();
		int h1 = this.getHeight();
		int w2 = 25;
		int h2 = 43;
		int x1 = this.posX;
		int y1 = this.posY;
		int x2 = ship.posX;
		int y2 = ship.posY;
		// Strict comparisons mean boxes that only share an edge do not collide: an enemy at x 10
		// with width 20 misses a ship at x 30, since 30 > 30 is false.
		if ((x1 + w1 > x2) && (y1 + h1 > y2) && (x2 + w2 > x1) && (y2 + h2 > y1)) return true;
		else return false;
	}

    // Funcion de colision detectar colision entre enemigo y bala
	public final boolean collidesWithBullet(Bullet bullet) {
		int w1 = this.getWidth();
		int h1 = this.getHeight();
		int w2 = bullet.getWidth();
		int h2 = bullet.getHeight();
		int x1 = this.posX;
		int y1 = this.posY;
		int x2 = bullet.posX;
		int y2 = bullet.posY;
		if ((x1 + w1 > x2) && (y1 + h1 > y2) && (x2 + w2 > x1) && (y2 + h2 > y1)) return true;
		else return false;
	}

}
