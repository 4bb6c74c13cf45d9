/*
 * Holds one item definition, filled by initItem from a binary resource read through
 * DataInputStream in a fixed order of shorts, UTF strings and one boolean. The int constants
 * classify Type and FusionType. initItem sets only the fields it reads, and the rest keep their
 * initializers or zero.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public class Item {

	public int ID = 0;
	public String Name;
	public String Info;
	public String[] Info_s;

	public int DEX = 25;
	public int LCK = 10;
	public int ATT = 24;
	public int ARM = 15;
	public int HP = 10;
	public int MP = 10;
	public int Type = 0;
	public static final int DRUG = 0; // 药品
	public static final int WEAPON = 1; // 武器
	public static final int ARMO = 2; // 衣服
	public static final int SHOES = 3; // 鞋子
	public static final int OTHER = 4; // 其它
	public static final int HAT = 5; // 饰品
	public static final int MISSIONS = 6; // 其他物品，类似任务需要的物品

	public int Price = 100;
	public int FusionType; // 神刻图版的类型
	public static final int NoFusion = 0; // 不能合成
	public static final int FusionTo = 1; // 合成主体
	public static final int BeFusion = 2; // 被合成者，主要是装备
	public int FusionLimit; // 合成后的限制
	public int FusionTime; // 附加在合成后的属性补助回合，如果是枫叶类型的话，就持续多久
	public int DropLv_low; // 掉落怪物等级最小
	public int DropLv_high; // 掉落怪物等级最大
	private boolean isSell;
	public int MaterialIndex1; // 合成材料1
	public int MaterialIndex2; // 合成材料2
	public int MaterialNum1;
	public int MaterialNum2;

	public int objetLv;

	public int effecttime;
	public int replytype;
	public int replyonetime;
	public int moreexp;
	public int moremoney;
	public int targetmap;

	public int getEffecttime() {
		return effecttime;
	}

	public void setEffecttime(int effecttime) {
		this.effecttime = effecttime;
	}

	public int getMoreexp() {
		return moreexp;
	}

	public void setMoreexp(int moreexp) {
		this.moreexp = moreexp;
	}

	public int getMoremoney() {
		return moremoney;
	}

	public void setMoremoney(int moremoney) {
		this.moremoney = moremoney;
	}

	public int getReplyonetime() {
		return replyonetime;
	}

	public void setReplyonetime(int replyonetime) {
		this.replyonetime = replyonetime;
	}

	public int getReplytype() {
		return replytype;
	}

	public void setReplytype(int replytype) {
		this.replytype = replytype;
	}

	public int getTargetmap() {
		return targetmap;
	}

	public void setTargetmap(int targetmap) {
		this.targetmap = targetmap;
	}

	public void setObjetLv(int objetLv) {
		this.objetLv = objetLv;
	}

	public int getObjetLv() {
		return objetLv;
	}

	public String[] getInfo_s() {
		return Info_s;
	}

	public void setInfo_s(String[] info_s) {
		Info_s = info_s;
	}

	public void setIsSell(boolean isSell) {
		this.isSell = isSell;
	}

	public boolean getIsSell() {
		return isSell;
	}

	/**
	 * initItem appends to this instance buffer and never resets it, so initItem must run only once
	 * per Item; a second call would append onto the previous path.
	 */
	public StringBuffer INIPATH = new StringBuffer("/res/allthings/item_");

	/**
	 * Ids below 100 are zero-padded to three digits: 7 reads item_007.ini, 42 reads item_042.ini
	 * and 150 reads item_150.ini.
	 */
	public void initItem(int Id) {
		InputStream is = null;
		try {
			if (Id < 100) {
				if (Id >= 10) {
					INIPATH.append("0");
				} else {
					INIPATH.append("00");
				}
			}
			INIPATH.append(Id);
			INIPATH.append(".ini");
			is = this.getClass().getResourceAsStream(
					INIPATH.toString());
			// The resource must hold id, name, description, type, sellable flag, price, HP, MP,
			// ATT, ARM, DEX, LCK and level in this order. Any exception, including a null stream
			// for a missing resource, is printed and swallowed. Fields read before the failure
			// keep their loaded values and the rest keep their defaults.
			DataInputStream data = new DataInputStream(is);
			this.setID(data.readShort());
			this.setName(data.readUTF());
			this.setInfo(data.readUTF());
			// The description is split only here, by MyTool.clipString at width 132; calling
			// setInfo later does not refresh Info_s.
			Info_s = MyTool.clipString(Info, Main.gameFont, 132);
			this.setType(data.readShort());
			this.setIsSell(data.readBoolean());
			this.setPrice(data.readShort());
			this.setHP(data.readShort());
			this.setMP(data.readShort());
			this.setATT(data.readShort());
			this.setARM(data.readShort());
			this.setDEX(data.readShort());
			this.setLCK(data.readShort());
			objetLv = data.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// is is null when the resource was not found, and the exception that close then throws
			// is ignored as well.
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	public Item() {
	}

	/**
	 * Loads at once; the no-argument constructor leaves the field initializer values.
	 */
	public Item(int Id) {
		initItem(Id);
	}

	public void init(int pcs, int sta, int _int, int arm, int dex, int eva,
			int cri, int att, int hp, int mp, int type, int price) {
	}

	public void setInfo(String info) {
		this.Info = info;
	}

	public String getInfo() {
		return this.Info;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return this.Name;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public int getID() {
		return this.ID;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public void setPrice(int price) {
		// The price arrives as a signed short, so this maps negatives back into 0 to 65535: a
		// value read as -25536 becomes (65536 - 25536) % 65536 = 40000, while 100 stays 100.
		this.Price = (65536 + price) % 65536;
	}

	public void setMP(int mp) {
		this.MP = mp;
	}

	public void setHP(int hp) {
		this.HP = hp;
	}

	public void setFusionType(int fusionType) {
		FusionType = fusionType;
	}

	public void setFusionTime(int fusionTime) {
		FusionTime = fusionTime;
	}

	public void setFusionLimit(int fusionLimit) {
		FusionLimit = fusionLimit;
	}

	public void setDEX(int dex) {
		this.DEX = dex;
	}

	public void setATT(int att) {
		this.ATT = att;
	}

	public void setARM(int arm) {
		this.ARM = arm;
	}

	public int getFusionType() {
		return FusionType;
	}

	public int getFusionTime() {
		return FusionTime;
	}

	public int getFusionLimit() {
		return FusionLimit;
	}

	public int getType() {
		return this.Type;
	}

	public int getPrice() {
		return this.Price;
	}

	public int getMP() {
		return this.MP;
	}

	public int getHP() {
		return this.HP;
	}

	public int getDEX() {
		return this.DEX;
	}

	public int getATT() {
		return this.ATT;
	}

	public int getARM() {
		return this.ARM;
	}

	public boolean isWeapon() {
		if (this.getType() == Item.WEAPON) {
			return true;
		}

		return false;
	}

	public int getLCK() {
		return LCK;
	}

	public void setLCK(int lck) {
		LCK = lck;
	}
}
