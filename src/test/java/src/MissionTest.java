/*
 * Checks triggers, cutscenes and missions on one shared, stopped emulator. playAnime steps the
 * current cutscene, pressing 5 on talk scenes and ticking otherwise, until main.anime becomes
 * null; it records each scene id in the order it is first seen. The tests check which scenes took
 * a frame, the map a cutscene ends on, and how a mission's state moves from GETED through PARTLY
 * and FINISH to SUBMIT as monsters die and NPCs are talked to.
 */
package src;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MissionTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	/** runs the cutscene to its end, pressing 5 at each talk; gives the scene ids seen */
	static Vector playAnime() {
		Vector seen = new Vector();
		// The 500-step cap makes a cutscene that never ends fail the test instead of hanging it.
		for (int i = 0; i < 500 && main.anime != null; i++) {
			Integer id = new Integer(main.scene.getSceneID());
			if (!seen.contains(id))
				seen.addElement(id);
			if (main.scene.getType() == Scene.S_TALK)
				Emu.press(main, Canvas.KEY_NUM5);
			else
				Emu.ticks(main, 1);
		}
		return seen;
	}

	@Test
	public void aTriggerFiresOnceAndOnlyWhenItsLevelTestHolds() {
		Emu.play(main, 1);
		// Cutscene 1, which trigger 0 needs played first, is marked done so that only the level
		// test decides.
		main.animePlayed[1] = true;
		TriggerRect t = main.triggers[0];
		SpriteL hero = main.objetL[0];
		// With the hero at (240, 430), a level value of 2 must keep the trigger idle, and 1 must
		// fire it into cutscene 2.
		t.setLvx(2);
		hero.setPosition(240, 430);
		Emu.ticks(main, 2);
		assertFalse(t.isOk());
		assertEquals(Main.ST_PLAY, main.state);
		t.setLvx(1);
		Emu.ticks(main, 1);
		assertTrue(t.isOk());
		assertEquals(Main.ST_ANIME, main.state);
		assertEquals(2, main.anime.getId());
		playAnime();
		// Reloading map 1 must keep the trigger's done flag, so the same spot no longer starts a
		// cutscene.
		main.loadMap(1);
		assertTrue(main.triggers[0].isOk());
		hero.setPosition(240, 430);
		Emu.ticks(main, 2);
		assertEquals(Main.ST_PLAY, main.state);
		// a cutscene that must have played first holds it back
		Emu.play(main, 1);
		main.objetL[0].setPosition(240, 430);
		Emu.ticks(main, 2);
		assertFalse(main.triggers[0].isOk());
	}

	@Test
	public void aCutsceneRunsItsScenesInOrderAndEndsOnItsMapChange() {
		Emu.play(main, 1);
		main.startAnime(2);
		// The cutscene's added role is placed in slot 90 and must be removed once the cutscene
		// ends.
		assertEquals(90, main.anime.getRoleAddId(1));
		assertEquals("村长", main.talkName);
		Vector seen = playAnime();
		// start (1), set action (2), get mission (4) and the mini game (7) take no frame; END (9)
		// ends it on map 2
		int[] order = { 3, 5, 6, 8 };
		assertEquals(order.length, seen.size());
		for (int i = 0; i < order.length; i++)
			assertEquals(new Integer(order[i]), seen.elementAt(i));
		assertEquals(2, main.mapId);
		assertEquals(Main.ST_PLAY, main.state);
		assertNull(main.objetL[90]);
		assertEquals(Mission.GETED, main.missions[1].getState());
		// the opening's talk, item and mission steps
		Emu.play(main, 1);
		main.startAnime(1);
		playAnime();
		assertEquals(3, main.objetL[0].getNowWeapon());
		assertTrue(main.animePlayed[1]);
		assertEquals(1, main.mapId);
	}

	@Test
	public void aCombatMissionFinishesWhenItsMapsMonstersAreAllDeadAndPaysAtTheNpc() {
		Emu.play(main, 2);
		// giveMission with true opens a talk, and one press of 5 closes it back to play.
		main.giveMission(1, true);
		assertEquals(Main.ST_TALK, main.state);
		assertEquals(Mission.GETED, main.missions[1].getState());
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_PLAY, main.state);
		SpriteL hero = main.objetL[0];
		hero.setPosition(240, 80);
		// Each refresh rect is drained by calling AddRefreshCount until it goes offline; every
		// non-negative id returned is spawned at the rect's point.
		for (int r = 0; r < main.refreshs.length; r++) {
			while (main.refreshs[r].isOnline()) {
				int id = main.refreshs[r].AddRefreshCount();
				if (id >= 0)
					main.spawn(id, main.refreshs[r].getX(), main.refreshs[r].getY());
			}
		}
		// Slots 1 to 89 are scanned. Both hp pairs are emptied so that bosses die too, and the
		// mission must stay PARTLY while sceneobjet[2] is 0.
		for (int i = 1; i < 90; i++) {
			SpriteL e = main.objetL[i];
			if (e == null)
				continue;
			if (main.sceneobjet[2] == 0)
				assertEquals(Mission.PARTLY, main.missions[1].getState());
			e.hpDown(100000);
			e.HP_Down(100000);
			Emu.ticks(main, 1);
		}
		assertEquals(Mission.FINISH, main.missions[1].getState());
		assertEquals(CH.TIP7, main.tipRows[0]);
		// back at the elder, facing him
		main.loadMap(1);
		// This spot and transform 0 put the hero in front of the NPC checked by talkName, so 5
		// opens the hand-in talk.
		hero.setPosition(130, 200);
		hero.setTransform(0);
		int exp = hero.getExp(), level = hero.getLevel();
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Main.ST_TALK, main.state);
		assertEquals("村长", main.talkName);
		assertEquals(Mission.SUBMIT, main.missions[1].getState());
		// The 300 exp reward either raises the level or adds exactly 300 to exp.
		assertTrue(hero.getLevel() > level || hero.getExp() == exp + 300);
		assertEquals(5, hero.getNowWeapon());
		assertEquals(CH.TIP6 + 300, main.tipRows[0]);
		assertEquals(CH.TIP5 + "血剑", main.tipRows[1]);
	}

	@Test
	public void npcsGiveAndTakeMissionsAndOtherwiseTalk() {
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		// 流星妹 gives the message for the elder
		hero.setPosition(330, 330);
		hero.setTransform(0);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Mission.GETED, main.missions[2].getState());
		Emu.press(main, Canvas.KEY_NUM5);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals("二福哥，早点回来。", main.talkRows[0]);
		Emu.press(main, Canvas.KEY_NUM5);
		// the elder: the message mission is done by talking to him; then mission 1 is offered
		hero.setPosition(130, 200);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Mission.SUBMIT, main.missions[2].getState());
		Emu.press(main, Canvas.KEY_NUM5);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Mission.GETED, main.missions[1].getState());
		Emu.press(main, Canvas.KEY_NUM5);
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(main.missions[1].getUncompletedDialog()[0], main.talkRows[0]);
	}
}
