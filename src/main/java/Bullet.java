/**
 * One-frame Sprite loaded from the named image and shown at once.
 */
public final class Bullet extends Sprite {

	public Bullet(int totalFrames, String name) {
		super(totalFrames);
		loadFrame(1, name);
		show();
	}

}
