/*
 * Checks that saving keeps game progress and that the slot menu treats a saved slot and an empty
 * slot differently. One Main is built once and shared. The first test puts the hero, bag,
 * missions, animations and map into a known state and saves through the star key. A second Main
 * then reads slot 1 back and is compared field by field. The second test drives the slot screens
 * with key presses alone.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	@Test
	public void saveThenLoadInAFreshMainGivesBackHeroMapAndMissions() throws Exception {
		main.slot = 1;
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		main.gainExp(250);
		main.getItem(4, 1);
		main.getItem(6, 2);
		hero.hpDown(123);
		main.giveMission(2, false);
		main.missions[1].setState(Mission.SUBMIT);
		main.animePlayed[1] = true;
		main.fired[1][0] = true;
		main.loadMap(2);
		hero.setPosition(222, 333);
		main.state = Main.ST_PLAY;
		// From play state the star key starts a save. The tip row shows the saving text at once
		// and the save-over text six ticks later.
		Emu.press(main, Canvas.KEY_STAR);
		assertEquals(CH.SAVING, main.tipRows[0]);
		Emu.ticks(main, 6);
		assertEquals(CH.SAVEOVER, main.tipRows[0]);

		Main fresh = new Main();
		fresh.loadSlot(1);
		SpriteL h = fresh.objetL[0];
		assertEquals(hero.getLevel(), h.getLevel());
		assertEquals(hero.getExp(), h.getExp());
		assertEquals(hero.getHp(), h.getHp());
		assertEquals(hero.getMp(), h.getMp());
		// Expects 4, the id of the first item given before saving.
		assertEquals(4, h.getNowWeapon());
		assertEquals(hero.getAtk(), h.getAtk());
		assertEquals(2, fresh.mapId);
		assertEquals(222, h.getX());
		assertEquals(333, h.getY());
		assertEquals(Mission.SUBMIT, fresh.missions[1].getState());
		// Mission 2 was given and mission 3 was never touched, so they load as GETED and UNGET.
		assertEquals(Mission.GETED, fresh.missions[2].getState());
		assertEquals(Mission.UNGET, fresh.missions[3].getState());
		assertEquals(2, fresh.bag[6]);
		assertTrue(fresh.animePlayed[1]);
		// fired[1][0] was set before saving, so once map 1 loads in the new Main its first trigger
		// should report done.
		fresh.loadMap(1);
		assertTrue(fresh.triggers[0].isOk());
		// Main.self is pointed back at the shared main now that a second Main exists.
		Main.self = main;
	}

	@Test
	public void anEmptySlotDoesNotOfferToLoad() {
		main.slot = 1;
		Emu.play(main, 1);
		// Writes slot 1 so that the load prompt further down has data to read.
		main.save();
		main.state = Main.ST_MENU;
		main.menuIndex = 1;
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_SLOT, main.state);
		assertEquals(1, main.menuIndex);
		Emu.press(main, Canvas.KEY_NUM8);
		assertEquals(2, main.menuIndex);
		// Slot 2 is never written here, so choosing it resets instead of asking to load.
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_RESET, main.state);
		main.state = Main.ST_SLOT;
		Emu.press(main, Canvas.KEY_NUM2);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_LOADASK, main.state);
		// yes loads the slot
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_LOADING, main.state);
		// A slot load keeps loadNew false and ends in play with no animation running.
		assertFalse(main.loadNew);
		Emu.ticks(main, 12);
		assertEquals(Main.ST_PLAY, main.state);
		assertNull(main.anime);
	}
}
