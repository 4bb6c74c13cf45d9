/*
 * Starts the MIDlet once and checks that Main is the displayed screen and has painted at least
 * three frames. It also checks that an sms connection opens but sending reports false.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.start();
	}

	@Test
	public void midletShowsMainAndPaints() {
		assertNotNull(main);
		assertSame(main, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
		assertTrue(main.frameCount >= 3);
	}

	@Test
	public void smsGoesToTheUnpaidStandIn() throws Exception {
		assertTrue(Connector.open("sms://12300000000") instanceof MessageConnection);
		assertFalse(MyTool.sendMessage());
	}
}
