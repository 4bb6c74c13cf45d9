/*
 * Runs a small action role-playing game as one state machine driven by the canvas thread. Each
 * frame handles the newest key for the current screen, advances that screen's logic and repaints
 * everything. Sprites live in a 100-slot array, objetL, with parallel per-slot arrays (kindOf,
 * monsterOf, palOf, busy, wait). The zero-terminated index lists sceneobjet and bossobjet must be
 * rebuilt with listObjects after any slot changes, because attacks and NPC lookup walk those lists
 * and not objetL. Maps, missions and cutscenes come from binary resources. Progress is written to
 * one of three record stores, and loading starts a fresh game before overwriting it from the saved
 * bytes.
 */
package src;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas that MyMidlet starts: a full-screen 240x320 GameCanvas whose thread runs the
 * game loop. Each frame takes one key, updates the current screen and paints it.
 */
public class Main extends GameCanvas implements Runnable {
	/**
	 * Set by the constructor to the canvas being built, so it holds the most recently constructed
	 * instance.
	 */
	public static Main self;
	/**
	 * Used both to measure text when wrapping it and to draw it; draw resets it on the Graphics at
	 * the start of every frame.
	 */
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
			ST_GAMEOVER = 11, ST_SLOT = 12, ST_LOADASK = 13, ST_TALK = 14, ST_ANIME = 15;
	/**
	 * Raw key codes compared directly with the pressed code, because gameKey does not map them to
	 * a game action.
	 */
	static final int KEY_SOFT1 = -6, KEY_SOFT2 = -7;
	/**
	 * Prefix for every resource path; for example, map 3 is read from RES + "map_03.ini".
	 */
	static final String RES = "/res/allthings/";

	/**
	 * Needed by exit to call notifyDestroyed; set in setCurrent.
	 */
	MIDlet midlet;
	private Thread thread;
	boolean running, paused;
	public int frameCount;
	/**
	 * backState is the screen that menus, help and questions return to, set by chooseMenu;
	 * pauseState is the screen that the pause screen returns to.
	 */
	int state, backState, pauseState;
	/**
	 * menuIndex is shared by the main menu, the in-game menu and the save-slot list; choice is the
	 * highlighted answer of a two-option question, where 0 means yes or the left option.
	 */
	int menuIndex, choice;
	private int key;// 本帧要处理的按键，0为无
	private int held;// 按住的方向键
	/**
	 * Reused by the help, story and loading screens, so each screen fills it before it switches
	 * state.
	 */
	String[] rows;// 当前文字画面的各行
	/**
	 * Index of the first help row on screen, kept within 0 to rows.length - 1 by keyFrame.
	 */
	int rowTop;
	/**
	 * Frames left on the loading screen; update does the loading work when it reaches 6.
	 */
	int loadCount;
	boolean musicOn;
	Player player;

	public Main() {
		// With false, the GameCanvas still delivers key events to keyPressed and keyReleased,
		// which the game needs.
		super(false);
		self = this;
		setFullScreenMode(true);
		state = ST_MENU;
	}

