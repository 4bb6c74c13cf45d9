package src;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas that MyMidlet starts: a full-screen 240x320 GameCanvas whose thread runs the
 * game loop and paints every frame.
 */
public class Main extends GameCanvas implements Runnable {
	public static Main self;
	public static Font gameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	// 背景震动计数
	public static int g_nBgQuake2;
	// 被攻击目标的血条是否显示
	public static boolean g_nisShow;
	// 闪屏计数，小于0不闪
	public static int g_nisShine = -1;

	public MIDlet midlet;
	private Thread thread;
	private boolean running, paused;
	public int frameCount;

	public Main() {
		super(false);
		self = this;
		setFullScreenMode(true);
	}

	public void setCurrent(MIDlet m) {
		midlet = m;
		Display.getDisplay(m).setCurrent(this);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	protected void hideNotify() {
		paused = true;
	}

	protected void showNotify() {
		paused = false;
	}

	public void run() {
		Graphics g = getGraphics();
		while (running) {
			long t = System.currentTimeMillis();
			if (!paused) {
				paint(g);
				flushGraphics();
				frameCount++;
			}
			t = 80 - (System.currentTimeMillis() - t);
			try {
				Thread.sleep(t > 10 ? t : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, MyTool.W, MyTool.H);
		g.setFont(gameFont);
		g.setColor(0xffffff);
		g.drawString(CH.STR_LOADING, MyTool.W / 2, MyTool.H / 2, Graphics.HCENTER | Graphics.TOP);
	}
}
