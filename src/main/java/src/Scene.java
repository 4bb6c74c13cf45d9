/*
 * Decodes one scripted step from a binary stream and keeps it for playback code, which uses the
 * accessors. The constructor reads a common header of id, step type and black-background flag,
 * then a payload chosen by the type; for action steps a second code picks among twelve payload
 * layouts. Fields that the step's layout doesn't use keep Java defaults of zero, false or null.
 * Several fields are shared between layouts, such as talk, talkId, blackTime and nextMapId.
 * Role-move steps also build MonsterMove entries and record the longest of their durations in
 * moveTime, which downMoveTime then counts down.
 */
package src;

import java.io.DataInputStream;

class Scene {

    private int sceneID; // 场景Id
    private int type; // 场景类型
    /**
     * TYPES and TYPE_NAMES are parallel tables indexed by the S_ constants below, so
     * TYPE_NAMES[S_END] labels an end step; adding a type means extending both arrays and the
     * constructor switch.
     */
    public final static int TYPES[] = {0, 1, 2, 3, 4, 5, 6};
    public final static String TYPE_NAMES[] = {"对话", "提示", "开始", "加载", "结束", "动作", "待定"};
    public static final int S_TALK = 0;
    public static final int S_TIP = 1;
    public static final int S_START = 2;
    public static final int S_LOADING = 3;
    public static final int S_END = 4;
    public static final int S_ACTION = 5;
    public static final int S_OTHER = 6;

    /**
     * Read only for S_END steps.
     */
    private int endType;
    // 对话
    private String name; // 说话人名字
    private String talk; // 对话内容
    private int talkId; // 关联的Talk中该对话 的ID

    private boolean isBlack; // 整个场景的背景是否为黑背景

