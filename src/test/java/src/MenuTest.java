/*
 * Walks the title menu, settings, help, pause and game-over screens by key presses on one shared,
 * stopped emulator, and checks state after each frame. 8 moves down a list, 5 selects, and 4 and 6
 * move between the two choices of a yes/no screen.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	static Main main;
	static final int FIRE = Canvas.KEY_NUM5, DOWN = Canvas.KEY_NUM8;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	@Test
	public void eachMenuEntryReachesItsScreen() {
		// Entries 0 and 1 both open the slot screen; only entry 1 sets loadMode.
		int[] screens = { Main.ST_SLOT, Main.ST_SLOT, Main.ST_HELP, Main.ST_MUSIC, Main.ST_ABOUT, Main.ST_EXIT };
		for (int i = 0; i < screens.length; i++) {
			main.state = Main.ST_MENU;
			main.menuIndex = 0;
			for (int j = 0; j < i; j++)
				Emu.press(main, DOWN);
			Emu.press(main, FIRE);
			assertEquals("entry " + i, screens[i], main.state);
			if (i < 2)
				assertEquals(i == 1, main.loadMode);
		}
		// settings: yes turns the music on, no turns it off
		main.state = Main.ST_MENU;
		main.menuIndex = 3;
		Emu.press(main, FIRE);
		// In settings, 4 picks yes and 6 picks no, then 5 confirms and returns to the menu;
		// turning the music off must also clear the player.
		Emu.press(main, Canvas.KEY_NUM4);
		Emu.press(main, FIRE);
		assertTrue(main.musicOn);
		assertEquals(Main.ST_MENU, main.state);
		main.menuIndex = 3;
		Emu.press(main, FIRE);
		Emu.press(main, Canvas.KEY_NUM6);
		Emu.press(main, FIRE);
		assertFalse(main.musicOn);
		assertNull(main.player);
		// a new journey: slot, confirm, story, loading with a tip, then the opening cutscene
		main.menuIndex = 0;
		Emu.press(main, FIRE);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_RESET, main.state);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_STORY, main.state);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_LOADING, main.state);
		// Twelve ticks must be enough for loading to finish and the opening cutscene to start.
		Emu.ticks(main, 12);
		assertEquals(Main.ST_ANIME, main.state);
		// the in-game menu's first entry continues the battle
		main.state = Main.ST_PLAY;
		Emu.press(main, Main.KEY_SOFT1);
		assertEquals(Main.ST_SUBMENU, main.state);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_PLAY, main.state);
	}

	@Test
	public void helpTextWrapsWithinTheScreen() {
		main.state = Main.ST_MENU;
		main.menuIndex = 2;
		Emu.press(main, FIRE);
		assertTrue(main.rows.length > 10);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < main.rows.length; i++) {
			// Each wrapped row must fit within the screen width less 20 px. Joined, the rows must
			// equal the help text without its line breaks, so the wrap loses no characters.
			assertTrue(main.rows[i], Main.gameFont.stringWidth(main.rows[i]) <= MyTool.W - 20);
			all.append(main.rows[i]);
		}
		assertEquals(CH.HELP.replace("\n", ""), all.toString());
		Emu.press(main, DOWN);
		assertEquals(1, main.rowTop);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_MENU, main.state);
	}

	@Test
	public void pauseThenAKeyResumesPlay() {
		Emu.play(main, 1);
		main.objetL[0].setPosition(300, 300);
		// the phone pauses the MIDlet and later starts it again
		MyMidlet midlet = (MyMidlet) main.midlet;
		midlet.pauseApp();
		assertTrue(main.paused);
		midlet.startApp();
		main.hideNotify();
		assertSame(main, midlet.main);
		assertEquals(Main.ST_PAUSE, main.state);
		Emu.ticks(main, 5);
		assertEquals(300, main.objetL[0].getX());
		// KEY_NUM1 + 2 is the 3 key; any key leaves the pause, and the hero must not have moved.
		Emu.press(main, Canvas.KEY_NUM1 + 2);
		assertEquals(Main.ST_PLAY, main.state);
		assertEquals(300, main.objetL[0].getX());
	}

	@Test
	public void gameOverQuitsToTheMenuOrContinuesAfresh() {
		Emu.play(main, 2);
		main.objetL[0].hpDown(10000);
		Emu.ticks(main, 1);
		assertEquals(Main.ST_GAMEOVER, main.state);
		// 6 moves the choice to quit. With choice 0, 5 instead starts a fresh load with loadNew
		// set.
		Emu.press(main, Canvas.KEY_NUM6);
		Emu.press(main, FIRE);
		assertEquals(Main.ST_MENU, main.state);
		main.state = Main.ST_GAMEOVER;
		main.choice = 0;
		Emu.press(main, FIRE);
		assertEquals(Main.ST_LOADING, main.state);
		assertTrue(main.loadNew);
	}
}
