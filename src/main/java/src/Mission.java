/*
 * Holds one quest. initMission reads its definition from a binary resource in a fixed order, and
 * setState, the Quantity up methods and setSubmit then carry its progress. The description is
 * split once at load into infos, while each dialog is stored whole and split with
 * MyTool.clipString at rowWidth every time its getter is called. copyFrom duplicates a loaded
 * definition into another instance without reading the resource again.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public class Mission {

	private int Id;
	private int Lv;
	private String name;
	public String info;
	public String infos[];
	private int type;
	public static final int SENDMESSAGE = 0;
	public static final int COLLECT = 1;
	public static final int COMBAT = 2;
	/**
	 * initMission does not load state, so a new Mission holds 0 until setState is called, and 0
	 * equals GETED rather than UNGET.
	 */
	private int state;
	public static final int UNGET = -1;
	public static final int GETED = 0;
	public static final int PARTLY = 1;
	public static final int FINISH = 2;
	public static final int SUBMIT = 3;
	private int npc_Id_get;
	private int npc_Id_submit;
	private int Exp;
	private int Money;
	private int ItemId;
	private int ItemQua;
	private int EquipId;
	private int EquipQua;
	private int WeaponId;
	private int WeaponQua;

	private int[] basicMission;

	public int[] getBasicMission() {
		return basicMission;
	}

	public void setBasicMission(int[] basicMission) {
		this.basicMission = basicMission;
	}

	public void setWeaponQua(int weaponQua) {
		WeaponQua = weaponQua;
	}

	public void setWeaponId(int weaponId) {
		WeaponId = weaponId;
	}

	public void setItemQua(int itemQua) {
		ItemQua = itemQua;
	}

	public void setItemId(int itemId) {
		ItemId = itemId;
	}

	public void setEquipQua(int equipQua) {
		EquipQua = equipQua;
	}

	public void setEquipId(int equipId) {
		EquipId = equipId;
	}

	public int getWeaponQua() {
		return WeaponQua;
	}

	public int getWeaponId() {
		return WeaponId;
	}

	public int getEquipQua() {
		return EquipQua;
	}

	public int getItemQua() {
		return ItemQua;
	}

	public int getItemId() {
		return ItemId;
	}

	public int getEquipId() {
		return EquipId;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public int getMoney() {
		return Money;
	}

	public void setLv(int lv) {
		Lv = lv;
	}

	public int getLv() {
		return Lv;
	}

	/**
	 * This is static and public, so changing it affects every later dialog split for all missions
	 * but not infos already stored; each getter builds a new array on every call.
	 */
	public static int rowWidth = 110;
	private boolean IsElite;
	private int quantity1;
	private int quantity2;
	private int index1;
	private int index2;
	private boolean IsSubmit;

	public String[] getAcceptDialog() {
		return MyTool.clipString(acceptDialog, Main.gameFont, rowWidth);
	}

	private String acceptDialog;

	public String[] getUncompletedDialog() {
		return MyTool.clipString(uncompletedDialog, Main.gameFont, rowWidth);
	}

	private String uncompletedDialog;

	public String[] getCompleteDialog() {
		return MyTool.clipString(completeDialog, Main.gameFont, rowWidth);
	}

	private String completeDialog;

	public void setUncompletedDialog(String uncompletedDialog) {
		this.uncompletedDialog = uncompletedDialog;
	}

	public void setCompleteDialog(String completeDialog) {
		this.completeDialog = completeDialog;
	}

	public void setAcceptDialog(String acceptDialog) {
		this.acceptDialog = acceptDialog;
	}

	public Mission() {
	}

	public Mission(int Id) {
		initMission(Id);
		// This runs after loading, so even a failed load leaves the flag false.
		IsSubmit = false;
	}

	/**
	 * initMission appends to this instance buffer and never resets it, so initMission must run
	 * only once per instance.
	 */
	public StringBuffer INIPATH = new StringBuffer("/res/allthings/mission_0");

	public void initMission(int Id) {
		InputStream is = null;
		try {
			// For two-digit ids the trailing 0 is dropped, so 5 reads mission_05.ini, 12 reads
			// mission_12.ini and 123 reads mission_123.ini.
			if (Id >= 10) {
				INIPATH.delete(INIPATH.length() - 1, INIPATH.length());
			}
			INIPATH.append(Id);
			INIPATH.append(".ini");
			is = this.getClass().getResourceAsStream(
					INIPATH.toString());
			DataInputStream data = new DataInputStream(is);
			this.setId(data.readShort()); // ID
			this.setName(data.readUTF()); // 名字
			this.setInfo(data.readUTF()); // 任务描述
			this.setInfos(MyTool.clipString(this.getInfo(), Main.gameFont,
					rowWidth));
			this.setAcceptDialog(data.readUTF());
			this.setUncompletedDialog(data.readUTF());
			this.setCompleteDialog(data.readUTF());
			this.setElite(data.readBoolean());
			this.setType(data.readShort()); // 任务类型
			this.setLv(data.readShort()); // 任务等级
			this.setNpc_Id_get(data.readShort()); // 领取任务的NPCID
			this.setNpc_Id_submit(data.readShort()); // 提交任务的NPCID
			this.setExp(data.readShort()); // 任务经验值
			this.setMoney(data.readShort()); // 任务金钱
			this.setIndex1(data.readShort()); // 道具1种类
			this.setIndex2(data.readShort()); // 道具2种类
			this.setQuantity1(data.readShort()); // 道具1数量
			this.setQuantity2(data.readShort()); // 道具2数量
			this.setItemId(data.readShort()); // 物品提交的ID
			this.setItemQua(data.readShort()); // 物品提交的数量
			this.setEquipId(data.readShort()); // 装备提交的ID
			this.setEquipQua(data.readShort()); // 装备提交的数量
			this.setWeaponId(data.readShort()); // 奖励武器的ID
			this.setWeaponQua(data.readShort()); // 奖励武器的数量
			// The list length is stored as a short followed by exactly that many short entries; a
			// shorter resource throws here, and basicMission is left as an array with trailing
			// zeros.
			basicMission = new int[data.readShort()];
			for (int i = 0; i < basicMission.length; i++) {
				basicMission[i] = data.readShort();
			}
		} catch (Exception e) {
			// A missing or truncated resource ends up here. Fields read before the failure stay
			// set, and the rest keep zero or null, including infos if the failure came before it
			// was built.
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * infos is shared by reference. info, state, IsSubmit and basicMission are not copied, so the
	 * target keeps its own values for them, and getInfos(int) on the target splits the target's
	 * own info.
	 */
	public void copyFrom(Mission source) {
		this.Id = source.Id;
		this.Lv = source.Lv;
		this.name = source.name;
		this.type = source.type;
		this.infos = source.infos;
		this.setNpc_Id_get(source.npc_Id_get);
		this.setNpc_Id_submit(source.npc_Id_submit);
		this.setExp(source.Exp);
		this.setMoney(source.Money);
		this.setElite(source.IsElite);
		this.setIndex1(source.index1);
		this.setIndex2(source.index2);
		this.setQuantity1(source.quantity1);
		this.setQuantity2(source.quantity2);
		this.setItemId(source.ItemId);
		this.setItemQua(source.ItemQua);
		this.setEquipId(source.EquipId);
		this.setEquipQua(source.EquipQua);
		this.setWeaponId(source.WeaponId);
		this.setWeaponQua(source.WeaponQua);
		this.setAcceptDialog(source.acceptDialog);
		this.setUncompletedDialog(source.uncompletedDialog);
		this.setCompleteDialog(source.completeDialog);

	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}

	public int getIndex2() {
		return index2;
	}

	public void setIndex1(int index1) {
		this.index1 = index1;
	}

	public int getIndex1() {
		return index1;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSubmit() {
		return IsSubmit;
	}

	public void setSubmit(boolean isSubmit) {
		IsSubmit = isSubmit;
	}

	public void setQuantity2(int quantity2) {
		this.quantity2 = quantity2;
	}

	/**
	 * Adds with no cap or target check, and a negative argument lowers the count.
	 */
	public void Quantity2Up(int quantity2) {
		this.quantity2 += quantity2;
	}

	public void Quantity2Up() {
		this.quantity2++;
	}

	public int getQuantity2() {
		return quantity2;
	}

	public void Quantity1Up(int quantity1) {
		this.quantity1 += quantity1;
	}

	public void Quantity1Up() {
		this.quantity1++;
	}

	public void setQuantity1(int quantity1) {
		this.quantity1 = quantity1;
	}

	public int getQuantity1() {
		return quantity1;
	}

	public void setElite(boolean isElite) {
		IsElite = isElite;
	}

	public boolean isElite() {
		return IsElite;
	}

	public void setExp(int exp) {
		Exp = exp;
	}

	public int getExp() {
		return Exp;
	}

	public void setNpc_Id_submit(int npc_Id_submit) {
		this.npc_Id_submit = npc_Id_submit;
	}

	public void setNpc_Id_get(int npc_Id_get) {
		this.npc_Id_get = npc_Id_get;
	}

	public int getNpc_Id_submit() {
		return npc_Id_submit;
	}

	public int getNpc_Id_get() {
		return npc_Id_get;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getId() {
		return this.Id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String[] getInfos() {
		return infos;
	}

	/**
	 * Splits info at the given width on each call, apart from the infos array stored at rowWidth.
	 */
	public String[] getInfos(int r) {
		return MyTool.clipString(this.getInfo(), Main.gameFont, r);
	}

	public void setInfos(String[] info) {
		this.infos = info;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
