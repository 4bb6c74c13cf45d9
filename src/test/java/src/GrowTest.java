/*
 * Checks the hero's growth on one shared, stopped emulator: experience and level-ups through
 * gainExp, weapon pickups through getItem, drops used on touch, and a boss's drops after a kill.
 * Each test starts a fresh journey with Emu.play.
 */
package src;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GrowTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	@Test
	public void enoughExperienceLevelsTheHeroUpAtTheThresholdAndNotBefore() {
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		// One point short of getNextExp must keep level 1. The last point must raise the level and
		// reset exp to 0.
		main.gainExp(hero.getNextExp() - 1);
		assertEquals(1, hero.getLevel());
		main.gainExp(1);
		assertEquals(2, hero.getLevel());
		assertEquals(0, hero.getExp());
		assertTrue(hero.getLvup() > 0);
		assertEquals(CH.TIP1, main.lvRows[0]);
		assertEquals(CH.TIP2 + " +200", main.lvRows[1]);
		// a kill gives getExp_enemy of the two levels
		Emu.play(main, 2);
		hero = main.objetL[0];
		main.refreshs[0].setIsOnline(false);
		main.refreshs[1].setIsOnline(false);
		main.spawn(1, 300, 600);
		main.objetL[1].hpDown(100000);
		Emu.ticks(main, 1);
		assertEquals(SpriteL.getExp_enemy(1, 1), hero.getExp());
	}

	@Test
	public void aWeakerWeaponDoesNotReplaceAStrongerOne() {
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		// Weapon 4 is equipped first. Weapon 3 is refused and leaves atk unchanged. Weapon 5
		// replaces weapon 4, and atk swaps 70 for 120.
		main.getItem(4, 1);
		assertEquals(4, hero.getNowWeapon());
		int atk = hero.getAtk();
		main.getItem(3, 1);
		assertEquals(4, hero.getNowWeapon());
		assertEquals(atk, hero.getAtk());
		main.getItem(5, 1);
		assertEquals(5, hero.getNowWeapon());
		assertEquals(atk - 70 + 120, hero.getAtk());
	}

	@Test
	public void aDropIsUsedWhenTheHeroTouchesIt() {
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		// Taking 300 hp first leaves room for the medicine's 200 to show in full.
		hero.hpDown(300);
		int hp = hero.getHp();
		// A drop is {item id, x, y, kind}. At 40 px to the right it is out of reach, so one tick
		// must leave hp unchanged.
		main.drops.addElement(new int[] { 1, hero.getX() + 40, hero.getY(), Item.DRUG });
		Emu.ticks(main, 1);
		assertEquals(hp, hero.getHp());
		main.drops.addElement(new int[] { 6, hero.getX() + 40, hero.getY(), Item.MISSIONS });
		// After moving 35 px closer, both drops are in reach on the next tick: item 1 heals 200,
		// and item 6 is counted in bag[6].
		hero.setX(hero.getX() + 35);
		Emu.ticks(main, 1);
		assertEquals(hp + 200, hero.getHp());
		assertEquals(1, main.bag[6]);
		assertEquals(0, main.drops.size());
	}

	@Test
	public void aDeadMonsterDropsItsItemsByTheirRates() {
		Emu.play(main, 2);
		main.refreshs[0].setIsOnline(false);
		main.refreshs[1].setIsOnline(false);
		// the boss drops its weapon and medicine at a rate of 100
		main.spawn(3, 300, 600);
		main.objetL[1].HP_Down(100000);
		Emu.ticks(main, 1);
		// The boss must leave two drops, and the first must be weapon 5.
		assertEquals(2, main.drops.size());
		assertEquals(5, ((int[]) main.drops.elementAt(0))[0]);
		assertEquals(Item.WEAPON, ((int[]) main.drops.elementAt(0))[3]);
	}
}
