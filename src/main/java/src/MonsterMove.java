/*
 * Describes one scripted movement of a map character: the action and direction while moving, the
 * remaining move time, speeds along the map axes, and the action and direction to switch to at the
 * end. load fills every field except objIndex from eleven shorts in a fixed order. copyFrom and
 * copyData both transfer movement state between instances; copyFrom also takes the source's roleID
 * and index, while copyData keeps the receiver's own. clearData zeroes the same set of fields
 * copyData writes. objIndex changes only through its setter and is never copied, cleared or
 * loaded.
 */
package src;

import java.io.DataInputStream;

class MonsterMove
{
    private int roleID;//怪物ID
    private int moveAction;//怪物移动时的动作
    private int moveDir;//怪物移动的方向
    private int moveEndAction;//怪物移动结束时的动作
    private int moveTime;//怪物移动到某处的移动时间
    private int moveSpeedOY;//怪物移动的速度
    private int moveSpeedX;//移动时相对于地图X坐标的移动速度
    private int moveSpeedY;//移动时相对于地图Y坐标的移动速度
    private int index;//怪物移动索引
    private int newActionFrame;//怪物进行某个移动动作时，进入另一个动作的帧的序列换
    private int newActionDir;//移动结束时的方向
    private int objIndex;//移动目标的索引

    public MonsterMove() {
    }

    /**
     * Builds the copy via copyFrom, so objIndex starts at 0 rather than at the source's value.
     */
    public MonsterMove(MonsterMove src) {
        this.copyFrom(src);
    }

    // left 和 top 参数未被使用
    public MonsterMove(MonsterMove src, int left, int top) {
        this.copyFrom(src);
    }

    /**
     * Copies every field except objIndex, so the target also takes over the source's roleID and
     * index.
     */
    public void copyFrom(MonsterMove src) {
        roleID = src.roleID;
        moveAction = src.moveAction;
        moveEndAction = src.moveEndAction;
        moveSpeedOY = src.moveSpeedOY;
        moveTime = src.moveTime;
        moveSpeedX = src.moveSpeedX;
        moveSpeedY = src.moveSpeedY;
        index = src.index;
        newActionFrame = src.newActionFrame;
        newActionDir = src.newActionDir;
        moveDir = src.moveDir;
    }

    /**
     * Leaves roleID, index and objIndex untouched, so an instance can take another move's motion
     * data while keeping its own role and slot.
     */
    public void copyData(MonsterMove src) {
        moveAction = src.moveAction;
        moveEndAction = src.moveEndAction;
        moveSpeedOY = src.moveSpeedOY;
        moveTime = src.moveTime;
        moveSpeedX = src.moveSpeedX;
        moveSpeedY = src.moveSpeedY;
        newActionFrame = src.newActionFrame;
        newActionDir = src.newActionDir;
        moveDir = src.moveDir;
    }

    /**
     * Zeroes exactly the fields copyData writes; roleID, index and objIndex keep their values.
     */
    public void clearData() {

        moveAction = 0;
        moveEndAction = 0;

        moveSpeedOY = 0;
        moveTime = 0; //移动时间
        moveSpeedX = 0;
        moveSpeedY = 0;

        newActionFrame = 0;
        newActionDir = 0;
        moveDir = 0;
    }

    /**
     * Reads eleven big-endian shorts in this order: roleID, index, moveAction, moveDir,
     * moveEndAction, newActionFrame, newActionDir, moveTime, moveSpeedOY, moveSpeedX, moveSpeedY.
     * If the stream ends early, EOFException reaches the caller after the earlier fields have
     * already changed.
     */
    protected void load(DataInputStream is) throws Exception {
        System.out.println("MonsterMove load");
        roleID = is.readShort();//怪物ID
        System.out.println("移动怪物ID： " + roleID);
        index = is.readShort();
        System.out.println("移动怪物ID： " + index);
        moveAction = is.readShort();
        moveDir = is.readShort();
        moveEndAction = is.readShort();
        System.out.println("怪物结束动作： " + moveEndAction);
        newActionFrame = is.readShort();
        newActionDir = is.readShort();
        moveTime = is.readShort();
        System.out.println("moveTime: " + moveTime);
        moveSpeedOY = is.readShort();
        moveSpeedX = is.readShort();
        moveSpeedY = is.readShort();
    }

    public int getMoveAction() {
        return moveAction;
    }

    public void setMoveAction(int action) {
        moveAction = action;
    }

    public int getMoveSpeedX() {
        return moveSpeedX;
    }



    public void setMoveSpeedX(int speedX) {
        moveSpeedX = speedX;
    }

    /**
     * Subtracts with no lower bound: moveTime 10 with downMoveTime(3) leaves 7, and moveTime 2
     * with downMoveTime(5) leaves -3.
     */
    public void downMoveTime(int moveTime) {
        this.moveTime -= moveTime;
    }

    public int getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(int time) {
        moveTime = time;
    }

    public int getMoveEndAction() {
        return moveEndAction;
    }

    public void setMoveEndAction(int action) {
        moveEndAction = action;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMoveSpeedOY() {
        return moveSpeedOY;
    }

    public void setMoveSpeedOY(int oy) {
        moveSpeedOY = oy;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getMoveSpeedY() {
        return moveSpeedY;
    }


    public void setMoveSpeedY(int moveSpeedY) {
        this.moveSpeedY = moveSpeedY;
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


    public int getMoveDir() {
        return moveDir;
    }

    public void setMoveDir(int moveDir) {
        this.moveDir = moveDir;
    }

    public int getObjIndex() {
        return objIndex;
    }

    public void setObjIndex(int objIndex) {
        this.objIndex = objIndex;
    }
}
