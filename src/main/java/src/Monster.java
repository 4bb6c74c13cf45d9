/*
 * Holds one monster or NPC definition. The no-argument constructor fills it with fixed defaults,
 * and the id constructor fills it with values that initMonster reads from a binary .ini resource.
 * initMonster reads the fields in one fixed order through DataInputStream, so the resource layout
 * and that read sequence must change together. Drop data lives in two parallel arrays indexed
 * alike: drop holds item ids and drop1Rate holds the matching rates.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public class Monster {
    private int id;//怪物ID
    private String name;//怪物名字
    private String info;//怪物简介
    public boolean isNpc;
    public int Hp;//血量
    public int Lv;//等级
    public int Att;//攻击力
    public boolean isElite;//是否是精英怪
    public boolean isBoss;//是否是BOSS
    public boolean isMagic;//是否是幻魔级怪物
    /**
     * dropNum sizes drop and drop1Rate only when the object is created; changing it later does not
     * resize them.
     */
    public int dropNum=3;//随机掉落物品的个数
    public int drop[]=new int[dropNum];//随机掉落物品的id数组
    public int drop1Rate[]=new int[dropNum];//掉落物品几率
    public int dropMoney;//掉落金钱
    private String talk1;
    private String talk2;
    private String talk3;
    private String talk4;
    /**
     * Holds seven menu entries: zeros by default, or seven shorts read by initMonster.
     */
    public int menu[]=new int[7];
    public int shoptype;

    public int getShoptype() {
        return shoptype;
    }

    public void setShoptype(int shoptype) {
        this.shoptype = shoptype;
    }

    /**
     * Returns the array itself, so changes made by the caller alter this monster's menu.
     */
    public int[] getMenu() {
        return menu;
    }

    public void setMenu(int[] menu) {
        this.menu = menu;
    }

    public String getTalk1() {
        return talk1;
    }

    public void setTalk1(String talk1) {
        this.talk1 = talk1;
    }

    public String getTalk2() {
        return talk2;
    }

    public void setTalk2(String talk2) {
        this.talk2 = talk2;
    }

    public String getTalk3() {
        return talk3;
    }

    public void setTalk3(String talk3) {
        this.talk3 = talk3;
    }

    public String getTalk4() {
        return talk4;
    }

    public void setTalk4(String talk4) {
        this.talk4 = talk4;
    }

    public int[] getDrop() {
        return drop;
    }

    public int[] getDrop1Rate() {
        return drop1Rate;
    }

    public int getDropMoney() {
        return dropMoney;
    }

    public void setDrop(int[] drop) {
        this.drop = drop;
    }

    /**
     * Marks unset stats with -1, and every drop slot with item -1 and rate 0.
     */
    public Monster() {//默认初始化
        this.id = 0;
        this.name = "新建怪物";
        this.info = "";
        this.Hp = -1;
        this.Lv = -1;
        this.Att = -1;
        this.isElite = false;
        this.isBoss = false;
        this.isMagic = false;
        for (int i = 0; i < dropNum; i++) {
            this.drop[i] = -1;
            this.drop1Rate[i] = 0;
        }
        this.dropMoney = 0;
        for (int i = 0; i < menu.length; i++) {
            menu[i]=0;
        }

    }

    /**
     * Field initializers, including the drop arrays and INIPATH, run before this body, so
     * initMonster can fill them. Hp, Att and isNpc are not read from the file and stay at Java's
     * defaults, 0 and false.
     */
    public Monster(int Id) {//根据id加载配置文件
        initMonster(Id);
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return this.id;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public boolean isNpc() {
        return isNpc;
    }

    public void setNpc(boolean npc) {
        isNpc = npc;
    }

    /**
     * Path prefix ending in a 0 pad digit; initMonster edits this buffer in place to build the
     * file name.
     */
    public final StringBuffer INIPATH = new StringBuffer("/res/allthings/monster_0");

    public void initMonster(int Id)//怪物配置文件初始化
    {
        InputStream is = null;
        try {
            // Ids of two or more digits drop the pad digit: id 5 gives
            // /res/allthings/monster_05.ini, and id 12 gives /res/allthings/monster_12.ini.
            if (Id >= 10) {
                INIPATH.delete(INIPATH.length() - 1, INIPATH.length());
            }
            INIPATH.append(Id);
            INIPATH.append(".ini");
            is = this.getClass().getResourceAsStream(INIPATH.toString());
            DataInputStream data = new DataInputStream(is);
            // Layout: short id, UTF name, UTF info, short level, three booleans, dropNum pairs of
            // item-id and rate shorts, short money, four UTF talks, seven menu shorts, short shop
            // type. Each short is sign-extended, so stored values range from -32768 to 32767.
            setID(data.readShort());
            setName(data.readUTF());
            setInfo(data.readUTF());
            Lv = data.readShort();
            isElite = data.readBoolean();

            isBoss = data.readBoolean();

            isMagic = data.readBoolean();

            for (int i = 0; i < dropNum; i++) {
                drop[i] = data.readShort();
                drop1Rate[i] = data.readShort();
            }
            dropMoney = data.readShort();

            setTalk1(data.readUTF());
            setTalk2(data.readUTF());
            setTalk3(data.readUTF());
            setTalk4(data.readUTF());
            for (int i = 0; i < menu.length; i++) {
                menu[i]=data.readShort();
            }
            setShoptype(data.readShort());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // is is null when the resource is missing, and the resulting exception is
                // swallowed here.
                is.close();
            } catch (Exception ex) {
            }
        }

    }

    public void setInfo(String info) {
        // Null is stored as an empty string, so info set through this method is never null.
        if (info == null) {
            info = "";
        }
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

}
