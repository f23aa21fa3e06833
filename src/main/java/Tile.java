/**
 * Sprite subclass that loads no frames itself, so callers must supply them.
 */
public final class Tile extends Sprite {
	public Tile(int totalFrames) {
		super(totalFrames);
	}

}
