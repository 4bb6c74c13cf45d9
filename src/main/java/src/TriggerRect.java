/*
 * Holds one rectangular trigger region along with its animation, mission, item, monster and level
 * values and four trigger flags. An instance is built from coordinates, filled through setters, or
 * read in one pass from a binary stream by load. clearData resets it so the same object can be
 * reused before the next load.
 */
package src;

import java.io.DataInputStream;

public class TriggerRect {
	public static final int DATA_LENGTH = 1;
	//事件类型
	public static final int RECT_BASE = 0; 
	
	/**
	 * NAMES has a single entry, so getName resolves only type 0 (RECT_BASE); any other type,
	 * including the -1 left by clearData, throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] NAMES={
		"基本触发",
	};
	
	public int left;
	public int top;
	public int width;
	public int height;
	
	private int id;
	
	//触发状态
	private boolean[] isTrigger=new boolean[4];
	
	private int type;
	
	
	private int animeID;
	private int missionId;
	
	private boolean isOk;
	
	private int lv;
	
	private int lvx;
	
	//等级
	public static final int LV_BE=0;
	public static final int LV_B=1;
	public static final int LV_E=2;
	public static final int LV_S=3;
	public static final int LV_SE=4;
	
	private int itemId;
	
	private int itemNum;
	
	/**
	 * Starts at -1, and the coordinate constructor leaves it there, just as it leaves itemNum at 0
	 * and isOk at false.
	 */
	private int monsterId = -1;
	
	private int animeIDpre = -1;
	
	/**
	 * @return the lv
	 */
	public int getLv() {
		return lv;
	}

	/**
	 * @param lv the lv to set
	 */
	public void setLv(int lv) {
		this.lv = lv;
	}

	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public TriggerRect(){
		
	}
	
	public TriggerRect(int id,int type,int left,int top,int width,int height){
		this.id=id;
		this.left=left;
		this.top=top;
		this.width=width;
		this.height=height;
		this.type=type;
		animeID=0;
		missionId=0;
		lv=0;
		lvx=0;
		itemId=0;
		animeIDpre=-1;
	}
	
	public int getID(){
		return id;
	}
	
	public void setID(int id){
		this.id=id;
	}
	
	public int getType(){
		return type;
	}
	
	public String getName(){
		return NAMES[type];
	}
	
	public int getAnimeID(){
		return animeID;
	}
	
	public void setAnimeID(int animeID){
		this.animeID=animeID;
	}
	
	public int getMissionId(){
		return missionId;
	}
	
	public void setMissionId(int missionId){
		this.missionId=missionId;
	}
	
	/**
	 * Every numeric field becomes -1 and every flag false; the trigger array is cleared in place,
	 * so a caller holding it from getIsTrigger sees the reset.
	 */
	public void clearData(){
		id=-1;
		type=-1;
		left=-1;
		top=-1;
		width=-1;
		height=-1;
		animeID=-1;
		missionId=-1;
		isOk=false;
		lv=-1;
		lvx=-1;
		itemId=-1;
		itemNum=-1;
		for(int i=0;i<isTrigger.length;++i){
			isTrigger[i]=false;
		}
		monsterId = -1;
		animeIDpre = -1;
	}
	
	
	/**
	 * Reads a fixed 33-byte record in exactly this order: eight shorts (16 bytes), one boolean,
	 * three shorts, four trigger booleans, then monsterId, lvx and animeIDpre; reordering any read
	 * shifts every later field. readShort sign-extends, so -1 survives as a marker.
	 */
	public void load(DataInputStream in) throws Exception {
		id=in.readShort();
		type=in.readShort();
		left=in.readShort();
		top=in.readShort();
		width=in.readShort();
		height=in.readShort();
		animeID=in.readShort();
		missionId = in.readShort();
		isOk=in.readBoolean();
		lv=in.readShort();
		itemId = in.readShort();
		itemNum = in.readShort();
		// Reads as many booleans as the array holds, so an array replaced through setIsTrigger
		// changes how many bytes the record uses.
		for(int i=0;i<isTrigger.length;++i){
			isTrigger[i]=in.readBoolean();
		}
		monsterId = in.readShort();
		lvx=in.readShort();
		animeIDpre = in.readShort();
	}
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isOk() {
		return isOk;
	}

	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}

	/**
	 * Returns the live array, not a copy, so caller writes change this trigger.
	 */
	public boolean[] getIsTrigger() {
		return isTrigger;
	}

	public void setIsTrigger(boolean[] isTrigger) {
		this.isTrigger = isTrigger;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * @return the monsterId
	 */
	public int getMonsterId() {
		return monsterId;
	}

	/**
	 * @param monsterId the monsterId to set
	 */
	public void setMonsterId(int monsterId) {
		this.monsterId = monsterId;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the lvx
	 */
	public int getLvx() {
		return lvx;
	}

	/**
	 * @param lvx the lvx to set
	 */
	public void setLvx(int lvx) {
		this.lvx = lvx;
	}

	/**
	 * @return the animeIDpre
	 */
	public int getAnimeIDpre() {
		return animeIDpre;
	}

	/**
	 * @param animeIDpre the animeIDpre to set
	 */
	public void setAnimeIDpre(int animeIDpre) {
		this.animeIDpre = animeIDpre;
	}
}
