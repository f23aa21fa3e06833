/*
 * Base sprite holding a 1-based array of frame images, a current frame index, a position and a
 * visible flag. Subclasses fill the frames through loadFrame or setFrame, and paint draws the
 * current frame clipped to the sprite's size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public boolean visible;
	private Image[] frames;
	public int frame;
	public int posX;
	public int posY;
	private int maxFrame;

	public Sprite( int totalFrames) {
		visible = false;
		frame = 1;
		this.maxFrame = totalFrames;
		// Slot 0 is unused, so frames 1 to totalFrames fit.
		frames = new Image[totalFrames+1];
	}
	
	public final int getWidth() {
		// Size always comes from the last frame, not the current one.
		return frames[maxFrame].getWidth();
	}
	
	public final int getHeight() {
		return frames[maxFrame].getHeight();
	}

	public final void show() {
		visible = true;
	}

	public final void hide() {
		visible = false;
	}

	public final void loadFrame(int numFrame, String name) {
		try {
			frames[numFrame] = Image.createImage(name);
		}catch (Exception e) {
			System.err.println("Can`t load the image " + e.toString());
		}
	}

    public final void setFrame(int numFrame, Image image) {
        try {
            frames[numFrame] = image;
        } catch (Exception e) {
            System.err.println("Can`t load the image : "  + e.toString());
        }
    }

	public void paint(Graphics g) {
		// paint does not check visible, so callers decide whether to draw.
		if ((frames == null) || (frame >= frames.length)) return;
		g.setClip(this.posX, this.posY, this.getWidth(), this.getHeight());
		g.drawImage(frames[frame], this.posX, this.posY, Graphics.TOP|Graphics.LEFT);
	}

}
