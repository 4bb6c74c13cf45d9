/*
 * Describes one monster spawn area and drives its spawning. load fills the saved settings from a
 * stream of shorts, while refreshCount, isOnline and isStart are runtime-only and start at their
 * defaults. Each call to AddRefreshCount advances the counter. Once refreshGap calls have
 * accumulated, it returns a monster type picked at random from the first refreshTypeNum entries of
 * refreshType; otherwise it returns -1. refreshTime counts down on each pick, and getX and getY
 * return a random point inside the area.
 */
package src;

import java.io.DataInputStream;

public class RefreshRect {
	public static final int DATA_LENGTH = 1;

	public static final int RECT_BASE = 0;// 基本刷怪点
	
	/**
	 * Display names indexed by type; the only entry is for RECT_BASE, so getName works only for
	 * type 0.
	 */
	public static final String[] NAMES = { "基本刷怪点" };
	
	private int id; // 编号
	private int type; // 刷怪点类型
	/**
	 * getRefreshTypeM draws an index from 0 to refreshTypeNum - 1, so this value must be 1 to 3 to
	 * stay inside the three-slot array.
	 */
	private int refreshTypeNum; //出怪编号个数
	private int[] refreshType = new int[3]; // 怪物堆
	/**
	 * Remaining spawns: each pick lowers a positive value by one, while a negative value is left
	 * as it is and never turns the point offline.
	 */
	private int refreshTime; // 刷怪次数
	/**
	 * AddRefreshCount returns a type on every refreshGap-th call and -1 otherwise. Example: with a
	 * gap of 3, calls one and two return -1, and the third returns a type and resets the counter.
	 */
	private int refreshGap; // 距离下次刷怪多少回合
	private int refreshMode; // 刷怪模式
	private int refreshCondition;// 刷怪条件
	public int left; // 区域范围
	public int top;
	public int width;
	public int height;
	// 以下为运行时使用的临时数据，不保存
	private int refreshCount; // 刷怪计数器
	private boolean isOnline; // 是否开启刷怪
	private boolean isStart; // 是否已经开始出怪

	// 刷怪循环调用的方法
	public int AddRefreshCount() {
		// 增加刷怪计数器
		setRefreshCount(getRefreshCount() + 1);

		// 判断刷怪条件
		if (getRefreshCount() >= getRefreshGap()) {
			// 重置刷怪计数器
			setRefreshCount(0);
			// 取得该刷怪点对应的怪物
			return getRefreshTypeMD();
		} else
			return -1;
	}
	
	// 取得要刷的怪物
	public int getRefreshTypeMD() {
		// 判断刷怪次数是否够
		if (getRefreshTime() > 0)
			// 减少刷怪次数
			setRefreshTime(getRefreshTime() - 1);
		else if (getRefreshTime() == 0)
			// 刷怪结束
			setIsOnline(false);
		// A type is returned even on the call that turns the point offline. Example: refreshTime 2
		// yields picks on three calls, and the third one sets isOnline to false.
		return getRefreshTypeM();
	}

	// 取得要刷的怪物
	public int getRefreshTypeM() {
		// 基于怪物堆中随机取值
		return refreshType[MyTool.getR(0, refreshTypeNum - 1)];
	}

	// 刷怪条件
	public int getRefreshCondition() {
		return refreshCondition;
	}

	public void setRefreshCondition(int refreshCondition) {
		this.refreshCondition = refreshCondition;
	}

	// 刷怪次数
	public int getRefreshTime() {
		return refreshTime;
	}

	// 刷怪点名称
	public String getName() {
		return NAMES[type];
	}

	// 刷怪间隔
	public int getRefreshGap() {
		return refreshGap;
	}

	public void setRefreshGap(int refreshGap) {
		this.refreshGap = refreshGap;
	}

	// 刷怪模式
	public int getRefreshMode() {
		return refreshMode;
	}

	public void setRefreshMode(int refreshMode) {
		this.refreshMode = refreshMode;
	}

	/**
	 * Reads twelve big-endian shorts in this order: type count, spawn count, left, top, width,
	 * height, gap, mode and condition, then exactly three monster types whatever refreshTypeNum
	 * says. id, type and the runtime fields are not read here.
	 */
	public void load(DataInputStream in) throws Exception {
		//加载此类型刷怪点刷新的出怪列表个数
		this.refreshTypeNum = in.readShort();
		// 刷怪次数
		this.refreshTime = in.readShort();
		// 刷怪点位置
		this.left = in.readShort();
		this.top = in.readShort();
		// 刷怪范围大小
		this.width = in.readShort();
		this.height = in.readShort();
		// 刷怪间隔
		this.refreshGap = in.readShort();
		// 刷怪模式
		this.refreshMode = in.readShort();
		// 刷怪条件
		this.refreshCondition = in.readShort();
		// 刷出来的怪物类型
		for (int i = 0; i < refreshType.length; i++) {
			this.refreshType[i] = in.readShort();
		}
	}

	public int getRefreshTypeNum() {
		return refreshTypeNum;
	}

	public void setRefreshTypeNum(int refreshTypeNum) {
		this.refreshTypeNum = refreshTypeNum;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int[] getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int[] refreshType) {
		this.refreshType = refreshType;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * A random x from left to left + width inclusive; with left 10 and width 20 the result lies in
	 * 10..30. getY does the same vertically.
	 */
	public int getX() {
		return left + MyTool.getR(0, getWidth());
	}

	public int getY() {
		return top + MyTool.getR(0, getHeight());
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

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
}
