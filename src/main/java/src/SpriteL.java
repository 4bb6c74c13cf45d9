/*
 * Loads a sprite resource of collision boxes and per-action frame sequences, then tracks the
 * current action, frame, position and facing while also carrying combat stats. The file
 * constructor calls ReadSpx before setAction and setFrame, because both of those read actionCount
 * and the action rows. Frame methods index the current row of actionData, whose first three shorts
 * are a header holding the frame count and a transform that setAction carries from one action to
 * the next. Collision methods turn stored box offsets into world rectangles by adding x and y,
 * mirroring horizontally under TRANS_MIRROR, and then pass them to intersectRect or inclusionRect.
 * Damage, experience and level methods change the stats in place and set display counters that
 * callers count down.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Holds two separate stat sets: the upper-case HP, MP, ATT and LV fields used by the BeAttacked
 * family, and the lower-case hp, mhp, atk and level fields used by refreshHero, refreshEnemy and
 * getDamage. Changing one set never updates the other.
 */
public class SpriteL {
	private static final int TRANS_NONE = 0;
	/**
	 * When the current action's transform equals this value, getCollidesX reflects each box about
	 * the sprite's x.
	 */
	private static final int TRANS_MIRROR = 2;
	/**
	 * Each action row starts with three header shorts, so frame ids begin at this offset.
	 */
	private static final int ACTION_HEADER_SIZE = 3;
	/**
	 * This header slot holds the frame count that getSequenceLength returns. It is read from the
	 * file separately from the count that sized the row.
	 */
	private static final int ACTION_SEQUENCE_LENGTH_BIT = 1;
	/**
	 * This header slot holds the transform. setTransform writes it and getTransform reads it, so
	 * the transform is stored per action, not per sprite.
	 */
	private static final int ACTION_TRANSFORM_BIT = 2;
	/**
	 * This value and COLLISION_INCLUSION select the test in collidesWith. Any other value makes
	 * that method return false.
	 */
	public static final int COLLISION_INTERSECT = 1;
	public static final int COLLISION_INCLUSION = 2;

	private static final int EXP_nextlv[] = { 400, 900, 1400, 2100,
			2800, 3600, 4500, 5400, 6500, 7600,
			8800,
			10100, 11400, 12900, 14400, 16000, 17700, 19400, 21300, 23200, 25200,
			27300, 29400, 31700, 34000, 36400, 38900, 41400, 44300, 47400, 50800,
			54500, 58600, 62800, 67100, 71600, 76100, 80800, 85700, 90700, 95800,
			101000, 106300, 111800, 999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999, 999999, 999999, 999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999 };

	/** 动作数据 */
	private short[][] actionData;
	/** 动作的数量 */
	private int actionCount;
	/** 碰撞数据 */
	private byte[][] collisData;
	/** 碰撞体的数量 */
	private int collisCount;
	/** 当前动作 */
	private int actionIndex;
	/** 前一个动作 */
	private int actionIndexPre;
	/** 当前动作帧 */
	private int sequenceIndex;

	/** 角色的X、Y、oy(重力) */
	private int x, y, oy;
	/** x、y移动量 */
	private int xMove = 0, yMove = 0;
	/** 角色是否可见 */
	private boolean visible;

	/**
	 * 自定义参数 0——活靶 1——移动靶 2——boss 3——敌人（依赖于朝向） 4——陷阱 5——传送门
	 * 6——英雄/场景（在场景敌人后面/不会被攻击）7——弓箭 11——技能 12——BUFF 15——英雄浮动obj
	 */
	private int type;
	/** 二次特殊参数（如矿、树id等事件类型） */
	private int o_type;
	/** 是否死亡 */
	private boolean isAlive = true;
	/** 面向 */
	private int dir;
	/** 朝向 0——左 1——右 */
	private int dirX;
	/** 飞行速度 */
	private int flySpeed;
	/** 飞行轨迹 */
	private int flyArc;

	/** 人物的HP */
	private int HP = 10;
	/** 最大HP上限 */
	private int HP_MAX = 100;
	/** 人物的MP */
	private int MP = 10;
	/** 最大MP上限 */
	private int MP_MAX = 100;
	/** 人物的Exp */
	private int EXP;
	/** 升级经验值 */
	private int EXP_MAX = 400;
	/** 人物的Lv */
	private int LV = 1;
	/** DEX */
	private int DEX = 25;
	/** LCK */
	private int LCK = 10;
	/** EVA */
	private int EVA = 122;
	/** CRI */
	private int CRI = 75;
	/** ATT */
	private int ATT = 24;
	/** ARM */
	private int ARM = 15;
	/** 伤害显示 */
	private int hert_last;
	/** 伤害显示停留 */
	private int hert_count;
	/** 金钱 */
	private int Money1 = 0;
	private int Money2 = 0;

	// 升级标志
	private int Lvup = 0;

	/** 敌人ai类型 */
	private int AiType;// 0-攻击son 1-只攻击hero 2-赤幽魂特殊
	private int nextAction = -1;
	/** 前事件 */
	private int[] BeAction = new int[10];
	/** 前事件指针 */
	private int BeActIndex;
	/** hp条 */
	private int Hp_len = 60;
	/** 是否能防御 */
	private boolean isGuard = true;
	/** 防御 */
	private int guardRate;
	/** 是否精英怪 */
	private boolean isElite;
	/** 是boss */
	private boolean isBoss;
	/** 是否蓝弹 */
	private boolean isMagic;
	/** 是与五灵交谈 */
	private boolean istalking;
	/** 交谈五灵的id */
	private int talkId;
	/** 是最近范围跳转 */
	private boolean iscollides;
	/** 是主动攻击碰撞 */
	private boolean iscollidesed;
	/** 碰撞时间 */
	private int iscollidesTime;
	/**敌人掉落指定包*/
	private int dropIndex1=-1;
	private int dropIndex2=-1;
	private int dropIndex3=-1;
	/**
	 * The file constructor sets this to -1, while the copy constructor leaves it at the default 0.
	 */
	private int aid;
	private int aaid;
	private int str;
	private int agi;
	private int vit;
	/**
	 * Raises ATT by 2, ARM and DEX by 1 and LCK by 2. It then calls data_new, which refills HP and
	 * MP to maxima derived from LV. Lvup is set to 9 as a counter that callers reduce through
	 * downLvup.
	 */
	public void LvUp() {
		ATT += 2;
		ARM++;
		DEX++;
		LCK += 2;
		data_new();
		Lvup = 9;
	}