    // 动作 Action
    private int actionType;
    /**
     * Parallel tables indexed by the A_ constants; ACTTYPE_NAMES[i] labels action code i, and both
     * arrays have twelve entries, matching codes 0 to 11.
     */
    public final static int ACTTYPES[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    public final static String ACTTYPE_NAMES[] = {"人物移动", "人物改变动作", "人物出现（消失）", "屏幕滚动",
        "提示获得物品", "黑屏", "提示获取任务", "场景切换", "开启小游戏", "进入飞行模式", "人物变身", "玩家操作"};
    public static final int A_ROLEMOVE = 0; // 人物移动
    public static final int A_ROLESETACTION = 1; // 人物改变动作
    public static final int A_ROLEINOROUT = 2; // 人物出现（消失）
    public static final int A_CAMMOVE = 3; // 屏幕滚动
    public static final int A_GETSOMETHING = 4; // 提示获得物品
    public static final int A_BLACKSCREEN = 5; // 黑屏一定时间
    public static final int A_GETMISSION = 6; // 提示获取任务
    public static final int A_CHANGEMAP = 7; // 场景切换
    public static final int A_MINIGAME = 8; // 开启小游戏
    public static final int A_FLYMODE = 9; // 进入飞行模式
    public static final int A_CHANGEBODY = 10; // 人物变身
    public static final int A_PLAYERCONTROL = 11; // 玩家控制

    /**
     * For role-move steps, the largest move time among its MonsterMove entries; stays 0 when there
     * are none.
     */
    private int moveTime;

    private int newAction;
    private int newActionFrame;
    private int newActionDir;

    private boolean isIn; // 人物出现或消失
    private int inoutX, inoutY;

    private int camMoveSpeed; // 屏幕滚动 速度
    private int camMoveTime; // 屏幕滚动 持续时间

    private boolean isGetItem; // 是否获得此物品 还是失去此物品
    private int itemId; // 获得或失去的物品ID
    private int itemNum; // 对应物品的个数
    private String getItemTip; // 获得或失去的物品提示POP

    private int blackTime; // 黑屏的持续时间

    private boolean isGetMission; // 是否获得此任务 还是完成此任务
    private int missionId; // 获得或完成的任务ID
    private String getMissionTip; // 获得或完成的任务提示POP

    private int nextMapId; // 跳转到哪一个地图上
    private int nextMapEId; // 跳转到某地图的某入口的外侧

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private boolean isMiniGame;
    private boolean isFlyMode; // 是否设置为飞行模式

    private boolean isChangeBody; // 是否是人物变身

    private int TutorialIndex; // 新手教程
    /**
     * Built only for role-move steps with a positive count; otherwise null, so callers must check
     * before iterating.
     */
    private MonsterMove monsterMoves[];

    /**
     * getID and setID reach the same sceneID field as getSceneID and setSceneID.
     */
    public int getID() {
        return sceneID;
    }

    public void setID(int id) {
        this.sceneID = id;
    }

    /**
     * The stream layout is strict: sceneID as a short, type as a short, isBlack as a boolean, then
     * the payload chosen by type, each field read in exactly the order below. A wrong type code or
     * payload shape shifts every later read, and running out of bytes throws EOFException. Type
     * codes outside 0 to 6 read no payload.
     */
    public Scene(DataInputStream in) throws Exception {
        System.out.println();
        // readShort returns a signed short, so ids above 32767 arrive negative.
        sceneID = in.readShort();
        System.out.println("sceneID_" + sceneID);
        type = in.readShort();
        // isBlack is read before the type switch, so every step type carries it.
        isBlack = in.readBoolean();
        switch (type) {
            case S_TALK:
                System.out.println("TALK");
                // readUTF expects a two-byte length followed by modified UTF-8 bytes.
                talk = in.readUTF();
                System.out.println("talk:        " + talk);
                talkId = in.readShort();
                System.out.println("talkId:      " + talkId);
                break;
            case S_TIP:
                System.out.println("TIP");
                // Tip text goes into the same talk field that talk steps use.
                talk = in.readUTF();
                System.out.println("talk:        " + talk);
                // Tip steps store their duration in the same blackTime field that A_BLACKSCREEN
                // uses.
                blackTime = in.readShort();
                System.out.println("blackTime:   " + blackTime);
                break;
            case S_START:
                System.out.println("START");
                break;
            case S_LOADING:
                System.out.println("LOAD");
                break;
            case S_END:
                System.out.println("END");
                // End steps reuse the actionType and nextMapId fields and read three shorts in the
                // order actionType, endType, nextMapId.
                actionType = in.readShort();
                System.out.println("actionType:  " + actionType);
                endType = in.readShort();
                System.out.println("endType:     " + endType);
                nextMapId = in.readShort();
                System.out.println("nextMapId:   " + nextMapId);
                break;
            case S_ACTION:
                System.out.println("ACTION");
                // Action steps read a second short that selects one of the payload layouts below.
                actionType = in.readShort();
                System.out.println("actionType:  " + actionType);
                // Action types outside 0 to 11 read nothing further. A_CHANGEBODY reads nothing
                // either and never sets isChangeBody.
                switch (getActionType()) {
                    case A_ROLEMOVE:
                        // The count is read even when zero or negative; in that case no
                        // MonsterMove records follow and monsterMoves stays null.
                        int count = in.readShort();
                        if (count > 0) {
                            monsterMoves = new MonsterMove[count];
                            // Each MonsterMove reads its own record from the same stream, so the
                            // records must follow the count back to back. moveTime keeps the
                            // maximum: move times 30, 50 and 20 leave it at 50.
                            for (int i = 0; i < monsterMoves.length; i++) {
                                monsterMoves[i] = new MonsterMove();
                                monsterMoves[i].load(in);
                                if (moveTime < monsterMoves[i].getMoveTime()) {
                                    moveTime = monsterMoves[i].getMoveTime();
                                }
                            }
                        }

                        break;
                    case A_ROLESETACTION:
                        // Role action changes share talkId with talk steps; four shorts follow in
                        // the order talkId, newAction, newActionFrame, newActionDir.
                        talkId = in.readShort();
                        System.out.println("talkid\t" + getSceneID() + "\t" + getTalkId());
                        newAction = in.readShort();
                        newActionFrame = in.readShort();
                        newActionDir = in.readShort();
                        break;
                    case A_ROLEINOROUT:
                        talkId = in.readShort();
                        System.out.println("\t" + getSceneID() + "\t" + getTalkId());
                        // After talkId, the layout is a boolean for appearing or vanishing, then x
                        // and y as shorts.
                        isIn = in.readBoolean();
                        inoutX = in.readShort();
                        inoutY = in.readShort();
                        inoutX = inoutX * 240 / 240;
                        inoutY = inoutY * 320 / 320;
                        break;
                    case A_CAMMOVE:
                        // Speed is read before duration.
                        camMoveSpeed = in.readShort();
                        camMoveTime = in.readShort();
                        camMoveSpeed = camMoveSpeed * 240 / 240;
                        break;
                    case A_GETSOMETHING:
                        // Item layout: a boolean for gaining or losing, the item id and count as
                        // shorts, then a UTF tip string.
                        isGetItem = in.readBoolean();
                        itemId = in.readShort();
                        itemNum = in.readShort();
                        getItemTip = in.readUTF();
                        break;
                    case A_BLACKSCREEN:
                        blackTime = in.readShort();
                        break;
                    case A_GETMISSION:
                        isGetMission = in.readBoolean();
                        missionId = in.readShort();
                        getMissionTip = in.readUTF();
                        break;
                    case A_CHANGEMAP:
                        // Map change reads the target map id first and then the entrance id.
                        nextMapId = in.readShort();
                        nextMapEId = in.readShort();
                        break;
                    case A_MINIGAME:
                        isMiniGame = in.readBoolean();
                        break;
                    case A_FLYMODE:
                        // Fly mode also carries a map id, stored in the nextMapId field that
                        // A_CHANGEMAP and S_END use.
                        isFlyMode = in.readBoolean();
                        nextMapId = in.readShort();
                        break;
                    case A_PLAYERCONTROL:
                        TutorialIndex = in.readShort();
                        break;
                    case A_CHANGEBODY:

                        break;
                }
                break;
            case S_OTHER:
                System.out.println("OTHER");
                break;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires setName first: the constructor never sets name, and trim on null throws
     * NullPointerException. Leading and trailing whitespace is dropped from the returned text.
     */
    public String toString() {
        return name.trim();
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public int getBlackTime() {
        return blackTime;
    }

    public void setBlackTime(int blackTime) {
        this.blackTime = blackTime;
    }

    public int getCamMoveSpeed() {
        return camMoveSpeed;
    }

    public void setCamMoveSpeed(int camMoveSpeed) {
        this.camMoveSpeed = camMoveSpeed;
    }

    public int getCamMoveTime() {
        return camMoveTime;
    }

    public void setCamMoveTime(int camMoveTime) {
        this.camMoveTime = camMoveTime;
    }

    public String getGetItemTip() {
        return getItemTip;
    }

    public void setGetItemTip(String getItemTip) {
        this.getItemTip = getItemTip;
    }

    public String getGetMissionTip() {
        return getMissionTip;
    }

    public void setGetMissionTip(String getMissionTip) {
        this.getMissionTip = getMissionTip;
    }

    public int getInoutX() {
        return inoutX;
    }

    public void setInoutX(int inoutX) {
        this.inoutX = inoutX;
    }

    public int getInoutY() {
        return inoutY;
    }

    public void setInoutY(int inoutY) {
        this.inoutY = inoutY;
    }

    public boolean isChangeBody() {
        return isChangeBody;
    }

    public void setChangeBody(boolean isChangeBody) {
        this.isChangeBody = isChangeBody;
    }

    public boolean isFlyMode() {
        return isFlyMode;
    }

    public void setFlyMode(boolean isFlyMode) {
        this.isFlyMode = isFlyMode;
    }

    public boolean isGetItem() {
        return isGetItem;
    }

    public void setGetItem(boolean isGetItem) {
        this.isGetItem = isGetItem;
    }

    public boolean isGetMission() {
        return isGetMission;
    }

    public void setGetMission(boolean isGetMission) {
        this.isGetMission = isGetMission;
    }

    public boolean isIn() {
        return isIn;
    }

    public void setIn(boolean isIn) {
        this.isIn = isIn;
    }

    public boolean isMiniGame() {
        return isMiniGame;
    }

    public void setMiniGame(boolean isMiniGame) {
        this.isMiniGame = isMiniGame;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public int getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    /**
     * Subtracts elapsed time from the remaining move time; nothing clamps it, so it can go below
     * zero, and callers decide when the move is done.
     */
    public void downMoveTime(int dtime) {
        this.moveTime -= dtime;
    }

    public int getNewAction() {
        return newAction;
    }

    public void setNewAction(int newAction) {
        this.newAction = newAction;
    }

    public int getNewActionDir() {
        return newActionDir;
    }

    public void setNewActionDir(int newActionDir) {
        this.newActionDir = newActionDir;
    }

    public int getNewActionFrame() {
        return newActionFrame;
    }

    public void setNewActionFrame(int newActionFrame) {
        this.newActionFrame = newActionFrame;
    }

    public int getNextMapId() {
        return nextMapId;
    }

    public void setNextMapId(int nextMapId) {
        this.nextMapId = nextMapId;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getTutorialIndex() {
        return TutorialIndex;
    }

    public void setTutorialIndex(int tutorialIndex) {
        TutorialIndex = tutorialIndex;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    /**
     * Returns the internal array, not a copy; null when the step read no moves.
     */
    public MonsterMove[] getMonsterMoves() {
        return monsterMoves;
    }

    public void setMonsterMoves(MonsterMove[] monsterMoves) {
        this.monsterMoves = monsterMoves;
    }

    public int getNextMapEId() {
        return nextMapEId;
    }

    public void setNextMapEId(int nextMapEId) {
        this.nextMapEId = nextMapEId;
    }
}
