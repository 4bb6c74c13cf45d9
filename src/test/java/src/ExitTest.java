/*
 * Drives the title menu's exit entry through its confirm screen and checks that the second press
 * of 5 stops the loop and ends the MIDlet.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitConfirmEndsTheMidlet() throws Exception {
		Main main = Emu.stopped();
		main.menuIndex = 5;
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_EXIT, main.state);
		Emu.press(main, Canvas.KEY_NUM5);
		assertFalse(main.running);
		assertNotSame(main.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