	public boolean isGuard() {
		return isGuard;
	}

	public void setGuard(boolean isGuard) {
		this.isGuard = isGuard;
	}

	/**
	 * This sprite is the defender and sl is the attacker. Example with sl.ATT 24, both at LV 1,
	 * rate 1 and a roll of 100: 24*2+5 = 53, then 53*100/100 = 53, and lvc 0 leaves both damage
	 * and crit unchanged.
	 */
	public void BeAttacked(SpriteL sl, int rate) {
		hert_count = 16;
		hert_last = sl.ATT * 2 + sl.getLV() * 5;
		hert_last *= rate;
		hert_last = hert_last * (MyTool.getR(75, 125)) / 100;
		// When the defender is higher, each level of gap cuts 15 damage and lvc*9/2 crit. When the
		// defender is lower, lvc is negative, so the same subtraction adds 10 damage per level.
		// Java division truncates, so lvc -1 adds only 1 crit.
		int lvc = getLV() - sl.getLV();
		int slcri = sl.getCRI();
		if (lvc > 0) {
			hert_last -= lvc * 15;
			slcri -= (lvc * 9 / 2);
		}else {
			hert_last -= lvc * 10;
			slcri -= (lvc * 3 / 2);
		}
		// The clamp runs before the crit roll, so a hit reduced to zero can never crit. A crit
		// multiplies by 5/2, so 53 becomes 132.
		hert_last = hert_last < 0 ? 0 : hert_last;
		if (hert_last != 0 && MyTool.getR(0, 1000) < slcri) {
			hert_last = hert_last * 5 / 2;
		}
		HP_Down(hert_last);
	}

	/**
	 * The roles are reversed here: this sprite is the attacker and sl takes the damage. Example
	 * with ATT 24 against ARM 15 at equal levels gives 9. If this sprite is 2 levels higher, the
	 * damage is 9-6 = 3.
	 */
	public void BeAttackedE(SpriteL sl) {
		hert_count = 16;
		hert_last = getATT() - sl.getARM();
		int lvc = getLV() - sl.getLV();
		if (lvc > 0) {
			hert_last -=lvc * 3;
		}else {
			hert_last -=lvc * 5;
		}
		hert_last = hert_last < 0 ? 0 : hert_last;
		// sl.HP_Down also records the damage in sl's own hert_last and hert_count. The values set
		// above stay on the attacker.
		sl.HP_Down(hert_last);
	}

	public void BeAttackedG(SpriteL sl) {
		hert_count = 16;
		// hert_last is first used as an armour reduction percentage. With ARM 15 and sl.LV 1 it is
		// 75*15/10/100 = 1, so a roll that makes att 27 gives 27*99/100 = 26.
		hert_last = (75 * ARM / (sl.LV + 9) / 100);
		int att = sl.ATT + MyTool.getR(0, 6);
		// A reduction above 70 percent is capped, so at least 30 percent of att always gets
		// through.
		if (hert_last > 70)
			hert_last = att * 30 / 100;
		else
			hert_last = att * (100 - hert_last) / 100;
		// The boost uses this sprite's own DEX. With DEX 25, DEX/15 is 1, so only the lowest roll
		// qualifies.
		if (MyTool.getR(0, 100) < DEX / 15)
			hert_last = hert_last * 3 / 2;
		// The final division by 5 turns 26 into 5 before HP_Down applies it.
		hert_last /= 5;
		HP_Down(hert_last);
	}

	/**
	 * PowerDown with the same arguments undoes this call. data_newE depends only on LV, DEX and
	 * LCK, so calling the two in turn restores the same derived values.
	 */
	public void PowerUp(int _att, int _arm, int _dex, int _lck) {
		ATT += _att;
		ARM += _arm;
		DEX += _dex;
		LCK += _lck;
		data_newE();
	}

	public void PowerDown(int _att, int _arm, int _dex, int _lck) {
		ATT -= _att;
		ARM -= _arm;
		DEX -= _dex;
		LCK -= _lck;
		data_newE();
	}

	/**
	 * Unlike data_new, this leaves current HP and MP alone, so HP can stay above a lowered HP_MAX.
	 * With LV 1, DEX 25 and LCK 10, EVA is (7200+200+5000)/100 = 124 and CRI is
	 * ((10000+142)/2+2500)/100 = 75.
	 */
	public void data_newE() {
		HP_MAX = 105 + LV * 5;
		MP_MAX = 30 + LV * 5;
		EVA = (7200 + LV * 1000 / 5 + DEX * 1000 / 5) / 100;
		CRI = ((LCK * 1000 + LV * 1000 / 7) / 2 + 2500) / 100;
		getNextExp();
	}

	/**
	 * Current HP and MP start full. EVA and CRI are not recomputed, so they keep their previous
	 * values.
	 */
	public void initData(int hp, int mp, int exp, int exp_max, int lv) {
		HP_MAX = hp;
		HP = hp;
		MP_MAX = mp;
		MP = mp;
		EXP = exp;
		EXP_MAX = exp_max;
		LV = lv;
	}

