/*
 * Power-up item that picks one of four kinds at random when built, loads the image and box size
 * for that kind, and starts hidden. It keeps its own position in posX2 and posY2 and its own width
 * and height, and its ship collision test and paint override use these instead of the inherited
 * position and frame size.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PowerUp extends Sprite {

    private Image image;
    public int kind;
    public int posX2;
    public int posY2;
    public int width = 15;
    public int height = 19;
    public PowerUp(int totalFrames) {
        super(totalFrames);

        this.image = this.chooseImage();
        this.setFrame(1, this.image);

        hide();
    }

    /**
     * nextInt() % 4 lies in -3..3, so the abs gives a kind from 0 to 3. If the image fails to
     * load, kind and size are still set and image stays null.
     */
    private Image chooseImage (){
        Random rnd = new Random(System.currentTimeMillis());
        int tipo = Math.abs(rnd.nextInt()%4);
        try {
        if (tipo ==0){
            width = 7;
            height = 27;
                image = Image.createImage("/objeto-misil.png");

        }else if (tipo == 1){
            width = 15;
            height = 19;
                image = Image.createImage("/objeto-energia.png");

        }else if (tipo == 2){
            width = 11;
            height = 27;
                image = Image.createImage("/objeto-escudo.png");

        }else if (tipo == 3){
            width = 15;
            height = 27;
                    image = Image.createImage("/objeto-vida.png");

        }
        }catch(Exception e) { System.out.println("Enem Init :" + e);}
        kind = tipo;
        return image;
    }

    // Funcion de colision detectar colision entre objeto y nave
	public final boolean collidesWithShip(Ship ship) {
		// The ship box is the same fixed 25 by 43 used by Enemy, so only this object's own box
		// varies with its kind.
		int w1 = this.width;
		int h1 = this.height;
		int w2 = 25;
		int h2 = 43;
		int x1 = this.posX2;
		int y1 = this.posY2;
		int x2 = ship.posX;
		int y2 = ship.posY;
		if ((x1 + w1 > x2) && (y1 + h1 > y2) && (x2 + w2 > x1) && (y2 + h2 > y1)) return true;
		else return false;
	}

    public final void paint(Graphics g) {
		g.setClip(this.posX2, this.posY2, this.width, this.height);
		g.drawImage(image, this.posX2, this.posY2, Graphics.TOP|Graphics.LEFT);
	}

}
