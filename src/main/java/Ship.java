/*
 * Player ship drawn from one of two images, with its position and a visible flag kept in public
 * fields that other code reads and moves.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ship {

	private Image image;
    private Image altImage;

	public int posX;
	public int posY;
	public boolean visible;

	public Ship() {
		this.visible = false;
		try {
            if (this.image == null)
			this.image = Image.createImage("/pene.png");
			if (this.altImage == null)
				this.altImage = Image.createImage("/pene-con-condon.png");
		} catch(Exception e) { System.out.println("Init nve: " + e);}
	}

	public final void placeAt(int initialPosition) {
		this.posX = 23 + initialPosition;
		// posY is GameCanvas.h less the normal image's height, so that image must have loaded
		// before this is called.
		this.posY = GameCanvas.h - image.getHeight();
	}

	public final void draw(Graphics g,boolean alt) {


        // The alternate image is drawn 5 pixels higher in a 25 by 48 clip, while the normal one
        // uses 25 by 43, the box the collision tests assume.
        if (alt){
            g.setClip(this.posX, this.posY-5, 25, 48);
            g.drawImage(this.altImage, this.posX, this.posY-5, Graphics.TOP|Graphics.LEFT);
        }else {
            g.setClip(this.posX, this.posY, 25, 43);
		    g.drawImage(this.image, this.posX, this.posY, Graphics.TOP|Graphics.LEFT);
        }
	}

	public final void show() {
		this.visible = true;

	}

	public final void hide() {
		this.visible = false;
	}

}