	/**
	 * The hit kills the sprite when it brings HP to exactly zero or below. In that case HP is
	 * clamped to 0 and isAlive is cleared. A negative hpd raises HP with no cap at HP_MAX.
	 */
	public void HP_Down(int hpd) {
		hert_count = 16;
		hert_last = hpd;
		if (HP - hpd <= 0) {
			HP = 0;
			isAlive = false;

		} else {
			HP -= hpd;
		}
	}

	public void MP_Down(int mpd) {
		MP = (MP - mpd) < 0 ? 0 : MP - mpd;
	}

	/**
	 * Each loop pass carries the surplus over and levels up once. LvUp does not change EXP_MAX, so
	 * with EXP_MAX 400, a total of 850 gives two level-ups and leaves 50. The counter stops the
	 * loop after 102 passes, which also bounds it when EXP_MAX is zero or negative.
	 */
	public void EXP_Up(int expu) {
		EXP += expu;
		int time = 0;
		while (EXP >= EXP_MAX) {
			EXP -= EXP_MAX;
			LvUp();
			if (time++ > 100) {
				break;
			}
		}
	}

	/**
	 * Both the maxima and the current values are refilled. With LV 1 this gives HP 125 and MP 40.
	 */
	public void data_new() {
		HP = HP_MAX = 105 + LV * 20;
		MP = MP_MAX = 30 + LV * 10;
		EVA = (7200 + LV * 1000 / 5 + DEX * 1000 / 5) / 100;
		CRI = ((LCK * 1000 + LV * 1000 / 7) / 2 + 2500) / 100;
		getNextExp();
	}

	/**
	 * plv is compared against mlv. With plv 10 and mlv 7 the base is 95, getZD(10) is 7, and
	 * 100*3/7 is 42, so the result is 95*58/100 = 55. Once the gap reaches getZD, the result falls
	 * to the floor of 1.
	 */
	public static int getExp_enemy(int plv, int mlv) {
		int _exp = 0;
		if (plv > mlv) {
			_exp = 60 + 5 * mlv;
			_exp = _exp * (100 - 100 * (plv - mlv) / getZD(plv)) / 100;
			if (_exp <= 0)
				_exp = 1;
		} else if (plv + 4 > mlv) {
			_exp = 45 + 5 * mlv;
			_exp = _exp * (100 + 5 * (mlv - plv)) / 100;
		} else {
			_exp = 45 + 5 * (plv + 4);
			_exp = _exp * 6 / 5;
		}
		return _exp;

	}

	/**
	 * Returns the level gap at which getExp_enemy's reward reaches its floor. The gap widens in
	 * steps as plv grows, from 5 below level 8 to 16 from level 56 on.
	 */
	public static int getZD(int plv) {
		if (plv < 8) {
			return 5;
		}
		if (plv < 10) {
			return 6;
		}
		if (plv < 12) {
			return 7;
		}
		if (plv < 16) {
			return 8;
		}
		if (plv < 20) {
			return 9;
		}
		if (plv < 30) {
			return 11;
		}
		if (plv < 40) {
			return 12;
		}
		if (plv < 48) {
			return 13;
		}
		if (plv < 52) {
			return 14;
		}
		if (plv < 56) {
			return 15;
		}
		return 16;

	}

	public void init_enemy(int lv, int hp, int att, int ai) {
		// init_enemy(lv) only fills the lower-case stats. set_enemy then overrides the upper-case
		// HP and ATT, where -1 means keep the current value. setBoss must run before this call for
		// refreshEnemy to apply the boss multiplier.
		init_enemy(lv);
		set_enemy(hp, att);
		setAitype(ai);

	}

	public void set_enemy(int hp, int att) {
		if (hp != -1) {
			HP_MAX = hp;
			HP = hp;
		}
		if (att != -1) {
			ATT = att;
		}
	}

	public void setAitype(int ai) {
		if (ai != -1) {
			AiType = ai;
		}
	}

	public void setElite(boolean isElite) {
		this.isElite = isElite;
	}

	public boolean isElite() {
		return isElite;
	}

	public void setHp_enemy() {
		// Uses the upper-case LV to fill the lower-case hp and mhp. This gives the same value as
		// refreshEnemy but without the boss multiplier, for example 450 at LV 1.
		hp = mhp = getHp_enemy(LV);
	}

	// 检查闪躲
	public boolean isAvoid() {
		// EVA acts as a per-thousand chance. EVA 124 succeeds when the roll from MyTool.getR(0,
		// 1000) is below 124.
		int rate = MyTool.getR(0, 1000);
		if (rate < getEVA())
			return true;

		return false;

	}
	// 对英雄的闪躲测算
	public boolean isMissE(SpriteL sl) {
		int missRate = MyTool.getR(0, 1000);
		// When this sprite is higher than sl, evasion rises by 5 per level. When it is lower, the
		// negative lvc lowers evasion by 3 per level.
		int lvc = getLV() - sl.getLV();
		int sleva=getEVA();
		if (lvc > 0) {
			sleva+=lvc*5;
		}else{
			sleva+=lvc*3;
		}
		if (missRate < sleva) {

			return true;
		}
		return false;
	}

	public static int getHp_enemy(int lv) {
		// Lv 1 gives 450 and lv 10 gives 2070.
		return 180 * lv + 270;
	}

	public int getAtt_enemy() {
		// The result depends on the upper-case LV: LV 5 gives 50.
		return 30 + getLV() * 4;
	}

	public int getXMove() {
		return xMove;
	}

	public int getYMove() {
		return yMove;
	}

	public void setFly(int speed, int arc) {
		this.flySpeed = speed;
		this.flyArc = arc;
	}

	public void setMove(int xMove, int yMove) {
		this.xMove = xMove;
		this.yMove = yMove;
	}

