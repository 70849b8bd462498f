/*
 * Starts the game once: makes M's canvas and a 240x320 off-screen image with its Graphics, shows
 * the canvas and runs it on its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet {
	public static FW fw;

	public void startApp() {
		// startApp runs again after a pause, and this keeps a single game.
		if (fw != null) return;
		fw = this;
		M.T = new M();
		M.I = Image.createImage(240, 320);
		M.G = M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}
	public void pauseApp() {
	}
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
