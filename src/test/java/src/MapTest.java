/*
 * Checks map loading and wall collision. Maps 1 and 2 must fill the map rects, the triggers, the
 * NPCs, the spawn rects and the map name with the values their files hold. The hero, walking into
 * the house from the left and from below, must stop with its foot box just outside the wall.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapTest {
	static Main main;

	@BeforeClass
	public static void start() throws Exception {
		main = Emu.stopped();
	}

	@Test
	public void mapFilesLoadTheirRectsAndRecords() {
		Emu.play(main, 1);
		assertEquals("青林镇", CH.MAP[main.mapName]);
		assertEquals(8, main.maprect.length);
		assertEquals(2, main.triggers[0].getAnimeID());
		assertEquals(1, main.triggers[0].getAnimeIDpre());
		assertEquals(TriggerRect.LV_BE, main.triggers[0].getLv());
		assertEquals(4, main.monsterOf[1]);
		assertEquals(Updata.NPC_01, main.objetL[1].getType());
		assertEquals(160, main.objetL[1].getX());
		assertEquals(240, main.objetL[0].getX());
		main.loadMap(2);
		assertEquals("青林南", CH.MAP[main.mapName]);
		// Loading map 2 must replace map 1's records, including the spawn rects: two of them, the
		// first listing two types and a gap of 60.
		assertEquals(2, main.refreshs.length);
		assertEquals(2, main.refreshs[0].getRefreshTypeNum());
		assertEquals(2, main.refreshs[0].getRefreshType()[1]);
		assertEquals(60, main.refreshs[0].getRefreshGap());
		assertTrue(main.refreshs[1].isOnline());
		assertEquals(0, main.sceneobjet[1]);
	}

	@Test
	public void walkingIntoAWallStopsTheHeroOutsideIt() {
		Emu.play(main, 1);
		SpriteL hero = main.objetL[0];
		// the house at x 60..160, y 60..130
		hero.setPosition(30, 100);
		main.keyPressed(Canvas.KEY_NUM6);
		Emu.ticks(main, 15);
		main.keyReleased(Canvas.KEY_NUM6);
		assertFalse(main.inWall(hero));
		assertTrue(hero.getX() > 40);
		// The wall test uses the foot collision box from getCdFoot, not the sprite bounds, so the
		// box's x plus its width must stay below 60.
		assertTrue(hero.getCollidesX(hero.getCdFoot()) + hero.getCollidesWidth(hero.getCdFoot()) < 60);
		assertEquals(Sprite.TRANS_NONE, hero.getTransform());
		// and from below, walking up
		hero.setPosition(110, 170);
		main.keyPressed(Canvas.KEY_NUM2);
		Emu.ticks(main, 15);
		main.keyReleased(Canvas.KEY_NUM2);
		assertFalse(main.inWall(hero));
		// Walking up from y 170, the foot box must stop below the house's bottom edge at 130.
		assertTrue(hero.getY() < 170 && hero.getCollidesY(hero.getCdFoot()) > 130);
		// One tick after the key is released, the hero must be back in the stand action.
		Emu.ticks(main, 1);
		assertEquals(Updata.HERO_STAND, hero.getAction());
	}
}
