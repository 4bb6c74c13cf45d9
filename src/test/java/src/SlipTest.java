/*
 * Covers MyTool's table sine and cosine scaled by 10000, its weighted random pick, reading a
 * SpriteL collision width as an unsigned byte, and the SpriteL copy constructor.
 */
package src;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SlipTest {
	@BeforeClass
	public static void start() throws Exception {
		Emu.start();
	}

	@Test
	public void sinAndCosFoldOntoTheTable() {
		assertEquals(10000, MyTool.sin14(90));
		assertEquals(0, MyTool.sin14(180));
		// Sine of 181 and of 359 both give -174, so angles past 180 fold back onto the table with
		// their sign flipped. -90 reads the same as 270.
		assertEquals(-174, MyTool.sin14(181));
		assertEquals(-10000, MyTool.sin14(270));
		assertEquals(-174, MyTool.sin14(359));
		assertEquals(-10000, MyTool.sin14(-90));
		assertEquals(-10000, MyTool.cos14(180));
		assertEquals(-9998, MyTool.cos14(181));
		assertEquals(0, MyTool.cos14(270));
		assertEquals(9998, MyTool.cos14(359));
	}

	@Test
	public void randGetRollsOverTheWeightsTotal() {
		boolean[] seen = new boolean[5];
		for (int i = 0; i < 300; i++) {
			// Weights 10,0,0 always give 1, and all-zero weights give 4. Over 300 rolls with
			// 5,5,0, both 1 and 2 appear and 3 and 4 never do.
			assertEquals(1, MyTool.randGet(1, 2, 3, 4, 10, 0, 0));
			assertEquals(4, MyTool.randGet(1, 2, 3, 4, 0, 0, 0));
			seen[MyTool.randGet(1, 2, 3, 4, 5, 5, 0)] = true;
		}
		assertTrue(seen[1] && seen[2]);
		assertFalse(seen[3] || seen[4]);
	}

	@Test
	public void collisionWidthAboveAByteReadsUnsigned() {
		SpriteL hero = new SpriteL("/res/allthings/sprite_00.spx");
		assertEquals(140, hero.getCollidesWidth(Updata.HERO_COLLISIONS_FLOORSWARD));
		assertEquals(44, hero.getCollidesWidth(Updata.HERO_COLLISIONS_ATTACK));
		// -56 as a signed byte reads as 256 - 56 = 200 when treated as unsigned.
		hero.getCollisData()[0][2] = -56;
		assertEquals(200, hero.getCollidesWidth(0));
		hero.getCollisData()[0][2] = 127;
		assertEquals(127, hero.getCollidesWidth(0));
	}

	@Test
	public void copyTakesTheWholeActionRowWhateverItsFirstSlot() {
		SpriteL kind = new SpriteL("/res/allthings/sprite_01.spx");
		short[] row = kind.getActionData()[0];
		// Zeroing the first slot must not shorten what the copy takes from the row.
		row[0] = 0;
		SpriteL enemy = new SpriteL(kind);
		assertArrayEquals(row, enemy.getActionData()[0]);
	}
}
