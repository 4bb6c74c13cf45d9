package src;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas that MyMidlet starts: a full-screen 240x320 GameCanvas whose thread runs the
 * game loop. Each frame takes one key, updates the current screen and paints it.
 */
public class Main extends GameCanvas implements Runnable {
	public static Main self;
	public static Font gameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	// 背景震动计数，减到0为止
	public static int g_nBgQuake2;
	// 被攻击的目标血条是否显示
	public static boolean g_nisShow;
	// 闪屏计数，小于0不闪
	public static int g_nisShine = -1;

	// 画面状态
	static final int ST_MENU = 0, ST_SUBMENU = 1, ST_RESET = 2, ST_STORY = 3, ST_LOADING = 4,
			ST_PLAY = 5, ST_HELP = 6, ST_MUSIC = 7, ST_ABOUT = 8, ST_EXIT = 9, ST_PAUSE = 10,
			ST_GAMEOVER = 11;
	static final int KEY_SOFT1 = -6, KEY_SOFT2 = -7;
	static final String RES = "/res/allthings/";

	MIDlet midlet;
	private Thread thread;
	boolean running, paused;
	public int frameCount;
	int state, backState, pauseState;
	int menuIndex, choice;
	private int key;// 本帧要处理的按键，0为无
	private int held;// 按住的方向键
	String[] rows;// 当前文字画面的各行
	int rowTop;
	int loadCount;
	boolean musicOn;
	Player player;

	public Main() {
		super(false);
		self = this;
		setFullScreenMode(true);
		state = ST_MENU;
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
		// 从暂停回来，先等任意键
		if (paused && state != ST_PAUSE) {
			pauseState = state;
			state = ST_PAUSE;
		}
		paused = false;
	}

