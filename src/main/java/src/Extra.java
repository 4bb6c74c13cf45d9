/*
 * Pushes a sprite out of the first map rectangle it overlaps, where each maprect row holds x, y,
 * width and height. Each Move method scans the rows in order and acts on the first hit. It moves
 * the sprite's collision box for cdFoot to one pixel past that rectangle's edge on the side
 * opposite its own name, so MoveUp ends below a rectangle and MoveRight ends to its left, and it
 * adds a sideways nudge of half the other-axis speed. secondMove then tests the new spot and
 * reverts the whole step if it still overlaps anything.
 */
package src;

import javax.microedition.lcdui.game.Sprite;

public class Extra {

	public Extra() {
	}

	public static void MoveUp(SpriteL obl, short[][] maprect, int cdFoot,
			int xmove, int ymove) {
		int dx = 0;
		int dy = 0;
		// With no horizontal motion, the vertical speed's magnitude drives the nudge, so a
		// straight move with ymove -6 gets xmove 6 and can slide 3 pixels.
		if (xmove == 0) {
			xmove = ymove;
			if (xmove < 0) {
				xmove = -xmove;
			}
		}
		int i = 0;
		while (i < maprect.length) {
			if (obl.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2],
					maprect[i][3], cdFoot, SpriteL.COLLISION_INTERSECT)) {
				// A box no wider than the rectangle slides only when it reaches past one of the
				// rectangle's side edges and its transform faces that way: TRANS_MIRROR goes left
				// and TRANS_NONE goes right. A wider box follows the side with more overhang, and
				// ties go right.
				if (obl.getCollidesWidth(cdFoot) <= maprect[i][2]) {
					if (obl.getCollidesX(cdFoot) <= maprect[i][0]) {
						if (obl.getTransform() == Sprite.TRANS_MIRROR) {
							// Unary minus applies before the shift, and the shift rounds toward
							// negative, so xmove 3 slides 2 left but only 1 right.
							dx = -xmove >> 1;
						}

					} else {
						// Overhangs the right edge while facing right (TRANS_NONE), so it drifts
						// right by half the speed.
						if (obl.getCollidesX(cdFoot)
								+ obl.getCollidesWidth(cdFoot) >= maprect[i][0]
								+ maprect[i][2]) {
							if (obl.getTransform() == Sprite.TRANS_NONE) {
								dx = xmove >> 1;
							}
						} else {
							dx = 0;
						}
					}
				} else if (obl.getCollidesX(cdFoot)
						+ obl.getCollidesWidth(cdFoot)
						- (maprect[i][0] + maprect[i][2]) >= maprect[i][0]
						- obl.getCollidesX(cdFoot)) {
					if (obl.getTransform() == Sprite.TRANS_NONE) {
						dx = xmove >> 1;
					}
				} else if (obl.getTransform() == Sprite.TRANS_MIRROR) {
					dx = -xmove >> 1;
				}
				// This sets the box's top one pixel under the rectangle's bottom: rect y 10 and
				// height 20 with box top 25 give dy = 10 + 20 - 25 + 1 = 6, so the top moves to
				// 31.
				dy = maprect[i][1] + maprect[i][3] - obl.getCollidesY(cdFoot)
						+ 1;
				obl.move(dx, dy);
				// Later rows are never resolved here; only secondMove's overlap test looks at
				// them.
				secondMove(obl, maprect, cdFoot, dx, dy, i);
				break;
			}

