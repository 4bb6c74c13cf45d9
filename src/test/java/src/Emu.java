package src;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts src.MyMidlet in MicroEmulator with no window, as the phone would, and waits for Main.
 * The tests then stop its loop (hideNotify) and run its frames themselves.
 */
class Emu {
	static Graphics g;

	static Main start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "src.MyMidlet" });
		// Waits at most 200 × 50 ms = 10 s for Main to exist and run 3 frames. If that never
		// happens it returns whatever Main.self is, possibly null.
		for (int i = 0; i < 200 && (Main.self == null || Main.self.frameCount < 3); i++)
			Thread.sleep(50);
		return Main.self;
	}

	/** Main with its loop stopped, so each test frame is run by ticks() */
	static Main stopped() throws Exception {
		Main m = start();
		m.hideNotify();
		// Gives the running loop time to see hideNotify and stop, so it does not tick alongside
		// the test's own frames.
		Thread.sleep(200);
		// An off-screen image the size of the screen, so frames can draw with no window.
		g = Image.createImage(MyTool.W, MyTool.H).getGraphics();
		return m;
	}

	static void ticks(Main m, int n) {
		for (int i = 0; i < n; i++)
			m.tick(g);
	}

	/** a key pressed and released, then the frame that takes it */
	static void press(Main m, int k) {
		m.keyPressed(k);
		m.keyReleased(k);
		m.tick(g);
	}

	/** a new journey on map id, in play */
	static Main play(Main m, int map) {
		m.newGame();
		// newGame already starts on map 1, so only other maps are loaded.
		if (map != 1)
			m.loadMap(map);
		m.state = Main.ST_PLAY;
		return m;
	}
}