	public void run() {
		Graphics g = getGraphics();
		while (running) {
			long t = System.currentTimeMillis();
			if (!paused) {
				tick(g);
				flushGraphics();
			}
			t = 80 - (System.currentTimeMillis() - t);
			try {
				Thread.sleep(t > 10 ? t : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One frame: the waiting key, the update and the paint. */
	synchronized void tick(Graphics g) {
		int k = key;
		key = 0;
		if (k != 0) {
			keyFrame(k, gameKey(k));
		}
		update();
		draw(g);
		frameCount++;
	}

	protected void keyPressed(int k) {
		key = k;
		held |= 1 << gameKey(k);
	}

	protected void keyReleased(int k) {
		held &= ~(1 << gameKey(k));
	}

	int gameKey(int k) {
		switch (k) {
		case KEY_NUM2:
			return UP;
		case KEY_NUM8:
			return DOWN;
		case KEY_NUM4:
			return LEFT;
		case KEY_NUM6:
			return RIGHT;
		case KEY_NUM5:
			return FIRE;
		}
		try {
			return getGameAction(k);
		} catch (Exception e) {
			return 0;
		}
	}

	boolean isHeld(int act) {
		return (held & (1 << act)) != 0;
	}

	// ------------------------------------------------------------ 按键
	void keyFrame(int k, int act) {
		switch (state) {
		case ST_MENU:
		case ST_SUBMENU:
			String[] menu = state == ST_MENU ? CH.STR_MENU : CH.STR_MENU_SUBMENU;
			if (act == UP) {
				menuIndex = (menuIndex + menu.length - 1) % menu.length;
			} else if (act == DOWN) {
				menuIndex = (menuIndex + 1) % menu.length;
			} else if (act == FIRE) {
				chooseMenu(menuIndex);
			} else if (state == ST_SUBMENU && (k == KEY_SOFT1 || k == KEY_SOFT2)) {
				state = ST_PLAY;
			}
			break;
		case ST_HELP:
			if (act == UP && rowTop > 0) {
				rowTop--;
			} else if (act == DOWN && rowTop < rows.length - 1) {
				rowTop++;
			} else if (act == FIRE || k == KEY_SOFT1 || k == KEY_SOFT2) {
				state = backState;
			}
			break;
		case ST_ABOUT:
			state = backState;
			break;
		case ST_STORY:
			if (act == FIRE) {
				startLoading(true);
			}
			break;
		case ST_PAUSE:
			state = pauseState;
			break;
		case ST_RESET:
		case ST_MUSIC:
		case ST_EXIT:
		case ST_GAMEOVER:
			if (act == LEFT || act == RIGHT || act == UP || act == DOWN) {
				choice = 1 - choice;
			} else if (act == FIRE) {
				answer(choice == 0);
			}
			break;
		case ST_PLAY:
			keyPlay(k, act);
			break;
		}
	}

	void chooseMenu(int i) {
		backState = state;
		choice = 0;
		switch (i) {
		case 0:
			if (state == ST_MENU) {
				state = ST_RESET;
			} else {
				state = ST_PLAY;
			}
			break;
		case 2:
			rows = MyTool.clipString_help(CH.HELP, gameFont, MyTool.W - 20);
			rowTop = 0;
			state = ST_HELP;
			break;
		case 3:
			choice = musicOn ? 0 : 1;
			state = ST_MUSIC;
			break;
		case 4:
			state = ST_ABOUT;
			break;
		case 5:
			state = ST_EXIT;
			break;
		}
	}

	/** 是/否的回答 */
	void answer(boolean yes) {
		switch (state) {
		case ST_RESET:
			if (yes) {
				rows = MyTool.clipString(CH.STR_STORY, gameFont, MyTool.W - 20);
				state = ST_STORY;
			} else {
				state = backState;
			}
			break;
		case ST_MUSIC:
			setMusic(yes);
			state = backState;
			break;
		case ST_EXIT:
			if (yes) {
				exit();
			} else {
				state = backState;
			}
			break;
		case ST_GAMEOVER:
			if (yes) {
				startLoading(true);
			} else {
				menuIndex = 0;
				state = ST_MENU;
			}
			break;
		}
	}

	void exit() {
		running = false;
		setMusic(false);
		midlet.notifyDestroyed();
	}

	/** 音乐开关：开时循环播放，关时停止。机器上放不出声音不算错误。 */
	void setMusic(boolean on) {
		musicOn = on;
		try {
			if (player != null) {
				player.close();
				player = null;
			}
			if (on) {
				player = Manager.createPlayer(getClass().getResourceAsStream(RES + "music.wav"),
						"audio/x-wav");
				player.setLoopCount(-1);
				player.start();
			}
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	void startLoading(boolean isNew) {
		loadNew = isNew;
		rows = MyTool.clipString(CH.HELPTIP[MyTool.getR(0, CH.HELPTIP.length - 1)], gameFont,
				MyTool.W - 20);
		loadCount = 12;
		state = ST_LOADING;
	}

	boolean loadNew;

	// ------------------------------------------------------------ 更新
	void update() {
		switch (state) {
		case ST_LOADING:
			// 载入画面先画出来，再做载入的工作
			if (--loadCount == 6) {
				if (loadNew) {
					newGame();
				}
			} else if (loadCount <= 0) {
				state = ST_PLAY;
			}
			break;
		case ST_PLAY:
			updatePlay();
			break;
		}
	}

	// ------------------------------------------------------------ 画
	void draw(Graphics g) {
		g.setFont(gameFont);
		g.setClip(0, 0, MyTool.W, MyTool.H);
		if (state == ST_PLAY || state == ST_SUBMENU || state == ST_PAUSE || state == ST_GAMEOVER) {
			drawGame(g);
			if (state != ST_PLAY) {
				dim(g, 0x80000000);
			}
		} else {
			g.setColor(0x101830);
			g.fillRect(0, 0, MyTool.W, MyTool.H);
		}
		switch (state) {
		case ST_MENU:
			drawMenu(g, CH.STR_MENU);
			break;
		case ST_SUBMENU:
			drawMenu(g, CH.STR_MENU_SUBMENU);
			break;
		case ST_HELP:
			drawTitle(g, CH.SUBSTRING_3);
			int n = (MyTool.H - 60) / MyTool.FH;
			String[] page = new String[Math.min(n, rows.length - rowTop)];
			System.arraycopy(rows, rowTop, page, 0, page.length);
			MyTool.drawClipString(g, page, 0xffffff, 10, 40, Graphics.LEFT | Graphics.TOP);
			break;
		case ST_ABOUT:
			drawTitle(g, CH.STR_MENU[4]);
			for (int i = 0; i < CH.STR_ABOUT_C.length; i++) {
				String s = CH.STR_ABOUT_C[i];
				g.setColor(s.endsWith("：") ? 0xffd040 : 0xffffff);
				g.drawString(s, 20 + (s.endsWith("：") ? 0 : 20), 50 + i * MyTool.FH,
						Graphics.LEFT | Graphics.TOP);
			}
			break;
		case ST_STORY:
			MyTool.drawClipString(g, rows, 0xffffff, 10, 60, Graphics.LEFT | Graphics.TOP);
			break;
		case ST_LOADING:
			MyTool.drawStrB(g, CH.STR_LOADING, 0, 0, 0xffffff, MyTool.W / 2, 100,
					Graphics.HCENTER | Graphics.TOP, 1);
			MyTool.drawClipString(g, rows, 0xa0c0ff, 10, 160, Graphics.LEFT | Graphics.TOP);
			break;
		case ST_RESET:
			drawAsk(g, CH.STR_RESET_H, CH.STR_RESET1, null);
			break;
		case ST_MUSIC:
			drawAsk(g, CH.SUBSTRING_4, CH.STR_MUSIC, null);
			break;
		case ST_EXIT:
			drawAsk(g, CH.STR_TIP_01, CH.SUBSTRING_5, null);
			break;
		case ST_GAMEOVER:
			drawAsk(g, CH.STR_TIP_01, CH.GAMEOVER1, new String[] { CH.GAMEOVER2, CH.GAMEOVER3 });
			break;
		case ST_PAUSE:
			MyTool.drawStrB(g, CH.STR_INCOMING, 0, 0, 0xffffff, MyTool.W / 2, MyTool.H / 2,
					Graphics.HCENTER | Graphics.TOP, 1);
			break;
		}
	}

	/** 整屏半透明遮罩；高度少一行，免得最后一条越出屏幕 */
	void dim(Graphics g, int color) {
		MyTool.lucencyArea(g, 0, 0, MyTool.W, MyTool.H - 1, color);
	}

	void drawTitle(Graphics g, String s) {
		MyTool.drawStrB(g, s, 0x000000, 0, 0xffd040, MyTool.W / 2, 12, Graphics.HCENTER | Graphics.TOP, 1);
	}

	void drawMenu(Graphics g, String[] menu) {
		int y0 = state == ST_MENU ? 90 : 40;
		for (int i = 0; i < menu.length; i++) {
			int y = y0 + i * (MyTool.FH + 10);
			if (i == menuIndex) {
				MyTool.lucencyArea(g, 50, y - 4, MyTool.W - 100, MyTool.FH + 8, 0x80ffd040);
			}
			MyTool.drawStrB(g, menu[i], 0x000000, 0, i == menuIndex ? 0xffffff : 0xc0c0c0,
					MyTool.W / 2, y, Graphics.HCENTER | Graphics.TOP, 1);
		}
	}

	/** 问答框：标题、问题和两个选项（默认为是、否） */
	void drawAsk(Graphics g, String title, String text, String[] answers) {
		if (answers == null) {
			answers = new String[] { CH.LOAD3, CH.LOAD4 };
		}
		MyTool.lucencyArea(g, 20, 100, MyTool.W - 40, 120, 0xc0203060);
		MyTool.drawStrB(g, title, 0, 0, 0xffd040, MyTool.W / 2, 110, Graphics.HCENTER | Graphics.TOP, 1);
		MyTool.drawClipString(g, MyTool.clipString(text, gameFont, MyTool.W - 60), 0xffffff, 30,
				140, Graphics.LEFT | Graphics.TOP);
		for (int i = 0; i < 2; i++) {
			int x = MyTool.W / 2 + (i == 0 ? -50 : 50);
			if (i == choice) {
				MyTool.lucencyArea(g, x - 30, 186, 60, MyTool.FH + 6, 0x80ffd040);
			}
			MyTool.drawStrB(g, answers[i], 0, 0, 0xffffff, x, 189, Graphics.HCENTER | Graphics.TOP, 1);
		}
	}
	// ------------------------------------------------------------ 地图与精灵
	// 精灵种类：英雄、普通怪、BOSS、NPC、技能效果
	static final int K_HERO = 0, K_ENEMY = 1, K_BOSS = 2, K_NPC = 3, K_EFFECT = 4;
	static final int[] PALETTES = { 1, 2, 1, 1, 1 };
	static final int HERO_SPEED = 4;
	SpriteL[] kinds = new SpriteL[5];
	Image[][] imgs = new Image[5][], mirrs = new Image[5][];
	int[] frameW = new int[5];

	// 场景中的精灵，0为英雄，1-89为NPC与怪物，90-94为动画角色，95-99为技能效果
	SpriteL[] objetL = new SpriteL[100];
	int[] kindOf = new int[100], monsterOf = new int[100], palOf = new int[100];
	// hitEnemy读的0结尾的精灵下标表
	int[] sceneobjet = new int[100];
	Monster[] monsters = new Monster[10];

	int mapId, mapName, mapColor, mapW, mapH, startX, startY;
	short[][] maprect, exits;
	TriggerRect[] triggers;
	RefreshRect[] refreshs;
	int camX, camY;

	void loadKinds() {
		for (int k = 0; k < kinds.length; k++) {
			kinds[k] = new SpriteL(RES + "sprite_0" + k + ".spx");
			kinds[k].setCdFoot(Updata.HERO_COLLISIONS_RUN);
			imgs[k] = new Image[PALETTES[k]];
			mirrs[k] = new Image[PALETTES[k]];
			for (int p = 0; p < PALETTES[k]; p++) {
				Image img = MyTool.createImage(RES + "sprite_0" + k + ".png", p);
				imgs[k][p] = img;
				mirrs[k][p] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(),
						Sprite.TRANS_MIRROR);
			}
			// 图片是等宽的一排帧
			int n = 0;
			short[][] act = kinds[k].getActionData();
			for (int a = 0; a < act.length; a++) {
				for (int f = 3; f < act[a].length; f++) {
					n = Math.max(n, act[a][f] + 1);
				}
			}
			frameW[k] = imgs[k][0].getWidth() / n;
		}
	}

	Monster monster(int id) {
		if (monsters[id] == null) {
			monsters[id] = new Monster(id);
		}
		return monsters[id];
	}

	void newGame() {
		if (kinds[0] == null) {
			loadKinds();
		}
		SpriteL hero = new SpriteL(kinds[K_HERO]);
		hero.setType(Updata.HERO);
		hero.initHero();
		objetL[0] = hero;
		loadMap(1);
	}

	/**
	 * 地图文件：地图名在CH.MAP中的下标、底色、宽高、英雄起点，然后是碰撞矩形（x、y、宽、高）、
	 * TriggerRect、RefreshRect、NPC（怪物id、x、y）与出口（x、y、宽、高、目标地图、目标x、y），
	 * 每组前面是个数。
	 */
	void loadMap(int id) {
		try {
			InputStream is = getClass().getResourceAsStream(RES + "map_0" + id + ".ini");
			DataInputStream in = new DataInputStream(is);
			mapId = id;
			mapName = in.readShort();
			mapColor = in.readInt();
			mapW = in.readShort();
			mapH = in.readShort();
			startX = in.readShort();
			startY = in.readShort();
			maprect = readRects(in, 4);
			triggers = new TriggerRect[in.readShort()];
			for (int i = 0; i < triggers.length; i++) {
				triggers[i] = new TriggerRect();
				triggers[i].load(in);
			}
			refreshs = new RefreshRect[in.readShort()];
			for (int i = 0; i < refreshs.length; i++) {
				refreshs[i] = new RefreshRect();
				refreshs[i].load(in);
			}
			for (int i = 1; i < 95; i++) {
				objetL[i] = null;
			}
			short[][] npcs = readRects(in, 3);
			for (int i = 0; i < npcs.length; i++) {
				addMonster(i + 1, npcs[i][0], npcs[i][1], npcs[i][2], true);
			}
			exits = readRects(in, 7);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		objetL[0].setPosition(startX, startY);
		listObjects();
	}

	short[][] readRects(DataInputStream in, int n) throws Exception {
		short[][] r = new short[in.readShort()][n];
		for (int i = 0; i < r.length; i++) {
			for (int j = 0; j < n; j++) {
				r[i][j] = in.readShort();
			}
		}
		return r;
	}

	/** 把一个怪物或NPC放进slot：它种类精灵的复制，按Monster文件设置 */
	SpriteL addMonster(int slot, int id, int x, int y, boolean npc) {
		Monster m = monster(id);
		int k = npc ? K_NPC : m.isBoss ? K_BOSS : K_ENEMY;
		SpriteL s = new SpriteL(kinds[k]);
		s.setPosition(x, y);
		s.setAction(Updata.ENEMY_STAND_NEAR);
		s.setType(npc ? Updata.NPC_01 : m.isBoss ? Updata.ENEMY_05 : Updata.ENEMY_01);
		objetL[slot] = s;
		kindOf[slot] = k;
		monsterOf[slot] = id;
		palOf[slot] = 0;
		return s;
	}

	/** 重建0结尾的精灵下标表 */
	void listObjects() {
		int n = 1;
		for (int i = 1; i < 95; i++) {
			if (objetL[i] != null) {
				sceneobjet[n++] = i;
			}
		}
		sceneobjet[n] = 0;
	}

	void updatePlay() {
		SpriteL hero = objetL[0];
		int dx = isHeld(LEFT) ? -HERO_SPEED : isHeld(RIGHT) ? HERO_SPEED : 0;
		int dy = isHeld(UP) ? -HERO_SPEED : isHeld(DOWN) ? HERO_SPEED : 0;
		walk(hero, dx, dy);
		hero.setAction(dx != 0 || dy != 0 ? Updata.HERO_RUN : Updata.HERO_STAND);
		for (int i = 0; i < objetL.length; i++) {
			if (objetL[i] != null && objetL[i].isVisible()) {
				objetL[i].nextFrame();
			}
		}
		for (int i = 0; i < exits.length; i++) {
			short[] e = exits[i];
			if (hero.collidesWith(e[0], e[1], e[2], e[3], hero.getCdFoot(), 1)) {
				loadMap(e[4]);
				hero.setPosition(e[5], e[6]);
				break;
			}
		}
		if (g_nBgQuake2 > 0) {
			g_nBgQuake2--;
		}
		if (g_nisShine >= 0) {
			g_nisShine--;
		}
	}

	/** 移动一个精灵并用Extra把它的脚推出墙外，推不出就退回 */
	void walk(SpriteL s, int dx, int dy) {
		byte cd = (byte) s.getCdFoot();
		if (dx != 0) {
			s.setTransform(dx < 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
			s.move(dx, 0);
			if (dx > 0) {
				Extra.MoveRight(s, maprect, cd, dx, 0);
			} else {
				Extra.MoveLeft(s, maprect, cd, dx, 0);
			}
			if (inWall(s)) {
				s.move(-dx, 0);
			}
		}
		if (dy != 0) {
			s.move(0, dy);
			if (dy > 0) {
				Extra.MoveDown(s, maprect, cd, 0, dy);
			} else {
				Extra.MoveUp(s, maprect, cd, 0, dy);
			}
			if (inWall(s)) {
				s.move(0, -dy);
			}
		}
	}

	boolean inWall(SpriteL s) {
		for (int i = 0; i < maprect.length; i++) {
			if (s.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2], maprect[i][3],
					s.getCdFoot(), SpriteL.COLLISION_INTERSECT)) {
				return true;
			}
		}
		return false;
	}

	void keyPlay(int k, int act) {
		if (k == KEY_SOFT1 || k == KEY_SOFT2) {
			menuIndex = 0;
			state = ST_SUBMENU;
		}
	}

	void drawGame(Graphics g) {
		SpriteL hero = objetL[0];
		camX = Math.max(0, Math.min(mapW - MyTool.W, hero.getX() - MyTool.W / 2));
		camY = Math.max(0, Math.min(mapH - MyTool.H, hero.getY() - MyTool.H / 2));
		// 震动时画面左右摇晃
		int ox = -camX + (g_nBgQuake2 > 0 ? (g_nBgQuake2 % 2 == 0 ? 4 : -4) : 0), oy = -camY;
		g.setColor(mapColor);
		g.fillRect(0, 0, MyTool.W, MyTool.H);
		g.setColor(0x303030);
		for (int i = 0; i < maprect.length; i++) {
			g.fillRect(maprect[i][0] + ox, maprect[i][1] + oy, maprect[i][2], maprect[i][3]);
		}
		g.setColor(0xc0c080);
		for (int i = 0; i < exits.length; i++) {
			g.fillRect(exits[i][0] + ox, exits[i][1] + oy, exits[i][2], exits[i][3]);
		}
		// 按y由上到下画精灵
		for (int n = 0, last = Integer.MIN_VALUE; n < objetL.length; n++) {
			int next = -1;
			for (int i = 0; i < objetL.length; i++) {
				SpriteL s = objetL[i];
				if (s != null && s.isVisible() && (s.getY() * 128 + i > last)
						&& (next < 0 || s.getY() * 128 + i < objetL[next].getY() * 128 + next)) {
					next = i;
				}
			}
			if (next < 0) {
				break;
			}
			last = objetL[next].getY() * 128 + next;
			drawSprite(g, next, ox, oy);
		}
		if (g_nisShine >= 0) {
			dim(g, 0xa0ffffff);
		}
		drawHud(g);
	}

	void drawSprite(Graphics g, int i, int ox, int oy) {
		SpriteL s = objetL[i];
		int k = kindOf[i];
		boolean mirror = s.getTransform() == Sprite.TRANS_MIRROR;
		Image img = (mirror ? mirrs : imgs)[k][palOf[i]];
		int fw = frameW[k], fh = img.getHeight(), f = s.getSequenceFrame();
		if (mirror) {
			f = img.getWidth() / fw - 1 - f;
		}
		MyTool.drawClipImage(g, img, s.getX() - fw / 2 + ox, s.getY() - fh + s.getOy() + oy, f * fw, 0,
				fw, fh);
	}

	void drawHud(Graphics g) {
		SpriteL hero = objetL[0];
		MyTool.lucencyArea(g, 0, 0, MyTool.W, 36, 0x80000000);
		MyTool.drawStrB(g, "Lv" + hero.getLevel(), 0, 0, 0xffffff, 4, 2, Graphics.LEFT | Graphics.TOP, 1);
		drawBar(g, 44, 4, hero.getHp(), hero.getMhp(), 0xff2020, 0xffc040);
		drawBar(g, 44, 14, hero.getMp(), hero.getMmp(), 0x2040ff, 0x40e0ff);
		MyTool.drawStrB(g, CH.MAP[mapName], 0, 0, 0xffd040, MyTool.W - 4, 2, Graphics.RIGHT | Graphics.TOP, 1);
	}

	/** 血条和魔法条，颜色由col1渐变到col2 */
	void drawBar(Graphics g, int x, int y, int v, int max, int col1, int col2) {
		int w = 100;
		int[] cols = MyTool.getTransitionColor(col1, col2, 10);
		g.setColor(0x202020);
		g.fillRect(x, y, w, 8);
		int fill = max > 0 ? Math.max(0, v) * w / max : 0;
		for (int i = 0; i < 10; i++) {
			int x0 = i * w / 10, x1 = Math.min(fill, (i + 1) * w / 10);
			if (x1 > x0) {
				g.setColor(cols[i]);
				g.fillRect(x + x0, y, x1 - x0, 8);
			}
		}
		g.setColor(0xffffff);
		g.drawRect(x, y, w, 8);
	}
}