			i++;
		}
	}

	public static void MoveDown(SpriteL obl, short[][] maprect, byte cdFoot,
			int xmove, int ymove) {
		int dx = 0;
		int dy = 0;
		if (xmove == 0) {
			xmove = ymove;
			if (xmove < 0)
				xmove = -xmove;
		}
		int i = 0;
		while (i < maprect.length) {
			if (obl.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2],
					maprect[i][3], cdFoot, SpriteL.COLLISION_INTERSECT)) {
				// The sideways rules are the same as in MoveUp.
				if (obl.getCollidesWidth(cdFoot) <= maprect[i][2]) {
					if (obl.getCollidesX(cdFoot) <= maprect[i][0]) {
						if (obl.getTransform() == Sprite.TRANS_MIRROR) {
							dx = -xmove >> 1;
						}
					} else {
						if (obl.getCollidesX(cdFoot)
								+ obl.getCollidesWidth(cdFoot) >= maprect[i][0]
								+ maprect[i][2]) {
							if (obl.getTransform() == Sprite.TRANS_NONE) {
								dx = xmove >> 1;
							}
						} else {
							dx = 0;
						}
					}
				} else if (obl.getCollidesX(cdFoot)
						+ obl.getCollidesWidth(cdFoot)
						- (maprect[i][0] + maprect[i][2]) >= maprect[i][0]
						- obl.getCollidesX(cdFoot)) {
					if (obl.getTransform() == Sprite.TRANS_NONE) {
						dx = xmove >> 1;
					}

				} else if (obl.getTransform() == Sprite.TRANS_MIRROR) {
					dx = -xmove >> 1;
				}
				// This lifts the box so that its y plus height ends one above the rectangle's top:
				// top 50, box y 40 and height 15 give dy = -(40 + 15 - 50 + 1) = -6, leaving y 34
				// and y + height 49.
				dy = -(obl.getCollidesY(cdFoot)
						+ obl.getCollidesHeight(cdFoot) - maprect[i][1] + 1);
				obl.move(dx, dy);
				secondMove(obl, maprect, cdFoot, dx, dy, i);
				break;
			}

			i++;
		}
	}

	public static void MoveRight(SpriteL obl, short[][] maprect, byte cdFoot,
			int xmove, int ymove) {
		int dx = 0;
		int dy = 0;
		// Here the nudge is vertical, and it takes the magnitude of xmove when ymove is 0.
		if (ymove == 0) {
			ymove = xmove;
			if (ymove < 0) {
				ymove = -ymove;
			}
		}
		int i = 0;
		while (i < maprect.length) {
			if (obl.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2],
					maprect[i][3], cdFoot, SpriteL.COLLISION_INTERSECT)) {
				// The transform is not checked here. A box no taller than the rectangle moves up
				// if its top is at or above the rectangle's top (tested first), moves down if its
				// bottom reaches the rectangle's bottom, and otherwise stays put. A taller box
				// moves toward the side with more overhang, and ties go down.
				if (obl.getCollidesHeight(cdFoot) <= maprect[i][3]) {
					if (obl.getCollidesY(cdFoot) <= maprect[i][1]) {
						dy = -ymove >> 1;
					} else if (obl.getCollidesY(cdFoot)
							+ obl.getCollidesHeight(cdFoot) >= maprect[i][1]
							+ maprect[i][3]) {
						dy = ymove >> 1;
					} else {
						dy = 0;
					}
				} else {
					if (obl.getCollidesY(cdFoot)
							+ obl.getCollidesHeight(cdFoot)
							- (maprect[i][1] + maprect[i][3]) >= maprect[i][1]
							- obl.getCollidesY(cdFoot)) {
						dy = ymove >> 1;
					} else {
						dy = -ymove >> 1;
					}
				}
				// This puts the box's right end one left of the rectangle: rect x 30, box x 20 and
				// width 15 give dx = -(20 + 15 - 30 + 1) = -6.
				dx = -(obl.getCollidesX(cdFoot)
						+ obl.getCollidesWidth(cdFoot) - maprect[i][0] + 1);
				obl.move(dx, dy);
				secondMove(obl, maprect, cdFoot, dx, dy, i);
				break;
			}

			i++;
		}
	}

	public static void MoveLeft(SpriteL obl, short[][] maprect, byte cdFoot,
			int xmove, int ymove) {
		int dx = 0;
		int dy = 0;
		if (ymove == 0) {
			ymove = xmove;
			if (ymove < 0) {
				ymove = -ymove;
			}
		}
		for (int i = 0; i < maprect.length; i++) {
			if (obl.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2],
					maprect[i][3], cdFoot, SpriteL.COLLISION_INTERSECT)) {
				if (obl.getCollidesHeight(cdFoot) <= maprect[i][3]) {
					if (obl.getCollidesY(cdFoot) <= maprect[i][1]) {
						dy = -ymove >> 1;
					} else if (obl.getCollidesY(cdFoot)
							+ obl.getCollidesHeight(cdFoot) >= maprect[i][1]
							+ maprect[i][3]) {
						dy = ymove >> 1;
					} else {
						dy = 0;
					}
				} else {
					if (obl.getCollidesY(cdFoot)
							+ obl.getCollidesHeight(cdFoot)
							- (maprect[i][1] + maprect[i][3]) >= maprect[i][1]
							- obl.getCollidesY(cdFoot)) {
						dy = ymove >> 1;
					} else {
						dy = -ymove >> 1;
					}
				}
				// This puts the box's left edge one past the rectangle's right: rect x 10 and
				// width 20 with box x 25 give dx = 6, so x becomes 31.
				dx = maprect[i][0] + maprect[i][2] - obl.getCollidesX(cdFoot)
						+ 1;
				obl.move(dx, dy);
				secondMove(obl, maprect, cdFoot, dx, dy, i);
				break;
			}
		}
	}

	/**
	 * The scan covers every row from index 0, including the one just resolved. Both offsets are
	 * reverted together on the first overlap, which returns the sprite to its overlapping start.
	 */
	public static void secondMove(SpriteL obl, short[][] maprect, int cd,
			int dx, int dy, int ii) {
		// Undo the push-out if it lands inside another rectangle
		for (int i = 0; i < maprect.length; i++) {
			if (obl.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2],
					maprect[i][3], cd, SpriteL.COLLISION_INTERSECT)) {
				obl.move(-dx, -dy);
				break;
			}
		}
	}
}