	public void setXMove(int move) {
		xMove = move;
	}

	public void setYMove(int move) {
		yMove = move;
	}

	public void init_Player(int hp, int mp) {
		HP_MAX = hp;
		HP = hp;
		MP_MAX = mp;
		MP = mp;
	}

	public boolean isFullHP() {
		if (HP == HP_MAX) {
			return true;
		}
		return false;
	}

	public boolean isFullMP() {
		if (MP == MP_MAX) {
			return true;
		}
		return false;
	}

	public void MP_Up() {
		// Both MP_Up overloads and HP_Up add first and then clamp to the maximum. A negative
		// amount is not floored at zero.
		MP = (++MP) > MP_MAX ? MP_MAX : MP;
	}

	public void MP_Up(int mpu) {
		MP = ((MP += mpu)) > MP_MAX ? MP_MAX : MP;
	}

	public void HP_Up(int hpu) {
		HP = ((HP += hpu)) > HP_MAX ? HP_MAX : HP;
	}

	public SpriteL(String spxName) {
		// ReadSpx must run first, because setAction and setFrame read actionCount and the current
		// row. Since actionIndex already defaults to 0, setAction(0) returns early and setFrame(0)
		// does the reset.
		ReadSpx(spxName);
		setAction(0);
		setFrame(0);
		this.visible = true;
		aid = -1;
	}

