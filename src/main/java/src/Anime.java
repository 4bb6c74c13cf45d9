/*
 * Loads one animation's data from a binary resource chosen by its id and then keeps playback state
 * for it. The constructor taking an id calls initAnime, which builds the resource path, reads the
 * fields in a fixed order with DataInputStream and hands the same stream to each Role and then
 * each Scene constructor. Each of those reads its own record, so the file layout and this reading
 * order must match. Callers then drive the scene index, start move time and bgx array through the
 * accessors.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public class Anime {

	/* id */
	private int id;

	/* 动画名称 */
	private String name;

	/* 动画简介 */
	private String info;
	
	/* 动画场景ID */
	private int mapid;
	
	/* 地图位移量 */
	private int mapbgx;
	
	/* 参与角色详细对象数组 */
	private Role[] roles;
	
	private Scene[] scenes;
	
	private int sceneIndex;
	
	private int startMoveTime;
	
	private int[] bgx;
	
	
	public Anime(){
		
	}

	/**
	 * 获取角色所在数组下标
	 */
	public int getRoleAddId(int index) {
		// Linear scan; the first role whose index matches wins. Calling this before roles is
		// loaded throws NullPointerException.
		for (int i = 0; i < roles.length; i++) {
			if (roles[i].getIndex() == index)
				return roles[i].getAddId();
		}
		// -1 means no role carries that index.
		return -1;
	}
	
	
	public Anime(int Id) {
		initAnime(Id);
		
		// Playback always starts from scene 0 after loading.
		sceneIndex = 0;
	}
	
	/**
	 * Per-instance path prefix whose trailing "0" pads one-digit ids; initAnime edits it in place.
	 */
	public StringBuffer INIPATH= new StringBuffer("/res/allthings/anime_0");
	public void initAnime(int Id) {
		InputStream is = null;
		try {
			
			
			// 两位数的ID去掉路径末尾补位的0
			if(Id>=10){
				// Id 5 gives "/res/allthings/anime_05.ini"; Id 12 drops the padding 0 and gives
				// "/res/allthings/anime_12.ini".
				INIPATH.delete(INIPATH.length()-1, INIPATH.length());
			}
			INIPATH.append(Id);
			INIPATH.append(".ini");
			
			
			is = getClass().getResourceAsStream(INIPATH.toString());
			// Fields below are read in exactly the order they sit in the file; reordering any read
			// shifts every later value.
			DataInputStream data = new DataInputStream(is);
				
				setID(Id);

				setName(data.readUTF());
				System.out.println(getId()+"\t"+getName());
				
				setInfo(data.readUTF());
				System.out.println(getId()+"\t"+getInfo());
				
				setMapid(data.readInt());
				setMapbgx(data.readInt());
				
				// Each array is preceded by its int count; every Role consumes its own bytes, so
				// roles must be read before the scene count.
				roles = new Role[data.readInt()];
				System.out.println("参与人物数量: "+roles.length);
				for (int i = 0; i < roles.length; i++) {
					System.out.println("-------------role------------");
					roles[i] = new Role(data);

				}
				scenes = new Scene[data.readInt()];
				System.out.println("分镜头数量: "+scenes.length);
				
				for (int i = 0; i < scenes.length; i++) {
					System.out.println("-------------scenes------------");
					scenes[i]=new Scene(data);
					
				}
				
			
		} catch (Exception ex) {
			// A read failure is only printed; fields read so far keep their new values and the
			// rest keep their old ones.
			ex.printStackTrace();
		} finally {
			try {
				// If the resource is missing, is is null and the resulting exception is swallowed
				// by the empty catch.
				is.close();
			} catch (Exception ex) {
			}
		}
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMapbgx() {
		return mapbgx;
	}

	public void setMapbgx(int mapbgx) {
		this.mapbgx = mapbgx;
	}

	public int getMapid() {
		return mapid;
	}

	public void setMapid(int mapid) {
		this.mapid = mapid;
	}

	public Role[] getRoles() {
		return roles;
	}

	public void setRoles(Role[] roles) {
		this.roles = roles;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public void setID(int aID) {
		this.id = aID;
	}

	public void setInfo(String info) {
		// A null description is stored as an empty string.
		if (info == null) {
			info = "";
		}
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name.trim();
	}

	public Scene[] getScenes() {
		return scenes;
	}

	public void setScenes(Scene[] scenes) {
		this.scenes = scenes;
	}
	
	/**
	 * @param sceneIndex the amount to add to sceneIndex
	 */
	public void addSceneIndex(int sceneIndex) {
		// The amount may be negative to step back.
		this.sceneIndex += sceneIndex;
	}
	
	public void addSceneIndex() {
		addSceneIndex(1);
	}

	/**
	 * @param sceneIndex the sceneIndex to set
	 */
	public void setSceneIndex(int sceneIndex) {
		this.sceneIndex = sceneIndex;
	}
	
	/**
	 * @return the sceneIndex
	 */
	public int getSceneIndex() {
		return sceneIndex;
	}

	/**
	 * @param startMoveTime the startMoveTime to set
	 */
	public void setStartMoveTime(int startMoveTime) {
		this.startMoveTime = startMoveTime;
	}

	/**
	 * @return the startMoveTime
	 */
	public int getStartMoveTime() {
		return startMoveTime;
	}

	/**
	 * @param bgx the bgx to set
	 */
	public void setBgx(int[] bgx) {
		this.bgx = bgx;
	}

	/**
	 * @return the bgx
	 */
	public int[] getBgx() {
		return bgx;
	}
	
	
	/**
	 * @param bgx the values to copy into a new bgx array
	 */
	public void setBgxD(int[] bgx) {
		// Copies the values, so later edits to the caller's array don't reach this one, unlike
		// setBgx, which keeps the caller's reference.
		this.bgx = new int[bgx.length];
		for(int i=0; i < bgx.length; i++){
			this.bgx[i]=bgx[i];
		}
	}

	
}
