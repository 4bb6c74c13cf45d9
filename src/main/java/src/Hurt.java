/*
 * Animates a floating damage number: each Draw call runs upData, which drifts the number 2 pixels
 * sideways and arcs it up and then down. It bounces once at its start height at half its launch
 * speed before isOver turns true. A non-positive hurt marks a critical hit, drawn in red with a
 * higher launch.
 */
package src;

import javax.microedition.lcdui.Graphics;

public class Hurt {

	public Hurt(int x, int y, int dir, int hurt) {
		hurtX = x;
		hurtY_final = y;
		hurtY = y;
		// The sign carries the critical flag, so -30 shows "-30" in red while 30 shows it in
		// white; 0 also counts as critical.
		this.hurt = hurt > 0 ? hurt : -hurt;
		isCri = hurt > 0 ? false : true;
		offSetX = dir == 1 ? 2 : -2;
		Cou = 0;
		if (isCri) {
			offSetY = offSetY_final = MyTool.getR(9, 11);
		} else {
			offSetY = offSetY_final = MyTool.getR(7, 9);
		}
	}

	public void upData() {
		hurtX += offSetX;
		if (isUp) {
			hurtY -= offSetY << 1;
			offSetY--;
			if (offSetY <= 0) {
				isUp = false;
			}
		} else {
			hurtY += offSetY << 1;
			offSetY++;
		}
		// Bounce once at the starting height, then finish
		if (hurtY > hurtY_final) {
			if (Cou < 1) {
				Cou++;
				isUp = true;
				hurtY = hurtY_final;
				offSetY = (offSetY_final >> 1);
			} else {
				isOver = true;
			}
		}
	}

	public void Draw(Graphics g) {
		upData();
		if (isCri) {
			g.setColor(255, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		g.drawString("-" + hurt, hurtX, hurtY, Graphics.LEFT | Graphics.TOP);
	}

	public boolean getIsOver() {
		return isOver;
	}

	private int hurtX, hurtY, hurtY_final, hurt;
	private int offSetX, offSetY, offSetY_final;
	private int Cou;
	private boolean isUp = true;
	private boolean isOver = false;
	private boolean isCri = false;

	public int getX() {
		return hurtX;
	}

	public int getY() {
		return hurtY;
	}

	public int getHurt() {
		return hurt;
	}

	public boolean getCri() {
		return isCri;
	}
}
