package src;

import org.microemu.app.Headless;

/** Starts src.MyMidlet in MicroEmulator with no window, as the phone would, and waits for Main. */
class Emu {
	static Main start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "src.MyMidlet" });
		for (int i = 0; i < 200 && (Main.self == null || Main.self.frameCount < 3); i++)
			Thread.sleep(50);
		return Main.self;
	}
}