	public void ReadSpx(String spxName) {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream(spxName);
			// 创建读入流对象
			DataInputStream data = new DataInputStream(is);
			// 碰撞体的数量
			collisCount = data.readShort();
			// Each box takes four signed bytes, in order: x offset, y offset, width and height.
			// The getCollides methods read them at indices 0 to 3.
			collisData = new byte[collisCount][4];
			short i;
			for (i = 0; i < collisCount; i++) {
				collisData[i][0] = data.readByte();
				collisData[i][1] = data.readByte();
				collisData[i][2] = data.readByte();
				collisData[i][3] = data.readByte();
			}
			// 动作数量
			actionCount = data.readShort();
			// Each action is stored as a short count, then three header shorts, then that many
			// frame ids. The row holds the header followed by the frames.
			actionData = new short[actionCount][];
			for (i = 0; i < actionCount; i++) {
				short sequenceLength = data.readShort();
				short length = (short)(ACTION_HEADER_SIZE + sequenceLength);
				actionData[i] = new short[length];
				actionData[i][0] = data.readShort();
				actionData[i][1] = data.readShort();
				actionData[i][2] = data.readShort();
				short offset = ACTION_HEADER_SIZE;
				for (short j = 0; j < sequenceLength; j++, offset++) {
					actionData[i][offset] = data.readShort();
				}
			}
		} catch (Exception ex) {
			// Any failure, including getResourceAsStream returning null for a missing resource, is
			// printed and swallowed. The fields then keep whatever was read before the failure.
			ex.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Action rows and boxes are copied element by element. As a result, setTransform on the copy
	 * writes into its own rows and leaves the source unchanged. Only the listed fields are copied;
	 * the rest keep their defaults. isBoss is still false when refreshEnemy runs, so the copy
	 * never gets the boss multiplier here.
	 */
	public SpriteL(SpriteL spx) {
		actionCount = spx.actionCount;
		collisCount = spx.collisCount;
		actionData = new short[actionCount][];
		collisData = new byte[collisCount][];
		int i;
		for (i = 0; i < actionCount; i++) {
			int length = spx.actionData[i].length;
			actionData[i] = new short[length];
			System.arraycopy(spx.actionData[i], 0, actionData[i], 0, length);
		}
		for (i = 0; i < collisCount; i++) {
			int length = 4;
			collisData[i] = new byte[length];
			System.arraycopy(spx.collisData[i], 0, collisData[i], 0, length);
		}
		actionIndex =  spx.actionIndex;
		sequenceIndex = spx.sequenceIndex;
		x = spx.x;
		y = spx.y;
		HP = spx.HP;
		HP_MAX = spx.HP_MAX;
		MP = spx.MP;
		MP_MAX = spx.MP_MAX;
		LV = spx.LV;
		ATT = spx.ATT;
		visible = spx.visible;
		type = spx.type;
		// 为新怪物准备属性
		level = spx.level;
		refreshEnemy(level);
	}

	public void setAction(int actionIndex) {
		// An out-of-range index prints a message and falls back to action 0.
		if (actionIndex <0 || actionIndex >= actionCount) {
			System.out.println("IndexOutOfBoundsException(): " + actionIndex);
			actionIndex = 0;
		}
		// Selecting the action already playing returns early, so the animation keeps its current
		// frame instead of restarting.
		if (actionIndex == this.actionIndex) {
			return;
		}
		// The transform lives in each action's header, so it is read from the old action and
		// written onto the new one. This keeps facing the same across action changes.
		int transtemp = getTransform();
		actionIndexPre = this.actionIndex;
		if (this.actionIndex != actionIndex) {
			sequenceIndex = 0;
			this.actionIndex = actionIndex;
		}
		// Switching actions clears the collision flags and their timer, so a new action starts
		// with no collision recorded.
		iscollidesed = false;
		iscollides = false;
		iscollidesTime = 0;
		setTransform(transtemp);
	}

	public int getAction() {
		return actionIndex;
	}

	public int getActionPre() {
		return actionIndexPre;
	}

	public int getActionCount() {
		return actionCount;
	}

	// =================Frame===================
	public void setFrame(int sequenceIndex) {
		// An out-of-range frame resets to 0 instead of being clamped to the end.
		if (sequenceIndex >=0 && sequenceIndex < getSequenceLength()) {
			this.sequenceIndex = sequenceIndex;
		} else {
			this.sequenceIndex = 0;
		}
	}

	/**
	 * getFrameX counts the frames left after the current one. With 8 frames at index 2, it is 5,
	 * so getFrameMin gives 2 and getFrameMax gives 5.
	 */
	public int getFrameMin() {
		if (getFrame() > getFrameX())
			return getFrameX();
		else
			return getFrame();
	}

	public int getFrameMax() {
		if (getFrame() > getFrameX())
			return getFrame();
		else
			return getFrameX();
	}

	public int getFrame() {
		return sequenceIndex;
	}

	public int getFrameX() {
		return (getSequenceLength() - sequenceIndex - 1);
	}

	public void setTransform(int transform) {
		// Values from 0 to 7 are stored as given, and anything else becomes TRANS_NONE.
		if (transform >= TRANS_NONE && transform <= 7) {
			actionData[actionIndex][ACTION_TRANSFORM_BIT] = (short)transform;
		} else {
			actionData[actionIndex][ACTION_TRANSFORM_BIT] = TRANS_NONE;
		}
	}

	public int getTransform() {
		return actionData[actionIndex][ACTION_TRANSFORM_BIT];
	}

	public void nextFrame() {
		// The frame wraps to 0 after the last one. A frame count of zero throws
		// ArithmeticException from the modulo.
		sequenceIndex = (sequenceIndex + 1) % getSequenceLength();
	}

	public void prevFrame() {
		if (sequenceIndex == 0) {
			sequenceIndex = getSequenceLength() - 1;
		} else {
			sequenceIndex--;
		}
	}

	public int getSequenceFrame(int sequenceIndex) {
		// The index is not range-checked. Frame ids start after the three header shorts.
		return actionData[actionIndex][ACTION_HEADER_SIZE + sequenceIndex];
	}

	public int getSequenceFrame() {
		return actionData[actionIndex][ACTION_HEADER_SIZE + sequenceIndex];
	}

	public int getSequenceLength() {
		return actionData[actionIndex][ACTION_SEQUENCE_LENGTH_BIT];
	}

	//================collies==========================
	public int getCollidesX(int index) {
		// An invalid index returns -1000 from both coordinate getters and 0 from the size getters.
		if (index >= 0 && index < collisCount) {
			if (getTransform() == TRANS_MIRROR) {
				// Mirroring reflects the box about x. With offset 10, width 20 and x 100, the box
				// spans 110 to 130 normally and 70 to 90 when mirrored.
				return -(collisData[index][0] + getCollidesWidth(index)) + x;
			} else {
				return collisData[index][0] + x;
			}
		}
		return -1000;
	}

	public int getCollidesY(int index) {
		if (index >= 0 && index < collisCount) {
			return collisData[index][1] + y;
		}
		return -1000;
	}

	public int getCollidesWidth(int index) {
		if (index >= 0 && index < collisCount) {
			// The byte is signed, so negative widths are shifted up by 256. For example, a stored
			// -56 reads as 200. Height gets no such shift.
			if (collisData[index][2] < 0) {
				return collisData[index][2] + 256;
			} else {
				return collisData[index][2];
			}
		}
		return 0;
	}

	public int getCollidesHeight(int index) {
		if (index >= 0 && index < collisCount) {
			return collisData[index][3];
		}
		return 0;
	}

	public int getCollidesCount() {
		return collisCount;
	}

	/**
	 * The type parameter selects the test and hides the sprite's own type field inside these
	 * overloads.
	 */
	public boolean collidesWith(SpriteL spx, int spxCollides,
			int thisCollides,int type) {
		if (spx.visible && visible) {
			int x = spx.getCollidesX(spxCollides);
			int y = spx.getCollidesY(spxCollides);
			int width = spx.getCollidesWidth(spxCollides);
			int height = spx.getCollidesHeight(spxCollides);
			return collidesWith(x, y, width, height, thisCollides,type);
		}
		return false;
	}

	public boolean collidesWith(Image image, int x, int y,
			int collides,int type) {
		return collidesWith(x, y, image.getWidth(), image.getHeight(),
				collides,type);
	}

	public boolean collidesWith(int x, int y, int width, int height,
			int collides,int type) {
		if (!visible) {
			return false;
		}
		int x1 = getCollidesX(collides);
		int y1 = getCollidesY(collides);
		int w1 = getCollidesWidth(collides);
		int h1 = getCollidesHeight(collides);
		// The argument rectangle is the second one in each test. Inclusion therefore asks whether
		// the argument lies wholly inside this sprite's box.
		if (type == COLLISION_INTERSECT) {
			return intersectRect(x1, y1, w1, h1, x, y, width, height);
		} else if (type == COLLISION_INCLUSION) {
			return inclusionRect(x1, y1, w1, h1, x, y, width, height);
		}
		return false;
	}

	/**
	 * Only box 0 of each sprite is tested. A sprite with no boxes never collides.
	 */
	public boolean collidesWith(SpriteL spx) {
		if (spx.visible && visible) {
			if (getCollidesCount() == 0 || spx.getCollidesCount() == 0) {
				return false;
			}
			return collidesWith(spx, 0, 0,COLLISION_INTERSECT);
		}
		return false;
	}

	public boolean collidesWith(Image image, int x, int y) {
		if (!visible) {
			return false;
		}
		if (getCollidesCount() == 0) {
			return false;
		}
		return collidesWith(image, x, y, 0,COLLISION_INTERSECT);
	}

	public boolean collidesWith(int x, int y, int width, int height) {
		if (!visible) {
			return false;
		}
		if (getCollidesCount() == 0) {
			return false;
		}
		return collidesWith(x, y, width, height, 0,COLLISION_INTERSECT);
	}

	public static boolean intersectRect(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		// Edges are inclusive, so boxes that only touch count as intersecting. For example, x 0
		// width 10 against x 10 is true.
		if (((y2 + height2) >= y1) && (y2 <= (y1 + height1))
				&& (x2 + width2 >= x1) && (x2 <= (x1 + width1))) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean inclusionRect(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2) {
		// The second rectangle must fit inside the first. Shared edges are allowed.
		if ((y2 >= y1) && (y2 + height2 <= (y1 + height1))
				&& (x2 >= x1) && (x2 + width2 <= (x1 + width1))) {
			return true;
		} else {
			return false;
		}
	}

	// =================move===================
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void move() {
		x += xMove;
		y += yMove;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public void moveo(int dx, int doy) {
		// This changes oy instead of y, so the collision boxes, which use y, do not move
		// vertically.
		x += dx;
		oy += doy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setOtype(int o_type) {
		this.o_type = o_type;
	}

	public int getOtype() {
		return o_type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getLV() {
		return LV;
	}

	public int getMoney1() {
		return Money1;
	}

	public void setMoney1(int money1) {
		Money1 = money1;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public short[][] getActionData() {
		return actionData;
	}

	public void setActionData(short[][] actionData) {
		this.actionData = actionData;
	}

	public int getActionIndex() {
		return actionIndex;
	}

	public void setActionIndex(int actionIndex) {
		this.actionIndex = actionIndex;
	}

	public int getActionIndexPre() {
		return actionIndexPre;
	}

	public void setActionIndexPre(int actionIndexPre) {
		this.actionIndexPre = actionIndexPre;
	}

	public int getAiType() {
		return AiType;
	}

	public void setAiType(int aiType) {
		AiType = aiType;
	}

	public int getBeActIndex() {
		return BeActIndex;
	}

	public void setBeActIndex(int beActIndex) {
		BeActIndex = beActIndex;
	}

	public int[] getBeAction() {
		return BeAction;
	}

	public void setBeAction(int[] beAction) {
		BeAction = beAction;
	}

	public int getCollisCount() {
		return collisCount;
	}

	public void setCollisCount(int collisCount) {
		this.collisCount = collisCount;
	}

	public byte[][] getCollisData() {
		return collisData;
	}

	public void setCollisData(byte[][] collisData) {
		this.collisData = collisData;
	}

	public int getFlyArc() {
		return flyArc;
	}

	public void setFlyArc(int flyArc) {
		this.flyArc = flyArc;
	}

	public int getFlySpeed() {
		return flySpeed;
	}

	public void setFlySpeed(int flySpeed) {
		this.flySpeed = flySpeed;
	}

	public int getGuardRate() {
		return guardRate;
	}

	public void setGuardRate(int guardRate) {
		this.guardRate = guardRate;
	}

	public void downHert_count(int dh) {
		hert_count-=dh;
	}
	public int getHert_count() {
		return hert_count;
	}

	public void setHert_count(int hert_count) {
		this.hert_count = hert_count;
	}

	public int getHert_last() {
		return hert_last;
	}

	public void setHert_last(int hert_last) {
		this.hert_last = hert_last;
	}

	public int getHp_len() {
		return Hp_len;
	}

	public void setHp_len(int hp_len) {
		Hp_len = hp_len;
	}
	public void downHp_len(int dhl) {
		Hp_len -= dhl;
		
	}
	public boolean isBoss() {
		return isBoss;
	}

	public void setBoss(boolean isBoss) {
		this.isBoss = isBoss;
	}

	public boolean isIscollides() {
		return iscollides;
	}

	public void setIscollides(boolean iscollides) {
		this.iscollides = iscollides;
	}

	public boolean isIscollidesed() {
		return iscollidesed;
	}

	public void setIscollidesed(boolean iscollidesed) {
		this.iscollidesed = iscollidesed;
	}

	public int getIscollidesTime() {
		return iscollidesTime;
	}

	public void setIscollidesTime(int iscollidesTime) {
		this.iscollidesTime = iscollidesTime;
	}

	public boolean isMagic() {
		return isMagic;
	}

	public void setMagic(boolean isMagic) {
		this.isMagic = isMagic;
	}

	public int getLvup() {
		return Lvup;
	}

	public void setLvup(int lvup) {
		Lvup = lvup;
	}
	
	public void downLvup(int dlu) {
		Lvup -= dlu;
	}

	public int getMoney2() {
		return Money2;
	}

	public void setMoney2(int money2) {
		Money2 = money2;
	}

	public int getNextAction() {
		return nextAction;
	}

	public void setNextAction(int nextAction) {
		this.nextAction = nextAction;
	}

	public int getO_type() {
		return o_type;
	}

	public void setO_type(int o_type) {
		this.o_type = o_type;
	}

	public int getSequenceIndex() {
		return sequenceIndex;
	}

	public void setSequenceIndex(int sequenceIndex) {
		this.sequenceIndex = sequenceIndex;
	}

	public void setActionCount(int actionCount) {
		this.actionCount = actionCount;
	}



	public int getARM() {
		return ARM;
	}

	public void setARM(int arm) {
		ARM = arm;
	}

	public int getATT() {
		return ATT;
	}

	public void setATT(int att) {
		ATT = att;
	}

	public int getCRI() {
		return CRI;
	}

	public void setCRI(int cri) {
		CRI = cri;
	}

	public int getDEX() {
		return DEX;
	}

	public void setDEX(int dex) {
		DEX = dex;
	}

	public void setDirA(int dir) {
		setDir(dir);
		setDirX(dir);
	}
	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getDirX() {
		return dirX;
	}

	public void setDirX(int dirX) {
		this.dirX = dirX;
	}

	public int getEVA() {
		return EVA;
	}

	public void setEVA(int eva) {
		EVA = eva;
	}

	public int getEXP() {
		return EXP;
	}

	public void setEXP(int exp) {
		EXP = exp;
	}

	public int getEXP_MAX() {
		return EXP_MAX;
	}

	public void setEXP_MAX(int exp_max) {
		EXP_MAX = exp_max;
	}

	public int getHP() {
		return HP;
	}

	public void setHP(int hp) {
		HP = hp;
	}

	public int getHP_MAX() {
		return HP_MAX;
	}

	public void setHP_MAX(int hp_max) {
		HP_MAX = hp_max;
	}

	public int getLCK() {
		return LCK;
	}

	public void setLCK(int lck) {
		LCK = lck;
	}

	public int getMP() {
		return MP;
	}

	public void setMP(int mp) {
		MP = mp;
	}

	public int getMP_MAX() {
		return MP_MAX;
	}

	public void setMP_MAX(int mp_max) {
		System.out.println(MP_MAX+"\t\t\t0");
		MP_MAX = mp_max;
		System.out.println(MP_MAX+"\t\t\t1");
	}

	public int getOy() {
		return oy;
	}

	public void setOy(int oy) {
		this.oy = oy;
	}
	public void resetDropIndex(){
		// -1 marks a drop slot as empty, which matches the field defaults.
		setDropIndex1(-1);
		setDropIndex2(-1);
		setDropIndex3(-1);
	}

	public void setDropIndex(int j, int dropIndex) {
		// j from 0 to 2 selects a slot, and any other j is ignored.
		switch (j) {
		case 0:
			setDropIndex1(dropIndex);
			break;
		case 1:
			setDropIndex2(dropIndex);
			break;
		case 2:
			setDropIndex3(dropIndex);
			break;
		default:
			break;
		}
	}

	public int getDropIndex1() {
		return dropIndex1;
	}

	public void setDropIndex1(int dropIndex1) {
		this.dropIndex1 = dropIndex1;
	}

	public int getDropIndex2() {
		return dropIndex2;
	}

	public void setDropIndex2(int dropIndex2) {
		this.dropIndex2 = dropIndex2;
	}

	public int getDropIndex3() {
		return dropIndex3;
	}

	public void setDropIndex3(int dropIndex3) {
		this.dropIndex3 = dropIndex3;
	}

	public boolean isIstalking() {
		return istalking;
	}

	public void setIstalking(boolean istalking) {
		this.istalking = istalking;
	}

	public int getTalkId() {
		return talkId;
	}

	public void setTalkId(int talkId) {
		this.talkId = talkId;
	}

	public int getAaid() {
		return aaid;
	}

	public void setAaid(int aaid) {
		this.aaid = aaid;
	}

	public void initHero() {
		// refreshHero fills the lower-case stats and refills hp and mp. At level 1, nextexp is
		// 200.
		level = 1;
		exp = 0;
		refreshHero(level);
	}

	// 读取等级
	public int getLevel() {
		return level;
	}

	// 等级最大
	public int getLevelMax() {
		return levelMax;
	}

	// 读取经验
	public int getExp() {
		// Reading has a side effect. At levelMax, exp is clamped to 43700, which equals
		// refreshHero's nextexp for level 30: 45000-1500+200.
		if (level == levelMax && exp > 43700) {
			exp = 43700;
		}
		return exp;
	}

	public void setExp(int ex) {
		exp = ex;
	}

	public void upExp(int ex) {
		exp += ex;
	}

	// 读取升级经验
	public int getNextExp() {
		return nextexp;
	}

	// 升级
	public void levelupHero() {
		// The step into the last level sets exp to the new nextexp, which fills the bar. Other
		// steps must subtract nextexp before refreshHero replaces it. The method never checks exp
		// against nextexp, so callers must do that.
		if (level == levelMax - 1) {
			level++;
			refreshHero(level);
			exp = nextexp;
		} else {
			level++;
			exp -= nextexp;
			refreshHero(level);
		}
	}

	// 重设level
	public void setLevel(int lev) {
		level = lev;
	}

	// 刷新属性
	public void refreshHero(int lev) {
		// At lev 1, each base stat is 5, giving hp 500, mp 100, mis 125, cri 10 and nextexp 200.
		// At lev 10, each base stat is 23, giving hp 2300 and nextexp 4700. Every call refills hp
		// and mp.
		str = 5 + (lev - 1) * 2;
		agi = 5 + (lev - 1) * 2;
		vit = 5 + (lev - 1) * 2;
		intt = 5 + (lev - 1) * 2;
		cri = 10 + (lev - 1) * 5;
		atk = str + nowWeaponAtt;
		mis = agi * 25;
		hp = mhp = vit * 100;
		mp = mmp = intt * 20;
		nextexp = 50 * lev * lev - 50 * lev + 200;
	}

	public int getHp() {
		return hp;
	}

	public int getMhp() {
		return mhp;
	}

	public int getMp() {
		return mp;
	}

	public int getMmp() {
		return mmp;
	}

	public int getAtk() {
		return atk;
	}

	public int getMis() {
		return mis;
	}

	public int getCri() {
		return cri;
	}

	// 得到伤害
	public int getDamage(int type) {
		// A spread of up to a fifth of atk*type is added. Crits return a doubled negative value,
		// so callers can tell a crit by its sign: atk 10 at type 1 gives 8 to 12, or -16 to -24 on
		// a crit.
		int dam = MyTool.getR(-atk * type / 5, atk * type / 5);
		// 暴击
		if (isCri()) {
			return -((atk * type + dam) * 2);
		} else {
			return atk * type + dam;
		}
	}

	// 计算得到暴击
	public boolean isCri() {
		// cri acts as a per-thousand chance. A roll equal to cri still counts as a crit.
		if (MyTool.getR(0, 1000) <= cri)
			return true;
		return false;
	}

	// 人物状态
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	// 受到伤害
	public void setHurt(int hurt) {
		// isHurt stays set until a caller clears it through setIsHurt.
		this.hurtCount = hurt;
		hpDown(hurt);
		isHurt = true;
	}

	public int getHurt() {
		return hurtCount;
	}

	public void setIsHurt(boolean is) {
		isHurt = is;
	}

	public boolean getIsHurt() {
		return isHurt;
	}

	public void setHurtType(int type) {
		hurtType = type;
	}

	public int getHurtType() {
		return hurtType;
	}

	// hp减伤
	public void hpDown(int dam) {
		// Positive and negative values both lower hp by their magnitude, which matches getDamage's
		// negative crits. Unlike HP_Down, hp can go below zero and isAlive is never changed.
		if (dam < 0) {
			hp += dam;
		} else {
			hp -= dam;
		}
	}

	// mp减伤
	public void mpDown(int dam) {
		mp -= dam;
	}

	// Hp 增加
	public void hpUp(int temphp) {
		hp = (hp + temphp) > mhp ? mhp : hp + temphp;
	}

	// Mp 增加
	public void mpUp(int tempmp) {
		mp = (mp + tempmp) > mmp ? mmp : mp + tempmp;
	}

	Hurt hurt[] = new Hurt[10];

	private int cdFoot = 8;
	private int cdType = -1;

	public void setCdFoot(int cdf) {
		cdFoot = cdf;
	}

	public int getCdFoot() {
		return cdFoot;
	}

	public void setCdType(int cdt) {
		cdType = cdt;
	}

	public int getCdType() {
		return cdType;
	}

	/**
	 * 检查英雄与走近自己的距离
	 * @param ai 距离缩减系数
	 * @param herox 英雄X
	 * @param heroy 英雄Y
	 * @return=0为发起近身 =1为发起中ym =2为发起近jn =3内不攻击
	 */
	public int isNearHero(int ai,int herox,int heroy) {
		// The three squares shrink as ai grows. With ai 20, their half-widths are 80, 60 and 40,
		// so a hero 50 away on x and 10 on y returns 1. Once ai reaches 34, near3 is negative and
		// 0 can no longer be returned.
		int near1=100-ai;
		int near2=100-(ai<<1);
		int near3=100-ai*3;
		if (x-herox<=near1&&herox-x<=near1&&y-heroy<=near1&&heroy-y<=near1) {
			if (x-herox<=near2&&herox-x<=near2&&y-heroy<=near2&&heroy-y<=near2) {
				if (x-herox<=near3&&herox-x<=near3&&y-heroy<=near3&&heroy-y<=near3) {
					return 0;
				}
				else {
					return 1;
				}
			}
			else {
				return 2;
			}
		}
		return 3;
	}
	//攻击方向
	public int setAttackDir(int x,int y,int herox,int heroy) {
		// The method works from its arguments, not the sprite's fields. A tie between the
		// horizontal and vertical gaps takes the vertical branch. For example, gaps 5 and -10
		// return 0, and equal positions return 2.
		int col1=(x-herox);
		int col2=(y-heroy);
		
		if (col1>=0) {
			// 右边
			if (col1>Math.abs(col2)) {
				return 1;
			}
			else {
				if (col2>=0) {
					return 2;
				}
			}

		}
		else {
			// 左边
			if (Math.abs(col1)>Math.abs(col2)) {
				return 3;
			}
			else {
				if (col2>=0) {
					return 2;
				}
			}
		}
		return 0;
	}
	/** 当前使用技能 */
	private int hero_now_skill = -1;

	public void setHeroSkill(int num) {
		hero_now_skill = num;
	}

	public int getHeroSkill() {
		return hero_now_skill;
	}

	/** 多目标技能存储方向 */
	private int dirTemp = -1;

	public void setDirTemp(int dir) {
		dirTemp = dir;
	}

	public int getDirTemp() {
		return dirTemp;
	}

	// //////////////////////新怪物（一次性注入数值）//////////////////////////////////////////
	private int intt = 0;
	private int atk,// 攻击
			cri,// 暴击
	mis;// 闪避
	private int mhp, hp,// 血攻
	mmp, mp,// 魔攻
	exp;// 经验值
	private int nextexp = 0;
	private int level;// 敌人等级系数

	// 初始化敌人
	public void init_enemy(int lv) {
		level = lv;
		refreshEnemy(level);
	}

	// 刷新属性
	public void refreshEnemy(int lv) {
		// At lv 1, hp is 450, atk 5, exp 50 and cri 10. A boss gets hp shifted left by 3, which is
		// eight times, so 3600. The mp, mis and nextexp fields are left unchanged.
		hp = mhp = 180 * lv + 270;
		atk = 5 + (lv - 1) * 2;
		exp = lv * 50;
		cri = 10 + (lv - 1) * 5;
		if (isBoss) {
			hp = mhp = (hp << 3);
		}

	}

	// 等级上限
	private int levelMax = 30;

	private int nowWeapon = -1;// 现在使用的武器-1为近身
	private int nowWeaponAtt = 0;

	public int getNowWeapon() {
		return nowWeapon;
	}

	public void setNowWeapon(int id) {
		nowWeapon = id;
	}

	/**
	 * atk is not updated until refreshHero runs again.
	 */
	public void setNowWeaponAtt(int atk) {
		nowWeaponAtt = atk;
	}

	public void changeWeapon(int id, int newweaponatk) {
		// A weaker weapon is ignored, and an equal one is accepted. refreshHero recomputes atk,
		// but it also refills hp and mp and resets nextexp for the current level.
		if (newweaponatk < nowWeaponAtt) {
			return;
		}
		nowWeapon = id;
		nowWeaponAtt = newweaponatk;
		refreshHero(level);
	}

	private int state;
	private int hurtCount; // 伤害值
	private boolean isHurt = false;
	private int hurtType;// 受伤的类型 0、为健硕 1、为奥义

}
