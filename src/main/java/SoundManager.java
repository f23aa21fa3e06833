/*
 * Plays three MIDI sounds through the MMAPI, each in a fixed slot of a player array: 0 for the
 * menu, 1 for the shot and 2 for the beep. Every play call frees the slot's previous player,
 * builds a new one from the resource, realizes and prefetches it, and starts it once. Sound is off
 * until toggleEnabled turns it on, and while it is off, loading and playing do nothing. init must
 * run first with at least three slots, since toggleEnabled and the play methods index the array.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

	private String shootPath = "/sonidos/disparo2.mid";
    private String beepPath = "/sonidos/beep.mid";
    private String menuPath = "/sonidos/menu.mid";
    /**
     * Starts false, so no player is created until toggleEnabled is called.
     */
    public boolean enabled = false;
	private Player[] pl;

	public final void init(byte maxNotes) {
		// Calling init again closes every existing player before the array is replaced.
		if (this.pl != null) this.releaseAll();
    	this.pl = new Player[maxNotes];
	}
	
	private void loadSound(String path, byte index) {
		if (!this.enabled) return;
		// If the resource is missing, the stream is null and createPlayer throws, so the slot is
		// set to null and the later prefetch and play steps skip it.
		InputStream iStream = getClass().getResourceAsStream(path);
		try {
			this.pl[index] = Manager.createPlayer(iStream, "audio/midi");
			this.pl[index].realize();
			System.out.println("Sonido " + index +  " Cargado");
		} catch (Exception e) {
			System.out.println("Sonido " + index +  " No Cargado");
			this.pl[index] = null;
		}
	}
	
	private boolean prefetchSound(byte index) {
		if (!this.enabled) return false;
		boolean ret = false;
	    // Only a REALIZED player is prefetched; a null slot or an out-of-range index returns
	    // false.
	    if ((this.pl != null) && (index > -1) && (index < this.pl.length) && (this.pl[index] != null) && (this.pl[index].getState() == Player.REALIZED)) {
			try {
				this.pl[index].prefetch();
				ret = true;
				System.out.println("Sonido " + index + " Prefecth");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Sonido " + index +  " No Prefecth");
				ret = false;
			}
		}
		return ret;
	}

	private boolean deallocateSound(byte index) {
		if (!this.enabled) return false;
		boolean ret = false;
		// A prefetched or still playing player is released; the slot is then cleared so the next
		// load builds a new one.
		if ((this.pl != null) && (index > -1) && (index < this.pl.length) && (this.pl[index] != null) && (this.pl[index].getState() >= Player.PREFETCHED)) {
			try {
				this.pl[index].deallocate();
				this.pl[index].close();
				this.pl[index] = null;
				System.out.println("Sonido " + index +  " Deallocate");
				ret = true;
			} catch (Exception e) {
				System.out.println("Sonido " + index +  " No Deallocate");
				ret = false;
			}
		}else System.out.println("Sonido " + index +  " No entra en Deallocate");
		return ret;
	}
	
	private boolean playSound(byte index) {
		if (!this.enabled) return false;
		boolean ret = false;
		if ((this.pl != null) && (index > -1) && (index < this.pl.length) && (this.pl[index] != null)) {
			try {
				// A loop count of 1 plays the sound once.
				this.pl[index].setLoopCount(1);
				this.pl[index].start();
				ret = true;
				System.out.println("Sonido " + index +  " Play");
			} catch (Exception e) {
				System.out.println("Sonido " + index + " No Play");
				ret = false;
			}
		}
		return ret;
	}
	
	
	private boolean stopSound(byte index) {
		// There is no enabled check here, so toggleEnabled can still stop players after it has
		// turned sound off.
		boolean ret = false;
		if ((this.pl != null) && (index > -1) && (index < this.pl.length) && (this.pl[index] != null) && (this.pl[index].getState() == Player.STARTED)) {
			try {
				this.pl[index].stop();
				ret = true;
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}
	
	private void releaseAll() {
    	if (this.pl == null) return;
    	for(int i = 0; i < this.pl.length; i++) 
    		if (this.pl[i] != null) {
    			this.pl[i].close();
    			this.pl[i] = null;
    		}
	}
	
    public final boolean toggleEnabled() {
    	this.enabled = !this.enabled;
    	if (!this.enabled) {
    		// Stops each slot that is currently STARTED and leaves the others as they are.
    		for(byte i = 0; i < this.pl.length; i++) this.stopSound(i);
    	}
		return this.enabled;
    }

	public final void playShoot() {
		// Deallocate, load, prefetch and play run in this order, so each shot starts from a fresh
		// player instead of reusing the one from the last shot.
		this.deallocateSound((byte)1);
		loadSound(shootPath,(byte)1);
		prefetchSound((byte)1);
	    playSound((byte)1);
        System.out.println("SHOOT");
	}

    public final void playMenu() {
		this.deallocateSound((byte)0);
		loadSound(this.menuPath,(byte)0);
		prefetchSound((byte)0);
	    playSound((byte)0);
        System.out.println("MENU");
    }

    public final void stopMenu() {
        stopSound((byte)0);
    }

    public final void playExtra() {
		this.deallocateSound((byte)2);
		loadSound(this.beepPath,(byte)2);
		prefetchSound((byte)2);
	    playSound((byte)2);
        System.out.println("EXTRA");
    }
	
}
