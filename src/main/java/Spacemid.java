/*
 * MIDlet entry point that, on the first start, builds the full-screen game canvas, makes it the
 * current display and runs it on its own thread. exit clears the references, runs destroyApp and
 * tells the platform the MIDlet is finished.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Spacemid extends MIDlet implements CommandListener
{

	private GameCanvas canvas;
    public Display display;
	
	public void startApp() throws MIDletStateChangeException {
		// Resuming after pauseApp keeps the canvas and thread that are already there.
		if (canvas != null) return;
		canvas = new GameCanvas(this);
		canvas.setCommandListener(this);
		canvas.setFullScreenMode(true);
		canvas.init();
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
        new Thread(canvas).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
        Runtime.getRuntime().gc();
	}

	public void commandAction(Command c, Displayable d) {
	}
	
	public final void exit() {
		canvas = null;
		display = null;
		this.destroyApp(false);
		// notifyDestroyed comes last because the platform does not call destroyApp after it.
		this.notifyDestroyed();
	}

}
