/*
 * Checks combat on map 2 with one emulator shared by every test in the class. Each test starts a
 * fresh journey with both spawn rects switched off and the hero at (200, 300). It spawns monsters
 * with main.spawn, presses attack and skill keys through Emu.press, then reads hit points, tips
 * and globals from Main. Slot 0 of objetL is the hero, and the tests' spawns land in slots 1 and 2
 * in the order they are made.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FightTest {
	/**
	 * Static so that start() launches the emulator once, and every test reuses this instance.
	 */
	static Main main;
	SpriteL hero;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	/** map 2 with its spawns stopped and the hero facing right at (200, 300) */
	@Before
	public void quietMap() {
		Emu.play(main, 2);
		// With both refresh rects off, no extra monster can appear and shift the slot numbers the
		// assertions read.
		main.refreshs[0].setIsOnline(false);
		main.refreshs[1].setIsOnline(false);
		hero = main.objetL[0];
		hero.setPosition(200, 300);
	}

	@Test
	public void anAttackInRangeLowersAMonstersHpAndOneOutOfRangeDoesNot() {
		// The first monster is 30 px from the hero and must be hit by the attack; the second is
		// 120 px away and must be left untouched.
		main.spawn(1, 230, 300);
		main.spawn(1, 320, 300);
		SpriteL near = main.objetL[1], far = main.objetL[2];
		Emu.press(main, Canvas.KEY_NUM5);
		assertEquals(Updata.HERO_ATTACK, hero.getAction());
		assertTrue(near.getHp() < near.getMhp());
		assertEquals(far.getMhp(), far.getHp());
		// the hit shows its damage number, red when it was a crit
		Hurt h = near.hurt[0];
		assertNotNull(h);
		assertEquals(near.getMhp() - near.getHp(), h.getHurt());
		// the full-screen skill reaches the far one too
		hero.setAction(Updata.HERO_STAND);
		// busy[0] is cleared so that the next key press is acted on, not held back by the previous
		// action.
		main.busy[0] = 0;
		Emu.press(main, Canvas.KEY_NUM9);
		assertTrue(far.getHp() < far.getMhp());
		assertEquals(CH.SKILL[3], main.tipRows[0]);
		assertEquals(3, hero.getHeroSkill());
		// a monster whose hp runs out leaves the map
		far.hpDown(100000);
		Emu.ticks(main, 1);
		assertNull(main.objetL[2]);
	}

	@Test
	public void bossHitsLowerItsUpperCaseHpAndKillIt() {
		main.spawn(3, 225, 300);
		SpriteL boss = main.objetL[1];
		// The guard rate is zeroed so that the single attack's damage must land.
		boss.setGuardRate(0);
		int hp = boss.getHp();
		Emu.press(main, Canvas.KEY_NUM5);
		// Boss damage goes to the upper-case HP pair, while the lower-case hp keeps its spawn
		// value, so both are checked.
		assertTrue(boss.getHP() < boss.getHP_MAX());
		assertEquals(hp, boss.getHp());
		assertEquals(boss.getHert_last(), boss.hurt[0].getHurt());
		// the scene quakes while the count runs down, and the boss's bar shows
		assertTrue(Main.g_nBgQuake2 > 0 && Main.g_nBgQuake2 < 4);
		assertTrue(Main.g_nisShow);
		Emu.ticks(main, 4);
		assertEquals(0, Main.g_nBgQuake2);
		// the full-screen skill's effect sprite sends it flying
		main.busy[0] = 0;
		Emu.press(main, Canvas.KEY_NUM9);
		assertTrue(boss.getFlySpeed() > 0);
		assertTrue(Main.g_nisShine >= 0);
		// g_nisShine falls by one each tick and rests at -1, so ticking one more than its current
		// value reaches the end.
		Emu.ticks(main, Main.g_nisShine + 1);
		assertEquals(-1, Main.g_nisShine);
		boss.HP_Down(100000);
		Emu.ticks(main, 1);
		assertNull(main.objetL[1]);
	}

	@Test
	public void aSkillWithTooLittleMpDoesNothingAndShowsTip9() {
		main.spawn(1, 230, 300);
		SpriteL e = main.objetL[1];
		// This leaves exactly 5 MP, too little for skill 1, so the press must fail without
		// spending any MP.
		hero.mpDown(hero.getMp() - 5);
		Emu.press(main, Canvas.KEY_NUM1);
		assertEquals(5, hero.getMp());
		assertEquals(CH.TIP9, main.tipRows[0]);
		assertEquals(-1, hero.getHeroSkill());
		assertEquals(e.getMhp(), e.getHp());
		// with the MP it hits for its multiple, then cools down
		hero.mpUp(100);
		Emu.press(main, Canvas.KEY_NUM1);
		assertTrue(e.getHp() < e.getMhp());
		assertEquals(Updata.HERO_SKILL1, hero.getAction());
		// busy is cleared, yet the second cast must still be refused by the skill's own cooldown,
		// which shows TIP8.
		main.busy[0] = 0;
		Emu.press(main, Canvas.KEY_NUM1);
		assertEquals(CH.TIP8, main.tipRows[0]);
	}

	@Test
	public void aSpawnGapSpawnsAMonsterOfTheRectsTypesInsideItsArea() {
		RefreshRect r = main.refreshs[0];
		r.setIsOnline(true);
		hero.setPosition(240, 80);
		// The spawn comes on the refreshGap-th updatePlay call. With map 2's gap of 60, calls 1 to
		// 59 must leave slot 1 empty.
		for (int i = 1; i < r.getRefreshGap(); i++) {
			main.updatePlay();
			assertNull(main.objetL[1]);
		}
		main.updatePlay();
		SpriteL e = main.objetL[1];
		assertNotNull(e);
		// Map 2's first rect lists two monster types, so either one may appear.
		assertTrue(main.monsterOf[1] == 1 || main.monsterOf[1] == 2);
		assertTrue(e.getX() >= r.getLeft() && e.getX() <= r.getLeft() + r.getWidth());
		assertTrue(e.getY() >= r.getTop() && e.getY() <= r.getTop() + r.getHeight());
		assertEquals(main.monster(main.monsterOf[1]).Lv, e.getLevel());
		assertEquals(1, main.sceneobjet[1]);
	}

	@Test
	public void anEnemyNextToTheHeroHitsItUnlessAHeroSkillIsRunning() {
		main.spawn(1, 225, 300);
		int hp = hero.getHp();
		// A running hero skill, together with a busy count of 100, must keep the monster 25 px
		// away from doing damage for 20 ticks. Once both are cleared, the monster hits and turns
		// left toward the hero at x 200.
		hero.setHeroSkill(2);
		main.busy[0] = 100;
		Emu.ticks(main, 20);
		assertEquals(hp, hero.getHp());
		hero.setHeroSkill(-1);
		main.busy[0] = 0;
		Emu.ticks(main, 20);
		assertTrue(hero.getHp() < hp);
		assertEquals(Updata.DIR_LEFT, main.objetL[1].getDir());
	}
}