	/**
	 * Shows the canvas and starts the loop thread; running is set before start because run tests
	 * it on its first pass.
	 */
	public void setCurrent(MIDlet m) {
		midlet = m;
		Display.getDisplay(m).setCurrent(this);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * The loop keeps sleeping but stops ticking and flushing until showNotify clears the flag.
	 */
	protected void hideNotify() {
		paused = true;
	}

	protected void showNotify() {
		// 从暂停回来，先等任意键
		if (paused && state != ST_PAUSE) {
			// Remembered so that the next key pressed on the pause screen returns to the
			// interrupted screen.
			pauseState = state;
			state = ST_PAUSE;
		}
		paused = false;
	}

	/**
	 * Runs until exit clears running, aiming for one frame every 80 ms.
	 */
	public void run() {
		Graphics g = getGraphics();
		while (running) {
			long t = System.currentTimeMillis();
			if (!paused) {
				tick(g);
				flushGraphics();
			}
			// Sleeps for what is left of the 80 ms budget but at least 10 ms; a 30 ms frame sleeps
			// 50 ms, while a 75 ms frame leaves 5 and so sleeps 10.
			t = 80 - (System.currentTimeMillis() - t);
			try {
				Thread.sleep(t > 10 ? t : 10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One frame: the waiting key, the update and the paint. */
	synchronized void tick(Graphics g) {
		// Takes the key and clears it, so each press is handled in one frame; keyPressed
		// overwrites key, so only the last press between two frames is seen.
		int k = key;
		key = 0;
		if (k != 0) {
			keyFrame(k, gameKey(k));
		}
		update();
		draw(g);
		frameCount++;
	}

	/**
	 * held is a bitmask indexed by game action; LEFT, for instance, sets bit 1 << LEFT, and
	 * keyReleased clears it again.
	 */
	protected void keyPressed(int k) {
		key = k;
		held |= 1 << gameKey(k);
	}

	protected void keyReleased(int k) {
		held &= ~(1 << gameKey(k));
	}

	/**
	 * Maps the number keys 2, 8, 4, 6 and 5 to directions and fire directly, falls back to
	 * getGameAction for other keys, and returns 0 when getGameAction rejects the code.
	 */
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

	/**
	 * Used for movement, so the hero keeps walking while a direction stays down, unlike the
	 * one-shot handling in keyFrame.
	 */
	boolean isHeld(int act) {
		return (held & (1 << act)) != 0;
	}

	// ------------------------------------------------------------ 按键
	void keyFrame(int k, int act) {
		// Each screen reads only the keys it needs; keys on screens not listed here are ignored.
		switch (state) {
		case ST_MENU:
		case ST_SUBMENU:
			String[] menu = state == ST_MENU ? CH.STR_MENU : CH.STR_MENU_SUBMENU;
			if (act == UP) {
				// Adds length - 1 instead of subtracting 1 to wrap without a negative remainder;
				// at index 0 of a 6-entry menu this gives (0 + 5) % 6 = 5.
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
		case ST_SLOT:
			if (act == UP || act == DOWN) {
				// The slot list always has three entries; adding 2 steps back by one modulo 3, so
				// moving up from 0 gives 2.
				menuIndex = (menuIndex + (act == UP ? 2 : 1)) % 3;
			} else if (act == FIRE) {
				slot = menuIndex;
				choice = 0;
				// In load mode, a slot with data goes to the load question; an empty slot, or any
				// slot in new-game mode, goes to the new-game confirmation.
				state = loadMode && readSlot(slot) != null ? ST_LOADASK : ST_RESET;
			} else if (k == KEY_SOFT1 || k == KEY_SOFT2) {
				state = backState;
			}
			break;
		case ST_TALK:
			// Each fire press moves on by TALK_ROWS rows; with 6 rows the page goes 0, then 4,
			// then 8, which is past the end and leaves the dialogue.
			if (act == FIRE && (talkPage += TALK_ROWS) >= talkRows.length) {
				state = talkBack;
			}
			break;
		case ST_ANIME:
			// Only talk scenes wait for a key; other cutscene steps advance on their own in
			// updateAnime.
			if (act == FIRE && scene.getType() == Scene.S_TALK
					&& (talkPage += TALK_ROWS) >= talkRows.length) {
				nextScene();
			}
			break;
		case ST_LOADASK:
		case ST_RESET:
		case ST_MUSIC:
		case ST_EXIT:
		case ST_GAMEOVER:
			// Any direction flips between the two answers, and fire passes yes when choice is 0.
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

	/**
	 * The meaning of index i depends on the screen: on the in-game menu, 0 resumes play, while
	 * both menus send 0 and 1 to the slot list with loadMode set for 1.
	 */
	void chooseMenu(int i) {
		backState = state;
		choice = 0;
		switch (i) {
		case 0:
		case 1:
			if (state == ST_SUBMENU && i == 0) {
				state = ST_PLAY;
			} else {
				// 新的旅程和读取进度都先选存档
				loadMode = i == 1;
				// Preselects the slot that was used last.
				menuIndex = slot;
				state = ST_SLOT;
			}
			break;
		case 2:
			rows = MyTool.clipString_help(CH.HELP, gameFont, MyTool.W - 20);
			rowTop = 0;
			state = ST_HELP;
			break;
		case 3:
			// Preselects the current setting, since answer treats choice 0 as on.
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
		// Acts on the two-option screen that is showing, then moves to the next screen.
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
		case ST_LOADASK:
			if (yes) {
				startLoading(false);
			} else {
				rows = MyTool.clipString(CH.STR_STORY, gameFont, MyTool.W - 20);
				state = ST_STORY;
			}
			break;
		case ST_GAMEOVER:
			if (yes) {
				// 从这个存档最后保存的地方继续，没有存档就重新开始
				startLoading(readSlot(slot) == null);
			} else {
				menuIndex = 0;
				state = ST_MENU;
			}
			break;
		}
	}

	void exit() {
		// Clearing running ends the loop after its current sleep; setMusic(false) closes the
		// player before the MIDlet is destroyed.
		running = false;
		setMusic(false);
		midlet.notifyDestroyed();
	}

	/** 音乐开关：开时循环播放，关时停止。机器上放不出声音不算错误。 */
	void setMusic(boolean on) {
		// The setting is stored before the try, so the flag changes even when playback fails.
		musicOn = on;
		try {
			// Any old player is closed first, so turning music on twice does not leave two players
			// running.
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

	/**
	 * Shows a randomly chosen tip while loading; isNew picks newGame or loadSlot when update
	 * reaches the loading step.
	 */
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
				} else {
					loadSlot(slot);
				}
			} else if (loadCount <= 0) {
				state = ST_PLAY;
				if (loadNew) {
					startAnime(1);
				}
			}
			break;
		case ST_PLAY:
			updatePlay();
			break;
		case ST_ANIME:
			updateAnime();
			updateCounters();
			break;
		}
	}

	// ------------------------------------------------------------ 画
	void draw(Graphics g) {
		// The clip is reset because drawing helpers may narrow it.
		g.setFont(gameFont);
		g.setClip(0, 0, MyTool.W, MyTool.H);
		// These screens draw the map under them; the pause screen draws it only once a map has
		// been loaded, which maprect shows.
		if (state == ST_PLAY || state == ST_SUBMENU || state == ST_GAMEOVER || state == ST_TALK
				|| state == ST_ANIME || (state == ST_PAUSE && maprect != null)) {
			drawGame(g);
			// Menus, the game-over question and the pause screen darken the map behind them.
			if (state != ST_PLAY && state != ST_TALK && state != ST_ANIME) {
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
			drawMission(g);
			break;
		case ST_SLOT:
			drawTitle(g, CH.STR_MENU[loadMode ? 1 : 0]);
			String[] slots = new String[3];
			for (int i = 0; i < 3; i++) {
				byte[] d = readSlot(i);
				// The first four save bytes are two big-endian shorts, level then map name index,
				// in the order save writes them; & 255 stops a low byte above 127 from turning
				// negative, so bytes 0 and 5 read as Lv5.
				slots[i] = (i + 1) + (d == null ? "  ----" : "  Lv" + (d[0] << 8 | d[1] & 255) + " "
						+ CH.MAP[d[2] << 8 | d[3] & 255]);
			}
			drawMenu(g, slots);
			MyTool.drawClipString(g, MyTool.clipString(CH.HELPTIP[0], gameFont, MyTool.W - 20),
					0xa0c0ff, 10, 220, Graphics.LEFT | Graphics.TOP);
			break;
		case ST_LOADASK:
			drawAsk(g, CH.LOAD1, CH.LOAD2, null);
			break;
		case ST_TALK:
			drawTalk(g);
			break;
		case ST_ANIME:
			if (scene != null && scene.getType() == Scene.S_TALK) {
				drawTalk(g);
			} else if (scene != null && scene.getType() == Scene.S_TIP) {
				MyTool.drawClipString(g, MyTool.clipString(scene.getTalk(), gameFont, MyTool.W - 20),
						0, 0, 0xffffff, 10, 150, Graphics.LEFT | Graphics.TOP, 1);
			}
			break;
		case ST_HELP:
			drawTitle(g, CH.SUBSTRING_3);
			// Rows that fit below the title; the page is cut short at the end of the text.
			int n = (MyTool.H - 60) / MyTool.FH;
			String[] page = new String[Math.min(n, rows.length - rowTop)];
			System.arraycopy(rows, rowTop, page, 0, page.length);
			MyTool.drawClipString(g, page, 0xffffff, 10, 40, Graphics.LEFT | Graphics.TOP);
			break;
		case ST_ABOUT:
			drawTitle(g, CH.STR_MENU[4]);
			for (int i = 0; i < CH.STR_ABOUT_C.length; i++) {
				String s = CH.STR_ABOUT_C[i];
				// Lines ending in a full-width colon are drawn as yellow headings at x 20, and the
				// other lines are indented 20 px further.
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
		// The main menu starts lower on the screen than the other lists, and rows are spaced the
		// font height plus 10 px apart.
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
		// Option 0 sits 50 px left of centre and option 1 sits 50 px right, matching how choice
		// flips between them.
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
	/**
	 * Colour variants per kind; enemies have a second variant, which spawn picks for elite
	 * monsters through palOf.
	 */
	static final int[] PALETTES = { 1, 2, 1, 1, 1 };
	static final int HERO_SPEED = 4;
	SpriteL[] kinds = new SpriteL[5];
	/**
	 * mirrs holds pre-mirrored copies, so a left-facing sprite is drawn by clipping a frame from
	 * the mirrored sheet.
	 */
	Image[][] imgs = new Image[5][], mirrs = new Image[5][];
	int[] frameW = new int[5];

	// 场景中的精灵，0为英雄，1-89为NPC与怪物，90-94为动画角色，95-99为技能效果
	SpriteL[] objetL = new SpriteL[100];
	/**
	 * Per-slot data kept alongside objetL: sprite kind, Monster id and palette index.
	 */
	int[] kindOf = new int[100], monsterOf = new int[100], palOf = new int[100];
	// hitEnemy读的0结尾的精灵下标表
	int[] sceneobjet = new int[100];
	/**
	 * Cache for monster; ids index this array directly, so they must be below 10.
	 */
	Monster[] monsters = new Monster[10];

	/**
	 * Map header values read by loadMap; mapName indexes CH.MAP, and mapW and mapH clamp the
	 * camera.
	 */
	int mapId, mapName, mapColor, mapW, mapH, startX, startY;
	short[][] maprect, exits;
	TriggerRect[] triggers;
	RefreshRect[] refreshs;
	int camX, camY;

	/**
	 * Must run before any sprite is copied from kinds; newGame calls it once.
	 */
	void loadKinds() {
		for (int k = 0; k < kinds.length; k++) {
			kinds[k] = new SpriteL(RES + "sprite_0" + k + ".spx");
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
				// Entries from position 3 of each action are treated as frame indices; the highest
				// index plus one is the frame count, so a 480 px sheet whose highest index is 7
				// gives 8 frames of 60 px.
				for (int f = 3; f < act[a].length; f++) {
					n = Math.max(n, act[a][f] + 1);
				}
			}
			frameW[k] = imgs[k][0].getWidth() / n;
		}
	}

	/**
	 * Creates each Monster on first use and reuses it afterwards.
	 */
	Monster monster(int id) {
		if (monsters[id] == null) {
			monsters[id] = new Monster(id);
		}
		return monsters[id];
	}

	/** 新的旅程：新的英雄、任务、背包与事件状态，从1号地图开始 */
	void newGame() {
		// Sprite kinds are loaded once and kept across games.
		if (kinds[0] == null) {
			loadKinds();
		}
		SpriteL hero = new SpriteL(kinds[K_HERO]);
		hero.setType(Updata.HERO);
		hero.setCdFoot(Updata.HERO_COLLISIONS_RUN);
		hero.initHero();
		objetL[0] = hero;
		// A mission exists only when its mission_0<id>.ini resource can be opened; the stream is
		// opened just to test for it and is closed straight away.
		for (int id = 1; id < missions.length; id++) {
			missions[id] = null;
			InputStream is = getClass().getResourceAsStream(RES + "mission_0" + id + ".ini");
			if (is != null) {
				missions[id] = new Mission(id);
				missions[id].setState(Mission.UNGET);
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		// Resets the progress that save records; fired rows are created per map later, by loadMap.
		bag = new int[20];
		animePlayed = new boolean[20];
		fired = new boolean[10][];
		skillCd = new int[4];
		busy = new int[100];
		anime = null;
		loadMap(1);
	}

	/**
	 * 地图文件：地图名在CH.MAP中的下标、底色、宽高、英雄起点，然后是碰撞矩形（x、y、宽、高）、
	 * TriggerRect、RefreshRect、NPC（怪物id、x、y）与出口（x、y、宽、高、目标地图、目标x、y），
	 * 每组前面是个数。
	 */
	void loadMap(int id) {
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream(RES + "map_0" + id + ".ini");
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
			// Slots 1 to 94 are cleared while the hero in slot 0 is kept; NPCs from the file then
			// fill slots from 1 in file order.
			for (int i = 1; i < 95; i++) {
				objetL[i] = null;
			}
			short[][] npcs = readRects(in, 3);
			for (int i = 0; i < npcs.length; i++) {
				addMonster(i + 1, npcs[i][0], npcs[i][1], npcs[i][2], true);
			}
			exits = readRects(in, 7);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		// 已经触发过的事件不再触发
		if (fired[id] == null) {
			fired[id] = new boolean[triggers.length];
		}
		for (int i = 0; i < triggers.length; i++) {
			triggers[i].setOk(fired[id][i]);
		}
		// 刷怪点在英雄等级达到刷怪条件时开启
		for (int i = 0; i < refreshs.length; i++) {
			refreshs[i].setIsOnline(objetL[0].getLevel() >= refreshs[i].getRefreshCondition());
		}
		// 技能效果的空位从95开始
		for (int i = 95; i < objetL.length; i++) {
			objetL[i] = new SpriteL(kinds[K_EFFECT]);
			objetL[i].setVisible(false);
			kindOf[i] = K_EFFECT;
		}
		drops.removeAllElements();
		g_nisShow = false;
		// The hero starts at the map's start point; callers that go through an exit or load a save
		// move the hero again afterwards.
		objetL[0].setPosition(startX, startY);
		listObjects();
	}

	/**
	 * Reads a count, then that many rows of n shorts; a count of 2 with n = 4 reads 8 shorts.
	 */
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
		// NPCs use the NPC kind; other monsters use the boss or enemy kind according to their
		// Monster data.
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

	/** 重建0结尾的精灵下标表；BOSS另列一表，它们的伤害走beAttackBoss与beAttackMagic */
	void listObjects() {
		// Both lists start filling at index 1 and end with a 0, which works because slot 0 is the
		// hero and is never listed.
		int n = 1, b = 1;
		for (int i = 1; i < 95; i++) {
			if (objetL[i] != null && objetL[i].isBoss()) {
				bossobjet[b++] = i;
			} else if (objetL[i] != null) {
				sceneobjet[n++] = i;
			}
		}
		sceneobjet[n] = 0;
		bossobjet[b] = 0;
	}

	/**
	 * Order matters: death check, hero action, enemies, spawning, pickups, removing the dead,
	 * delayed save and counters; triggers and exits run last and only while still in play.
	 */
	void updatePlay() {
		SpriteL hero = objetL[0];
		if (hero.getHp() <= 0) {
			hero.setAction(Updata.HERO_DEAD);
			choice = 0;
			state = ST_GAMEOVER;
			return;
		}
		if (busy[0] > 0) {
			// 攻击、技能、受伤的动作放完才能再动
			if (--busy[0] == 0) {
				hero.setHeroSkill(-1);
			} else if (hero.getHeroSkill() == 1) {
				// 野蛮冲撞向前冲
				walk(hero, hero.getTransform() == Sprite.TRANS_MIRROR ? -6 : 6, 0);
			}
		} else if (hero.getState() == Updata.HERO_HURT) {
			hero.setState(0);
			hero.setAction(Updata.HERO_HURT);
			busy[0] = hero.getSequenceLength();
		} else {
			// Left beats right and up beats down, while diagonal moves combine both axes.
			int dx = isHeld(LEFT) ? -HERO_SPEED : isHeld(RIGHT) ? HERO_SPEED : 0;
			int dy = isHeld(UP) ? -HERO_SPEED : isHeld(DOWN) ? HERO_SPEED : 0;
			walk(hero, dx, dy);
			hero.setAction(dx != 0 || dy != 0 ? Updata.HERO_RUN
					: hero.getLvup() > 0 ? Updata.HERO_LEVELUP : Updata.HERO_STAND);
		}
		for (int i = 1; i < 95; i++) {
			if (objetL[i] != null && objetL[i].getType() >= Updata.ENEMY_01) {
				updateEnemy(i);
			}
		}
		for (int i = 0; i < refreshs.length; i++) {
			if (refreshs[i].isOnline()) {
				int id = refreshs[i].AddRefreshCount();
				if (id >= 0) {
					spawn(id, refreshs[i].getX(), refreshs[i].getY());
				}
			}
		}
		// Walks backward so removing a pickup does not skip the next one; a drop is taken when the
		// hero is within 16 px on both axes.
		for (int j = drops.size() - 1; j >= 0; j--) {
			int[] d = (int[]) drops.elementAt(j);
			if (Math.abs(d[1] - hero.getX()) < 16 && Math.abs(d[2] - hero.getY()) < 16) {
				drops.removeElementAt(j);
				getItem(d[0], 1);
			}
		}
		for (int i = 1; i < 95; i++) {
			SpriteL e = objetL[i];
			// Bosses die when isAlive turns false, other enemies when their HP reaches 0.
			if (e != null && e.getType() >= Updata.ENEMY_01 && (e.isBoss() ? !e.isAlive() : e.getHp() <= 0)) {
				kill(i);
			}
		}
		// The star key sets saveCount to 6, so the save runs six frames after the saving tip
		// appears.
		if (saveCount > 0 && --saveCount == 0) {
			save();
			tip(CH.SAVEOVER);
		}
		updateCounters();
		if (state != ST_PLAY) {
			return;
		}
		for (int i = 0; i < triggers.length; i++) {
			TriggerRect t = triggers[i];
			// A trigger fires once: it must not be done yet, the hero's feet must touch it, the
			// level rule must hold and any required cutscene must have been played.
			if (!t.isOk()
					&& hero.collidesWith(t.left, t.top, t.width, t.height, hero.getCdFoot(), SpriteL.COLLISION_INTERSECT)
					&& lvHolds(t) && (t.getAnimeIDpre() <= 0 || animePlayed[t.getAnimeIDpre()])) {
				t.setOk(true);
				fired[mapId][i] = true;
				if (t.getMissionId() > 0) {
					// The mission dialogue is shown only when no cutscene follows, since the
					// cutscene takes over the screen.
					giveMission(t.getMissionId(), t.getAnimeID() <= 0);
				}
				if (t.getAnimeID() > 0) {
					startAnime(t.getAnimeID());
				}
				// At most one trigger fires per frame, and exits are not checked in that frame.
				return;
			}
		}
		for (int i = 0; i < exits.length; i++) {
			short[] e = exits[i];
			if (hero.collidesWith(e[0], e[1], e[2], e[3], hero.getCdFoot(), SpriteL.COLLISION_INTERSECT)) {
				// Exit rows hold the target map in column 4 and the arrival point in columns 5 and
				// 6, applied after loadMap has placed the hero at the map start.
				loadMap(e[4]);
				hero.setPosition(e[5], e[6]);
				break;
			}
		}
	}

	/** 每帧的计数：动画帧、伤害数字、震动、闪屏、升级、技能冷却、提示 */
	void updateCounters() {
		for (int i = 0; i < objetL.length; i++) {
			SpriteL s = objetL[i];
			if (s == null) {
				continue;
			}
			if (s.isVisible()) {
				s.nextFrame();
			}
			if (s.getIsHurt()) {
				putHurt(s, s.getHurt());
				s.setIsHurt(false);
			}
			// BeAttacked与HP_Down把hert_count设为16
			if (s.getHert_count() == 16) {
				putHurt(s, s.getHert_last());
				s.downHert_count(1);
			}
			// Effect slots hide themselves when their busy count runs out.
			if (i >= 95 && busy[i] > 0 && --busy[i] == 0) {
				s.setVisible(false);
			}
		}
		if (g_nBgQuake2 > 0) {
			g_nBgQuake2--;
		}
		if (g_nisShine >= 0) {
			g_nisShine--;
		}
		// The level-up display shrinks by one every fourth frame.
		if (objetL[0].getLvup() > 0 && frameCount % 4 == 0) {
			objetL[0].downLvup(1);
		}
		for (int i = 0; i < skillCd.length; i++) {
			if (skillCd[i] > 0) {
				skillCd[i]--;
			}
		}
		if (tipTime > 0) {
			tipTime--;
		}
	}

	/** 移动一个精灵并用Extra把它的脚推出墙外，推不出就退回 */
	void walk(SpriteL s, int dx, int dy) {
		// The horizontal and vertical moves are settled one after the other, so a blocked x move
		// can still allow the y move and the sprite slides along walls.
		byte cd = (byte) s.getCdFoot();
		if (dx != 0) {
			s.setTransform(dx < 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
			s.move(dx, 0);
			if (dx > 0) {
				Extra.MoveRight(s, maprect, cd, dx, 0);
			} else {
				Extra.MoveLeft(s, maprect, cd, dx, 0);
			}
			// If the sprite still overlaps a wall after Extra's adjustment, the move on that axis
			// is undone.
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
		// Tests the sprite's foot box against every collision rectangle of the map.
		for (int i = 0; i < maprect.length; i++) {
			if (s.collidesWith(maprect[i][0], maprect[i][1], maprect[i][2], maprect[i][3],
					s.getCdFoot(), SpriteL.COLLISION_INTERSECT)) {
				return true;
			}
		}
		return false;
	}

	void keyPlay(int k, int act) {
		// The soft keys and the save key work even during an action; every other key waits until
		// busy[0] is 0.
		if (k == KEY_SOFT1 || k == KEY_SOFT2) {
			menuIndex = 0;
			state = ST_SUBMENU;
		} else if (k == KEY_STAR) {
			saveCount = 6;
			tip(CH.SAVING);
		} else if (busy[0] > 0) {
			return;
		} else if (act == FIRE) {
			// Fire talks to an NPC in reach, and only attacks when no NPC is there.
			int npc = facingNpc();
			if (npc > 0) {
				talk(npc);
			} else {
				attack(-1);
			}
		} else {
			// Keys 1, 3, 7 and 9 cast skills 0 to 3.
			for (int i = 0; i < SKILL_KEY.length; i++) {
				if (k == SKILL_KEY[i]) {
					skill(i);
				}
			}
		}
	}

	// ------------------------------------------------------------ 战斗
	// 四个技能（CH.SKILL）的动作、碰撞框、伤害倍数、耗魔与冷却帧数，全屏技能没有碰撞框
	static final int[] SKILL_KEY = { KEY_NUM1, KEY_NUM3, KEY_NUM7, KEY_NUM9 };
	/**
	 * Parallel tables indexed by skill number; a SKILL_BOX of -1 marks the full-screen skill.
	 */
	static final int[] SKILL_ACTION = { Updata.HERO_SKILL1, Updata.HERO_SKILL2, Updata.HERO_SKILL3,
			Updata.HERO_SKILL4 };
	static final int[] SKILL_BOX = { Updata.HERO_COLLISIONS_FLYSWARD, Updata.HERO_COLLISIONS_SHADOW,
			Updata.HERO_COLLISIONS_FLOORSWARD, -1 };
	static final int[] SKILL_DAMAGE = { 3, 5, 8, 15 };
	static final int[] SKILL_MP = { 10, 15, 25, 50 };
	static final int[] SKILL_CD = { 20, 30, 50, 100 };
	static final int BOSS_GUARD = 20;// BOSS格挡的几率
	static final int ENEMY_WAIT = 30;// 怪物两次攻击之间的帧数
	int[] skillCd = new int[4];
	int[] busy = new int[100];// 精灵正在放的动作还剩几帧
	/**
	 * Frames until an enemy may attack again, counted down by updateEnemy.
	 */
	int[] wait = new int[100];
	/**
	 * Zero-terminated slot list of bosses, starting at index 1 and rebuilt by listObjects.
	 */
	int[] bossobjet = new int[100];
	int shown;// g_nisShow时显示血条的BOSS
	Vector floating = new Vector();// 死去精灵还在飘的伤害数字
	/**
	 * Each entry is an int[4] as described, added by kill, drawn by drawGame and picked up in
	 * updatePlay.
	 */
	Vector drops = new Vector();// 地上的掉落：物品id、x、y、种类

	/**
	 * Cooldown is checked before mana; a cast pays its cost and starts its cooldown at once, so
	 * skill 2 costs 25 MP and is locked for 50 frames.
	 */
	void skill(int i) {
		SpriteL hero = objetL[0];
		if (skillCd[i] > 0) {
			tip(CH.TIP8);
		} else if (hero.getMp() < SKILL_MP[i]) {
			tip(CH.TIP9);
		} else {
			hero.mpDown(SKILL_MP[i]);
			skillCd[i] = SKILL_CD[i];
			tip(CH.SKILL[i]);
			hero.setHeroSkill(i);
			attack(i);
		}
	}

	/** 普通攻击（skill为-1）或技能：放动作，打中碰撞框里的敌人 */
	void attack(int skill) {
		SpriteL hero = objetL[0];
		hero.setAction(skill < 0 ? Updata.HERO_ATTACK : SKILL_ACTION[skill]);
		// The hero stays busy for the whole action, which blocks movement and further attacks.
		busy[0] = hero.getSequenceLength();
		int box = skill < 0 ? Updata.HERO_COLLISIONS_ATTACK : SKILL_BOX[skill];
		if (box < 0) {
			// The full-screen skill hits every listed enemy, then places an effect sprite on each
			// one that is an enemy rather than an NPC.
			Updata.hitAllEnemy(SKILL_DAMAGE[skill], sceneobjet, objetL);
			for (int j = 1; sceneobjet[j] != 0; j++) {
				if (objetL[sceneobjet[j]].getType() >= Updata.ENEMY_01) {
					effectOn(objetL[sceneobjet[j]]);
				}
			}
		} else {
			Updata.hitEnemy(box, skill < 0 ? Updata.HERO_DAMAGE_ATTACK : SKILL_DAMAGE[skill], sceneobjet,
					objetL);
		}
		// Bosses are handled apart from the other enemies: the full-screen skill hits them through
		// an effect sprite, and other attacks count only if the hero's attack box overlaps the
		// boss's hurt box.
		for (int j = 1; bossobjet[j] != 0; j++) {
			SpriteL b = objetL[bossobjet[j]];
			if (box < 0) {
				// 全屏技能的效果精灵打中BOSS，把它打飞
				SpriteL e = effectOn(b);
				if (e != null) {
					Updata.beAttackMagic(e, b, 8, Updata.BOSS_HURT, true, 6, 3);
				}
			} else if (hero.collidesWith(b, Updata.BOSS_COLLISIONS_HURT, box, SpriteL.COLLISION_INTERSECT)) {
				Updata.beAttackBoss(hero, b, 4, Updata.BOSS_HURT, Updata.BOSS_STAND, b.getGuardRate(),
						skill >= 0);
			} else {
				// Bosses that were missed are not locked or shown.
				continue;
			}
			// A boss that was hit plays its hurt action to the end and becomes the boss whose bar
			// the HUD shows.
			busy[bossobjet[j]] = b.getSequenceLength();
			shown = bossobjet[j];
		}
	}

	/** 在目标身上放一个技能效果精灵，攻击力取英雄的攻击 */
	SpriteL effectOn(SpriteL target) {
		// Returns null when every effect slot is in use, and callers then skip the effect.
		int i = Updata.getNoUseSignIndex(objetL);
		if (i < 0) {
			return null;
		}
		SpriteL e = objetL[i];
		e.setPosition(target.getX(), target.getY());
		e.setATT(objetL[0].getAtk());
		e.setFrame(0);
		e.setVisible(true);
		// The busy count lets updateCounters hide the effect once its animation has run.
		busy[i] = e.getSequenceLength();
		return e;
	}

	/**
	 * Knockback comes first, then an action in progress, then a pending hurt reaction, and only
	 * then chasing or attacking.
	 */
	void updateEnemy(int i) {
		SpriteL e = objetL[i], hero = objetL[0];
		boolean boss = e.isBoss();
		if (wait[i] > 0) {
			wait[i]--;
		}
		if (e.getFlySpeed() > 0) {
			// 被打飞：背着英雄飞出去，越飞越慢
			walk(e, e.getX() < hero.getX() ? -e.getFlySpeed() : e.getFlySpeed(), 0);
			e.setOy(-e.getFlyArc() * e.getFlySpeed());
			e.setFlySpeed(e.getFlySpeed() - 1);
			if (e.getFlySpeed() == 0) {
				e.setOy(0);
			}
			return;
		}
		if (busy[i] > 0) {
			busy[i]--;
			return;
		}
		if (e.getState() == Updata.ENEMY_DAMAGE_ATTACK) {
			// beAttack让它进入受伤状态
			e.setState(0);
			e.setAction(boss ? Updata.BOSS_HURT : Updata.ENEMY_HURT_NEAR);
			busy[i] = e.getSequenceLength();
			return;
		}
		face(e, e.setAttackDir(e.getX(), e.getY(), hero.getX(), hero.getY()));
		// 走到英雄身旁与他平齐，才能打到
		int dx = hero.getX() + (e.getX() < hero.getX() ? -28 : 28) - e.getX(), dy = hero.getY() - e.getY();
		if (Math.abs(dx) <= 8 && Math.abs(dy) <= 8
				&& e.isNearHero(e.getAiType(), hero.getX(), hero.getY()) == 0) {
			// Inside range, the enemy attacks only when its wait has run out and stands still
			// otherwise.
			if (wait[i] == 0) {
				e.setAction(boss ? Updata.BOSS_ATTACK : Updata.ENEMY_ATTACK_NEAR);
				busy[i] = e.getSequenceLength();
				wait[i] = ENEMY_WAIT;
				Updata.hitHero(boss ? Updata.BOSS_COLLISIONS_ATTACK : Updata.ENEMY_COLLISIONS_NEAR_ATTACK,
						Updata.ENEMY_DAMAGE_ATTACK, hero, e, null);
			} else {
				e.setAction(boss ? Updata.BOSS_STAND : Updata.ENEMY_STAND_NEAR);
			}
		} else {
			int speed = boss ? Updata.BOSS_SPEED : Updata.ENEMY_SPEED_NEAR;
			// Each axis step is capped at the speed; a smaller remainder is taken exactly, so the
			// enemy lands on the goal.
			walk(e, Math.abs(dx) > speed ? (dx > 0 ? speed : -speed) : dx, Math.abs(dy) > speed ? (dy > 0 ? speed : -speed) : dy);
			face(e, e.setAttackDir(e.getX(), e.getY(), hero.getX(), hero.getY()));
			e.setAction(boss ? Updata.BOSS_RUN : Updata.ENEMY_RUN_NEAR);
		}
	}

	/** 转向：朝左时镜像 */
	void face(SpriteL s, int dir) {
		// Directions other than left and right leave the mirroring unchanged.
		s.setDir(dir);
		if (dir == Updata.DIR_LEFT) {
			s.setTransform(Sprite.TRANS_MIRROR);
		} else if (dir == Updata.DIR_RIGHT) {
			s.setTransform(Sprite.TRANS_NONE);
		}
	}

	/** 刷出一只怪物，按它的Monster文件设置等级、BOSS、精英、幻魔与掉落 */
	void spawn(int id, int x, int y) {
		// Takes the first free slot from 1 to 89; when all are taken, the spawn is dropped.
		for (int i = 1; i < 90; i++) {
			if (objetL[i] == null) {
				Monster m = monster(id);
				SpriteL e = addMonster(i, id, x, y, false);
				e.setBoss(m.isBoss);
				e.setElite(m.isElite);
				e.setMagic(m.isMagic);
				e.init_enemy(m.Lv, SpriteL.getHp_enemy(m.Lv), e.getAtt_enemy(),
						m.isBoss ? Updata.BOSS_AI : Updata.ENEMY_AI_NEAR);
				e.setCdFoot(Updata.ENEMY_COLLISIONS_NEAR_RUN);
				e.setGuardRate(m.isBoss ? BOSS_GUARD : 0);
				for (int j = 0; j < m.dropNum; j++) {
					e.setDropIndex(j, m.drop[j]);
				}
				palOf[i] = m.isElite ? 1 : 0;
				// A fresh monster waits a full attack interval before it first strikes.
				wait[i] = ENEMY_WAIT;
				// Rebuilt so the new monster can be hit at once.
				listObjects();
				return;
			}
		}
	}

	/** 怪物死去：经验、掉落，离开地图 */
	void kill(int i) {
		SpriteL e = objetL[i], hero = objetL[0];
		Monster m = monster(monsterOf[i]);
		gainExp(SpriteL.getExp_enemy(hero.getLevel(), e.getLevel()));
		int[] ids = { e.getDropIndex1(), e.getDropIndex2(), e.getDropIndex3() };
		for (int j = 0; j < ids.length; j++) {
			// Each of the three drops has its own percent chance, drawn from MyTool.getR(0, 99);
			// drops are spread 16 px apart, at x - 16, x and x + 16.
			if (ids[j] > 0 && MyTool.getR(0, 99) < m.drop1Rate[j]) {
				drops.addElement(new int[] { ids[j], e.getX() + j * 16 - 16, e.getY(), new Item(ids[j]).getType() });
			}
		}
		// Damage numbers still showing move to floating, so they keep animating after the slot is
		// cleared.
		for (int j = 0; j < e.hurt.length; j++) {
			if (e.hurt[j] != null) {
				floating.addElement(e.hurt[j]);
			}
		}
		objetL[i] = null;
		if (shown == i) {
			g_nisShow = false;
		}
		listObjects();
		// A kill moves accepted combat missions on this map to partly done; checkMissions then
		// decides whether they are finished.
		for (int id = 1; id < missions.length; id++) {
			Mission ms = missions[id];
			if (ms != null && ms.getType() == Mission.COMBAT && ms.getIndex1() == mapId
					&& ms.getState() == Mission.GETED) {
				ms.setState(Mission.PARTLY);
			}
		}
		checkMissions();
	}

	void putHurt(SpriteL s, int v) {
		for (int j = 0; j < s.hurt.length; j++) {
			// Reuses the first empty or finished number slot; when all are showing, the new number
			// is not shown.
			if (s.hurt[j] == null || s.hurt[j].getIsOver()) {
				s.hurt[j] = new Hurt(s.getX(), s.getY() - 50, s.getTransform() == Sprite.TRANS_MIRROR ? 0 : 1, v);
				return;
			}
		}
	}

	// ------------------------------------------------------------ 成长
	String[] lvRows;

	void gainExp(int ex) {
		SpriteL hero = objetL[0];
		hero.upExp(ex);
		// Loops so a large gain can give several levels, stopping at the level cap; lvRows shows
		// the gains of the last level only.
		while (hero.getExp() >= hero.getNextExp() && hero.getLevel() < hero.getLevelMax()) {
			int mhp = hero.getMhp(), mmp = hero.getMmp(), atk = hero.getAtk();
			hero.levelupHero();
			hero.LvUp();
			lvRows = new String[] { CH.TIP1, CH.TIP2 + " +" + (hero.getMhp() - mhp),
					CH.TIP3 + " +" + (hero.getMmp() - mmp), CH.TIP4 + " +" + (hero.getAtk() - atk) };
		}
	}

	/** 得到物品：药品立刻使用，武器换上更强的，其它放进背包 */
	void getItem(int id, int num) {
		SpriteL hero = objetL[0];
		Item it = new Item(id);
		if (it.getType() == Item.DRUG) {
			hero.hpUp(it.getHP() * num);
			hero.mpUp(it.getMP() * num);
		} else if (it.isWeapon()) {
			hero.changeWeapon(it.getID(), it.getATT());
		} else {
			// Plain items count in bag by id, so ids must be below 20.
			bag[id] += num;
			checkMissions();
		}
		tip(it.getName());
	}

	String[] tipRows;
	int tipTime, saveCount;

	void tip(String s) {
		tip(new String[] { s });
	}

	void tip(String[] r) {
		tipRows = r;
		// The tip shows for 25 frames, counted down in updateCounters.
		tipTime = 25;
	}

	// ------------------------------------------------------------ 任务与对话
	static final int TALK_ROWS = 4;
	/**
	 * Indexed by mission id from 1; index 0 is never used.
	 */
	Mission[] missions = new Mission[10];
	int[] bag = new int[20];
	boolean[] animePlayed = new boolean[20];
	boolean[][] fired = new boolean[10][];
	/**
	 * Per-NPC counter that makes talk cycle through an NPC's lines, indexed by monster id.
	 */
	int[] talkIndex = new int[10];
	String talkName;
	String[] talkRows;
	int talkPage, talkBack;

	boolean lvHolds(TriggerRect t) {
		int lv = objetL[0].getLevel(), x = t.getLvx();
		// A trigger with any other comparison has no level rule.
		switch (t.getLv()) {
		case TriggerRect.LV_BE:
			return lv >= x;
		case TriggerRect.LV_B:
			return lv > x;
		case TriggerRect.LV_E:
			return lv == x;
		case TriggerRect.LV_S:
			return lv < x;
		case TriggerRect.LV_SE:
			return lv <= x;
		}
		return true;
	}

	void say(String name, String[] r) {
		talkName = name;
		talkRows = r;
		talkPage = 0;
		// Dialogue started here always returns to play.
		talkBack = ST_PLAY;
		state = ST_TALK;
	}

	void giveMission(int id, boolean dialog) {
		Mission m = missions[id];
		// Only untaken missions can be given; checking right away finishes a collect mission whose
		// items are already in the bag.
		if (m != null && m.getState() == Mission.UNGET) {
			m.setState(Mission.GETED);
			if (dialog) {
				say(m.getName(), m.getAcceptDialog());
			}
			checkMissions();
		}
	}

	/** 任务是否已达成：屠杀地图上怪物全灭且不再刷怪，收集时背包里有足够物品 */
	void checkMissions() {
		boolean clear = true;
		// The map is clear only when no enemy is left in slots 1 to 89 and no spawn point is still
		// active.
		for (int i = 1; i < 90; i++) {
			if (objetL[i] != null && objetL[i].getType() >= Updata.ENEMY_01) {
				clear = false;
			}
		}
		for (int i = 0; i < refreshs.length; i++) {
			if (refreshs[i].isOnline()) {
				clear = false;
			}
		}
		for (int id = 1; id < missions.length; id++) {
			Mission m = missions[id];
			if (m == null || (m.getState() != Mission.GETED && m.getState() != Mission.PARTLY)) {
				continue;
			}
			if ((m.getType() == Mission.COMBAT && m.getIndex1() == mapId && clear)
					|| (m.getType() == Mission.COLLECT && bag[m.getItemId()] >= m.getItemQua())) {
				m.setState(Mission.FINISH);
				tip(CH.TIP7);
			} else if (m.getType() == Mission.COLLECT && bag[m.getItemId()] > 0) {
				m.setState(Mission.PARTLY);
			}
		}
	}

	int facingNpc() {
		SpriteL hero = objetL[0];
		// Returns the first listed non-enemy whose box 1 overlaps the hero's attack box, or 0 when
		// none does; 0 is the hero, so it never names an NPC.
		for (int j = 1; sceneobjet[j] != 0; j++) {
			SpriteL s = objetL[sceneobjet[j]];
			if (s.getType() < Updata.ENEMY_01
					&& hero.collidesWith(s, 1, Updata.HERO_COLLISIONS_ATTACK, SpriteL.COLLISION_INTERSECT)) {
				return sceneobjet[j];
			}
		}
		return 0;
	}

	/** 和NPC说话：先交任务，再接任务，否则轮流说它的话 */
	void talk(int slot) {
		int id = monsterOf[slot];
		Monster npc = monster(id);
		for (int i = 1; i < missions.length; i++) {
			Mission m = missions[i];
			// This relies on the Mission states from GETED to FINISH being in order; message
			// missions are handed in just by talking to the right NPC.
			if (m != null && m.getNpc_Id_submit() == id && m.getState() >= Mission.GETED
					&& m.getState() <= Mission.FINISH) {
				if (m.getState() == Mission.FINISH || m.getType() == Mission.SENDMESSAGE) {
					say(npc.getName(), m.getCompleteDialog());
					reward(m);
				} else {
					say(npc.getName(), m.getUncompletedDialog());
				}
				return;
			}
		}
		for (int i = 1; i < missions.length; i++) {
			Mission m = missions[i];
			if (m != null && m.getNpc_Id_get() == id && m.getState() == Mission.UNGET
					&& objetL[0].getLevel() >= m.getLv()) {
				giveMission(i, true);
				talkName = npc.getName();
				return;
			}
		}
		String[] lines = { npc.getTalk1(), npc.getTalk2(), npc.getTalk3(), npc.getTalk4() };
		for (int n = 0; n < lines.length; n++) {
			String line = lines[talkIndex[id]++ % lines.length];
			if (line != null && line.length() > 0) {
				say(npc.getName(), MyTool.clipString(line, gameFont, MyTool.W - 20));
				return;
			}
		}
	}

	/** 交任务：经验与奖励的武器 */
	void reward(Mission m) {
		SpriteL hero = objetL[0];
		m.setState(Mission.SUBMIT);
		m.setSubmit(true);
		if (m.getType() == Mission.COLLECT) {
			// Handing in a collect mission uses up the required items.
			bag[m.getItemId()] -= m.getItemQua();
		}
		gainExp(m.getExp());
		String[] r = { CH.TIP6 + m.getExp() };
		if (m.getWeaponId() > 0) {
			Item w = new Item(m.getWeaponId());
			hero.changeWeapon(w.getID(), w.getATT());
			r = new String[] { r[0], CH.TIP5 + w.getName() };
		}
		tip(r);
	}

	// ------------------------------------------------------------ 过场动画
	Anime anime;
	Scene scene;
	/**
	 * sceneTime counts down timed steps; camOff shifts the camera sideways in drawGame; black
	 * covers the map with black.
	 */
	int sceneTime, camOff;
	boolean black;

	void startAnime(int id) {
		anime = new Anime(id);
		// Marked as played at once, so triggers that require this cutscene can fire afterwards.
		animePlayed[id] = true;
		if (anime.getMapid() != mapId) {
			loadMap(anime.getMapid());
		}
		Role[] roles = anime.getRoles();
		for (int i = 0; i < roles.length; i++) {
			Role r = roles[i];
			// A role with add id 0 is the hero; any other role becomes an NPC sprite in that slot.
			SpriteL s = r.getAddId() == 0 ? objetL[0] : addMonster(r.getAddId(), r.getRoleID(), 0, 0, true);
			s.setPosition(r.getX(), r.getY());
			s.setAction(r.getAction());
			s.setFrame(r.getFrame());
			s.setOy(r.getOy());
			face(s, r.getDir());
			s.setVisible(true);
		}
		listObjects();
		camOff = anime.getMapbgx();
		state = ST_ANIME;
		startScene();
	}

	SpriteL role(int index) {
		// Maps a role index to its sprite slot through the anime's add ids.
		return objetL[anime.getRoleAddId(index)];
	}

	void nextScene() {
		anime.addSceneIndex();
		startScene();
	}

	void startScene() {
		Scene[] scenes = anime.getScenes();
		// Running past the last scene ends the cutscene on the current map.
		if (anime.getSceneIndex() >= scenes.length) {
			endAnime(0);
			return;
		}
		scene = scenes[anime.getSceneIndex()];
		black = scene.isBlack();
		// Scenes that finish at once call nextScene, which calls back here, so a run of instant
		// scenes is handled within one frame.
		switch (scene.getType()) {
		case Scene.S_TALK:
			// 说话人是talkId号角色
			Role[] roles = anime.getRoles();
			for (int i = 0; i < roles.length; i++) {
				if (roles[i].getIndex() == scene.getTalkId()) {
					talkName = monster(roles[i].getRoleID()).getName();
				}
			}
			talkRows = MyTool.clipString(scene.getTalk(), gameFont, MyTool.W - 20);
			talkPage = 0;
			break;
		case Scene.S_TIP:
			sceneTime = scene.getBlackTime();
			break;
		case Scene.S_END:
			endAnime(scene.getNextMapId());
			break;
		case Scene.S_ACTION:
			startAction();
			break;
		default:
			nextScene();
		}
	}

	void startAction() {
		SpriteL s;
		// Moves, camera pans and black screens return without advancing, and updateAnime ends
		// them; every other action does its work at once and falls through to the next scene.
		switch (scene.getActionType()) {
		case Scene.A_ROLEMOVE:
			MonsterMove[] mm = scene.getMonsterMoves();
			if (mm == null) {
				nextScene();
				return;
			}
			for (int i = 0; i < mm.length; i++) {
				s = role(mm[i].getIndex());
				s.setAction(mm[i].getMoveAction());
				face(s, mm[i].getMoveDir());
			}
			return;
		case Scene.A_ROLESETACTION:
			s = role(scene.getTalkId());
			s.setAction(scene.getNewAction());
			s.setFrame(scene.getNewActionFrame());
			face(s, scene.getNewActionDir());
			break;
		case Scene.A_ROLEINOROUT:
			s = role(scene.getTalkId());
			s.setVisible(scene.isIn());
			if (scene.isIn()) {
				s.setPosition(scene.getInoutX(), scene.getInoutY());
			}
			break;
		case Scene.A_CAMMOVE:
			sceneTime = scene.getCamMoveTime();
			return;
		case Scene.A_BLACKSCREEN:
			sceneTime = scene.getBlackTime();
			black = true;
			return;
		case Scene.A_GETSOMETHING:
			if (scene.isGetItem()) {
				getItem(scene.getItemId(), scene.getItemNum());
			} else {
				// Taking items away never lets the bag count go below 0.
				bag[scene.getItemId()] = Math.max(0, bag[scene.getItemId()] - scene.getItemNum());
			}
			tip(scene.getGetItemTip());
			break;
		case Scene.A_GETMISSION:
			if (scene.isGetMission()) {
				giveMission(scene.getMissionId(), false);
			} else {
				missions[scene.getMissionId()].setState(Mission.FINISH);
			}
			tip(scene.getGetMissionTip());
			break;
		case Scene.A_CHANGEMAP:
			loadMap(scene.getNextMapId());
			break;
		}
		// 其余动作（小游戏、飞行、变身、玩家操作）没有行为，直接下一步
		nextScene();
	}

	void updateAnime() {
		if (scene.getType() == Scene.S_TIP) {
			if (--sceneTime <= 0) {
				nextScene();
			}
		} else if (scene.getType() == Scene.S_ACTION) {
			switch (scene.getActionType()) {
			case Scene.A_ROLEMOVE:
				MonsterMove[] mm = scene.getMonsterMoves();
				// Each mover runs on its own timer and takes its end pose when that runs out,
				// while the scene ends on its own separate timer.
				for (int i = 0; i < mm.length; i++) {
					if (mm[i].getMoveTime() > 0) {
						SpriteL s = role(mm[i].getIndex());
						s.move(mm[i].getMoveSpeedX(), mm[i].getMoveSpeedY());
						s.setOy(s.getOy() + mm[i].getMoveSpeedOY());
						mm[i].downMoveTime(1);
						if (mm[i].getMoveTime() <= 0) {
							s.setAction(mm[i].getMoveEndAction());
							s.setFrame(mm[i].getNewActionFrame());
							face(s, mm[i].getNewActionDir());
						}
					}
				}
				scene.downMoveTime(1);
				if (scene.getMoveTime() <= 0) {
					nextScene();
				}
				break;
			case Scene.A_CAMMOVE:
				camOff += scene.getCamMoveSpeed();
				if (--sceneTime <= 0) {
					nextScene();
				}
				break;
			case Scene.A_BLACKSCREEN:
				if (--sceneTime <= 0) {
					black = false;
					nextScene();
				}
				break;
			}
		}
	}

	/** 动画结束：不留下的角色离开，再去nextMap号地图 */
	void endAnime(int nextMap) {
		Role[] roles = anime.getRoles();
		for (int i = 0; i < roles.length; i++) {
			// The hero, with add id 0, is never removed.
			if (!roles[i].isStay() && roles[i].getAddId() != 0) {
				objetL[roles[i].getAddId()] = null;
			}
		}
		listObjects();
		anime = null;
		scene = null;
		camOff = 0;
		black = false;
		state = ST_PLAY;
		objetL[0].setAction(Updata.HERO_STAND);
		if (nextMap > 0 && nextMap != mapId) {
			loadMap(nextMap);
		}
	}

	// ------------------------------------------------------------ 存档
	int slot;
	boolean loadMode;

	/** 存进进入游戏时选的存档：英雄、地图与位置、任务、背包、放过的动画与触发过的事件 */
	void save() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			SpriteL hero = objetL[0];
			// Order must match loadSlot: shorts for level, map name, map id, x and y; ints for
			// exp, HP and MP; a short for the weapon; then mission states, bag, cutscenes and
			// per-map triggers.
			out.writeShort(hero.getLevel());
			out.writeShort(mapName);
			out.writeShort(mapId);
			out.writeShort(hero.getX());
			out.writeShort(hero.getY());
			out.writeInt(hero.getExp());
			out.writeInt(hero.getHp());
			out.writeInt(hero.getMp());
			out.writeShort(hero.getNowWeapon());
			for (int i = 1; i < missions.length; i++) {
				out.writeByte(missions[i] == null ? Mission.UNGET : missions[i].getState());
			}
			for (int i = 0; i < bag.length; i++) {
				out.writeShort(bag[i]);
			}
			for (int i = 0; i < animePlayed.length; i++) {
				out.writeBoolean(animePlayed[i]);
			}
			for (int m = 0; m < fired.length; m++) {
				// Each map writes its trigger count as a byte, or -1 when it was never visited,
				// and then its flags.
				out.writeByte(fired[m] == null ? -1 : fired[m].length);
				for (int i = 0; fired[m] != null && i < fired[m].length; i++) {
					out.writeBoolean(fired[m][i]);
				}
			}
			byte[] data = bo.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("save" + slot, true);
			// The first record added to a store gets id 1, so later saves replace record 1.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 存档的内容，空档为null */
	byte[] readSlot(int n) {
		try {
			// Opening with create set makes an empty store the first time a slot is read; any
			// failure reads as an empty slot.
			RecordStore rs = RecordStore.openRecordStore("save" + n, true);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	void loadSlot(int n) {
		try {
			// Starts a new game first to rebuild missions and load the sprites, then overwrites
			// that state with the save.
			newGame();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readSlot(n)));
			SpriteL hero = objetL[0];
			hero.setLevel(in.readShort());
			// The map name index is skipped, since loadMap reads it again from the map file.
			in.readShort();
			int map = in.readShort(), x = in.readShort(), y = in.readShort();
			int exp = in.readInt(), hp = in.readInt(), mp = in.readInt(), weapon = in.readShort();
			if (weapon > 0) {
				hero.changeWeapon(weapon, new Item(weapon).getATT());
			} else {
				hero.refreshHero(hero.getLevel());
			}
			hero.setExp(exp);
			// HP and MP are set by lowering them from the maximum by the difference; a maximum of
			// 100 with 70 saved gives hpDown(30).
			hero.hpDown(hero.getMhp() - hp);
			hero.mpDown(hero.getMmp() - mp);
			for (int i = 1; i < missions.length; i++) {
				int st = in.readByte();
				if (missions[i] != null) {
					missions[i].setState(st);
					missions[i].setSubmit(st == Mission.SUBMIT);
				}
			}
			for (int i = 0; i < bag.length; i++) {
				bag[i] = in.readShort();
			}
			for (int i = 0; i < animePlayed.length; i++) {
				animePlayed[i] = in.readBoolean();
			}
			for (int m = 0; m < fired.length; m++) {
				int len = in.readByte();
				fired[m] = len < 0 ? null : new boolean[len];
				for (int i = 0; i < len; i++) {
					fired[m][i] = in.readBoolean();
				}
			}
			// The map loads after fired is restored, so triggers that have already fired stay off.
			loadMap(map);
			hero.setPosition(x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void drawGame(Graphics g) {
		SpriteL hero = objetL[0];
		// Centres the camera on the hero, shifted by camOff, and clamps it to the map; a hero near
		// the left edge gives a negative value, which becomes 0.
		camX = Math.max(0, Math.min(mapW - MyTool.W, hero.getX() - MyTool.W / 2 + camOff));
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
		// 掉落：药品红色，武器黄色，其它白色
		for (int j = 0; j < drops.size(); j++) {
			int[] d = (int[]) drops.elementAt(j);
			g.setColor(d[3] == Item.DRUG ? 0xff4040 : d[3] == Item.WEAPON ? 0xffe040 : 0xffffff);
			g.fillRect(d[1] - 5 + ox, d[2] - 10 + oy, 10, 10);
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
			SpriteL s = objetL[next];
			// Ordinary enemies get a small bar over their heads, while a boss's bar is drawn in
			// the HUD.
			if (s.getType() >= Updata.ENEMY_01 && !s.isBoss()) {
				drawBar(g, s.getX() - 15 + ox, s.getY() - 50 + oy, 30, s.getHp(), s.getMhp(), 0xff2020, 0xff8080);
			}
		}
		// 伤害数字
		g.setFont(gameFont);
		// The translation lets the damage numbers draw at map coordinates.
		g.translate(ox, oy);
		for (int i = 0; i < objetL.length; i++) {
			for (int j = 0; objetL[i] != null && j < objetL[i].hurt.length; j++) {
				if (objetL[i].hurt[j] != null && !objetL[i].hurt[j].getIsOver()) {
					objetL[i].hurt[j].Draw(g);
				}
			}
		}
		// Walks backward so finished numbers can be removed during the loop.
		for (int j = floating.size() - 1; j >= 0; j--) {
			Hurt h = (Hurt) floating.elementAt(j);
			h.Draw(g);
			if (h.getIsOver()) {
				floating.removeElementAt(j);
			}
		}
		g.translate(-ox, -oy);
		if (black) {
			g.setColor(0);
			g.fillRect(0, 0, MyTool.W, MyTool.H);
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
		// Picks the plain or mirrored sheet, then the palette of the slot.
		Image img = (mirror ? mirrs : imgs)[k][palOf[i]];
		int fw = frameW[k], fh = img.getHeight(), f = s.getSequenceFrame();
		if (mirror) {
			// A mirrored sheet holds its frames in reverse order, so with 8 frames, frame 2 is at
			// position 5.
			f = img.getWidth() / fw - 1 - f;
		}
		// Anchors the frame bottom-centre on the sprite's position, raised by its oy.
		MyTool.drawClipImage(g, img, s.getX() - fw / 2 + ox, s.getY() - fh + s.getOy() + oy, f * fw, 0,
				fw, fh);
	}

	void drawHud(Graphics g) {
		SpriteL hero = objetL[0];
		MyTool.lucencyArea(g, 0, 0, MyTool.W, 36, 0x80000000);
		MyTool.drawStrB(g, "Lv" + hero.getLevel(), 0, 0, 0xffffff, 4, 2, Graphics.LEFT | Graphics.TOP, 1);
		drawBar(g, 44, 4, 100, hero.getHp(), hero.getMhp(), 0xff2020, 0xffc040);
		drawBar(g, 44, 14, 100, hero.getMp(), hero.getMmp(), 0x2040ff, 0x40e0ff);
		MyTool.drawStrB(g, CH.MAP[mapName], 0, 0, 0xffd040, MyTool.W - 4, 2, Graphics.RIGHT | Graphics.TOP, 1);
		g.setColor(0xffffff);
		g.drawString(CH.SUBSTRING_1[0] + hero.getAtk() + " " + CH.SUBSTRING_1[1] + hero.getMis() + " "
				+ CH.SUBSTRING_1[2] + hero.getCri(), 4, 22, Graphics.LEFT | Graphics.TOP);
		// Cutscenes show only the top bar.
		if (state == ST_ANIME) {
			return;
		}
		if (g_nisShow && objetL[shown] != null) {
			SpriteL b = objetL[shown];
			MyTool.drawStrB(g, monster(monsterOf[shown]).getName(), 0, 0, 0xffffff, 4, 42,
					Graphics.LEFT | Graphics.TOP, 1);
			drawBar(g, 70, 46, 160, b.getHP(), b.getHP_MAX(), 0xa00000, 0xff4000);
		}
		MyTool.drawStrB(g, CH.SAVE, 0, 0, 0xc0c0c0, MyTool.W / 2, MyTool.H - MyTool.FH - 2,
				Graphics.HCENTER | Graphics.TOP, 1);
		// Level-up rows and then tips are stacked downward from y 70.
		int y = 70;
		if (hero.getLvup() > 0 && lvRows != null) {
			MyTool.drawClipString(g, lvRows, 0, 0, 0xffff40, MyTool.W / 2, y, Graphics.HCENTER | Graphics.TOP, 1);
			y += lvRows.length * MyTool.FH;
		}
		if (tipTime > 0) {
			MyTool.drawClipString(g, tipRows, 0, 0, 0xffffff, MyTool.W / 2, y, Graphics.HCENTER | Graphics.TOP, 1);
		}
	}

	/** 对话框：说话人和TALK_ROWS行文字 */
	void drawTalk(Graphics g) {
		int y = MyTool.H - 30 - TALK_ROWS * MyTool.FH;
		MyTool.lucencyArea(g, 4, y, MyTool.W - 8, TALK_ROWS * MyTool.FH + 26, 0xc0102040);
		MyTool.drawStrB(g, talkName, 0, 0, 0xffd040, 10, y + 2, Graphics.LEFT | Graphics.TOP, 1);
		// The page may be empty once talkPage has passed the end, and Math.max keeps the length
		// from going negative.
		String[] page = new String[Math.max(0, Math.min(TALK_ROWS, talkRows.length - talkPage))];
		System.arraycopy(talkRows, talkPage, page, 0, page.length);
		MyTool.drawClipString(g, page, 0xffffff, 10, y + 4 + MyTool.FH, Graphics.LEFT | Graphics.TOP);
	}

	/** 游戏菜单下方的当前任务 */
	void drawMission(Graphics g) {
		MyTool.drawStrB(g, CH.SUBSTRING_2, 0, 0, 0xffd040, 10, 210, Graphics.LEFT | Graphics.TOP, 1);
		for (int i = 1; i < missions.length; i++) {
			Mission m = missions[i];
			// Shows only the first mission that is taken and not yet handed in.
			if (m != null && m.getState() >= Mission.GETED && m.getState() <= Mission.FINISH) {
				MyTool.drawStrB(g, m.getName(), 0, 0, 0xffffff, 10, 212 + MyTool.FH,
						Graphics.LEFT | Graphics.TOP, 1);
				MyTool.drawClipString(g, m.getInfos(), 0xc0c0c0, 10, 214 + 2 * MyTool.FH,
						Graphics.LEFT | Graphics.TOP);
				return;
			}
		}
	}

	/** 血条和魔法条，颜色由col1渐变到col2 */
	void drawBar(Graphics g, int x, int y, int w, int v, int max, int col1, int col2) {
		int[] cols = MyTool.getTransitionColor(col1, col2, 10);
		g.setColor(0x202020);
		g.fillRect(x, y, w, 6);
		// Fill width scales v to w; v 30 of 120 on a 100 px bar gives 25 px, so segments 0 and 1
		// fill completely and segment 2 fills 5 px.
		int fill = max > 0 ? Math.max(0, v) * w / max : 0;
		for (int i = 0; i < 10; i++) {
			int x0 = i * w / 10, x1 = Math.min(fill, (i + 1) * w / 10);
			if (x1 > x0) {
				g.setColor(cols[i]);
				g.fillRect(x + x0, y, x1 - x0, 6);
			}
		}
		g.setColor(0xffffff);
		g.drawRect(x, y, w, 6);
	}
}
