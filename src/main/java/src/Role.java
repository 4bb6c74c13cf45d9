/*
 * Holds one character's placement and animation state read from a binary stream, plus path arrays
 * and flags that other code sets afterwards. The constructor reads a fixed record of nine shorts
 * and one boolean and logs each value to standard output; later code reads and updates the state
 * through the accessors. The xp, yp and oyp arrays have two setter forms: the plain setters share
 * the caller's array, while the D variants copy it.
 */
package src;

import java.io.DataInputStream;

class Role {

    private int roleID;
    private int action;
    private int frame;
    private int x;
    private int y;
    private int oy;
    private int Dir;
    private int addId;
    private int index;
    private boolean isStay;

    /**
     * Per-step coordinate arrays; nothing in this class fills them except the setters below.
     */
    private int xp[];
    private int yp[];
    private int oyp[];

    /**
     * Set only through setMtime; the constructor leaves it at zero.
     */
    private int mtime;
    private boolean isInPosition;// 该角色是否移动到指定位置

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Reads roleID, action, frame, x, y, oy, Dir, addId and index in that order as signed shorts
     * widened to int, then isStay as a one-byte boolean. The stream must be positioned at the
     * start of a record, or every field is misassigned. A stream that ends early throws
     * EOFException partway through, and no Role is created.
     */
    public Role(DataInputStream in) throws Exception {
        System.out.println();
        roleID = in.readShort();
        System.out.println("--------roleID_" + roleID + "--------");
        action = in.readShort();
        System.out.println("action " + action);
        frame = in.readShort();
        System.out.println("frame  " + frame);
        x = in.readShort();
        System.out.println("x      " + x);
        y = in.readShort();
        System.out.println("y      " + y);
        oy = in.readShort();
        System.out.println("oy     " + oy);
        Dir = in.readShort();
        System.out.println("Dir    " + Dir);
        addId = in.readShort();
        System.out.println("addId  " + addId);
        index = in.readShort();
        System.out.println("index  " + index);
        isStay = in.readBoolean();
        System.out.println("isStay " + isStay);
        // Every freshly read role starts out not yet at its target position.
        isInPosition = false;
    }

    public int getAddId() {
        return addId;
    }

    public void setAddId(int addId) {
        this.addId = addId;
    }

    public int getDir() {
        return Dir;
    }

    public void setDir(int dir) {
        Dir = dir;
    }

    public int getOy() {
        return oy;
    }

    public void setOy(int oy) {
        this.oy = oy;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStay() {
        return isStay;
    }

    public void setStay(boolean isStay) {
        this.isStay = isStay;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public int[] getOyp() {
        return oyp;
    }

    public void setOyp(int[] oyp) {
        this.oyp = oyp;
    }

    public int[] getXp() {
        return xp;
    }

    public void setXp(int[] xp) {
        this.xp = xp;
    }

    /**
     * Copies element by element into a new array, so later changes to xx don't reach this role; a
     * null argument throws NullPointerException.
     */
    public void setXpD(int xx[]) {
        this.xp = new int[xx.length];
        for (int i = 0; i < xx.length; i++) {
            this.xp[i] = xx[i];
        }
    }

    public int[] getYp() {
        return yp;
    }

    public void setYp(int[] yp) {
        this.yp = yp;
    }

    public void setYpD(int yy[]) {
        this.yp = new int[yy.length];
        for (int i = 0; i < yy.length; i++) {
            this.yp[i] = yy[i];
        }
    }

    public void setOypD(int[] oyp) {
        this.oyp = new int[oyp.length];
        for (int i = 0; i < oyp.length; i++) {
            this.oyp[i] = oyp[i];
        }
    }

    public boolean isInPosition() {
        return isInPosition;
    }

    public void setInPosition(boolean isInPosition) {
        this.isInPosition = isInPosition;
    }
}
