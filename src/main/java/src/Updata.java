/*
 * Defines integer codes for sprite types, facing directions, animation states, damage kinds and
 * collision checks, and applies hits between sprites. The hit routines walk a list of indices into
 * a SpriteL array whose slot 0 is the hero, test overlap with collidesWith and pass each hit to
 * beAttack, which sets the target's state, hurt type and damage. beAttackBoss and beAttackMagic
 * instead act on the target directly and write effect fields on Main, optionally raising the shine
 * counter through setShine. Codes in different groups reuse the same numbers, so a code means
 * something only within the group where it is used.
 */
package src;

public class Updata {
	/**
	 * These are the type codes compared with SpriteL.getType(); hitEnemy and hitAllEnemy treat
	 * only 6 to 18 (ENEMY_01 to ENEMY_13) as targets.
	 */
	public static final int HERO = 0;// 英雄
	public static final int NPC_01 = 1;// NPC(NPC_01,02,03..)
	public static final int NPC_02 = 2;
	public static final int NPC_03 = 3;
	public static final int NPC_04 = 4;
	public static final int NPC_05 = 5;
	public static final int ENEMY_01 = 6;// 怪物
	public static final int ENEMY_02 = 7;
	public static final int ENEMY_03 = 8;
	public static final int ENEMY_04 = 9;
	public static final int ENEMY_05 = 10;
	public static final int ENEMY_06 = 11;
	public static final int ENEMY_07 = 12;
	public static final int ENEMY_08 = 13;
	public static final int ENEMY_09 = 14;
	public static final int ENEMY_10 = 15;
	public static final int ENEMY_11 = 16;
	public static final int ENEMY_12 = 17;
	public static final int ENEMY_13 = 18;
	
	public static final int SAVE = 19;// 申请空白SpriteL
	// ---------------------------------动画方向--------------------------//
	public static final int DIR_DOWN = 0;// 朝下
	public static final int DIR_LEFT = 1;// 朝左
	public static final int DIR_UP = 2;// 朝上
	public static final int DIR_RIGHT = 3;// 朝右
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Hero状态---------------------------------------------------
	public static final int HERO_RUN = 0;// 行走
	public static final int HERO_ATTACK = 1;// 攻击
	public static final int HERO_STAND = 2;// 站立
	public static final int HERO_HURT = 3;// 受伤
	public static final int HERO_SKILL1 = 12;// 火焰斩
	public static final int HERO_SKILL2 = 4;// 幻影刀
	public static final int HERO_SKILL3 = 18;
	public static final int HERO_SKILL4 = 18;
	public static final int HERO_LEVELUP = 5;// 升级
	// --------------------------------飞劍--------------------------------
	public static final int HERO_FLYSWARD = 19;
	public static final int HERO_FIRE1 = 22;
	public static final int HERO_FIRE2 = 23;
	public static final int HERO_FLOORSWARD = 6;// 地劍
	public static final int HERO_DEAD = 7;// 死亡
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Hero卡片状态---------------------------------------------------
	public static final int HERO_SKILL_FLYSWARD = 0;
	public static final int HERO_SKILL_FLOORSWARD = 0;
	public static final int HERO_SKILL_SHADOW = 2;// 幻影刀
	public static final int HERO_SKILL_FIRE = 4;
	public static final int HERO_SKILL_FIRE_COUNTER = 5;
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Hero受伤状态---------------------------------------------------
	public static final int HERO_DAMAGE_ATTACK = 1;// 普通攻击
	public static final int HERO_DAMAGE_FLYSWARD = 2;
	public static final int HERO_DAMAGE_SHADOW = 2;// 幻影刀
	public static final int HERO_DAMAGE_FLOORSWARD = 3;
	public static final int HERO_DAMAGE_FIRE = 3;

	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Hero碰撞检测状态---------------------------------------------------
	public static final int HERO_COLLISIONS_RUN = 0;// 奔跑状态检测（用来检查所有地形碰撞）
	public static final int HERO_COLLISIONS_HURT = 1;// 受伤状态检测
	public static final int HERO_COLLISIONS_ATTACK = 2;// 攻击状态检测
	public static final int HERO_COLLISIONS_SHADOW = 1;// 攻击状态检测
	public static final int HERO_COLLISIONS_FLYSWARD = 2;// 攻击状态检测
	public static final int HERO_COLLISIONS_FLOORSWARD = 3;// 攻击状态检测
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Enemy_01(NEAR)状态---------------------------------------------------
	public static final int ENEMY_RUN_NEAR = 0;// 行走
	public static final int ENEMY_ATTACK_NEAR = 1;// 攻击
	public static final int ENEMY_STAND_NEAR = 2;// 站立
	public static final int ENEMY_HURT_NEAR = 3;// 受伤
	public static final int ENEMY_SPEED_NEAR = 2;// 行走改变速度
	public static final int ENEMY_AI_NEAR = 15;
	// -------------------------------------------------------------------------------------------------

	// ------------------------------------------Enemy_01(NEAR)碰撞检测状态---------------------------------------------------
	public static final int ENEMY_COLLISIONS_NEAR_RUN = 0;// 行走
	public static final int ENEMY_COLLISIONS_NEAR_HURT = 1;// 受伤
	public static final int ENEMY_COLLISIONS_NEAR_ATTACK = 2;// 攻击
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Enemy_02(FAR)状态---------------------------------------------------
	public static final int ENEMY_RUN_FAR = 0;// 行走
	public static final int ENEMY_ATTACK_FAR = 1;// 攻击
	public static final int ENEMY_STAND_FAR = 2;// 站立
	public static final int ENEMY_HURT_FAR = 3;// 受伤
	public static final int ENEMY_SKILL_FAR = 4;// 技能
	public static final int ENEMY_EFFECT_FAR = 5;// 效果
	public static final int ENEMY_SPEED_FAR = 1;// 行走改变速度
	public static final int ENEMY_AI_FAR = 15;
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Enemy_02(FAR)碰撞检测状态---------------------------------------------------
	public static final int ENEMY_COLLISIONS_FAR_RUN = 0;// 行走
	public static final int ENEMY_COLLISIONS_FAR_HURT = 1;// 受伤
	public static final int ENEMY_COLLISIONS_FAR_ATTACK = 2;// 攻击
	public static final int ENEMY_COLLISIONS_FAR_SKILL = 3;// 技能
	// -------------------------------------------------------------------------------------------------

	// ------------------------------------------Enemy_05(BOSS)状态---------------------------------------------------
	public static final int BOSS_RUN = 0;// 行走
	public static final int BOSS_ATTACK = 3;// 攻击
	public static final int BOSS_STAND = 6;// 站立
	public static final int BOSS_HURT = 9;// 受伤
	public static final int BOSS_SKILL1 = 12;// 技能
	public static final int BOSS_SKILL2 = 15;// 技能
	public static final int BOSS_SPEED = 3;// 行走改变速度
	public static final int BOSS_AI = 15;
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------Enemy_05(BOSS)碰撞检测状态---------------------------------------------------
	public static final int BOSS_COLLISIONS_RUN = 0;// 行走
	public static final int BOSS_COLLISIONS_HURT = 1;// 受伤
	public static final int BOSS_COLLISIONS_ATTACK = 2;// 攻击
	public static final int BOSS_COLLISIONS_SKILL1 = 5;// 技能1
	// -------------------------------------------------------------------------------------------------
	// ------------------------------------------NPC,ENEMY所有的动画---------------------------------------------------
	public static final int ENEMY_DEAD = 50;
	// NPC,ENEMY受伤状态----------------------------------------------------
	public static final int ENEMY_DAMAGE_ATTACK = 3;// 普通攻击
	public static final int ENEMY_DAMAGE_SKILL = 5;// 技能
	// -------------------------------------------------------------------------------------------------

	public static void hitEnemy(int index, int damtype, int[] sceneobjet,
			SpriteL[] objetL) {
		// Slot 0 of sceneobjet is skipped, and the first 0 after it ends the scan, so the list is
		// zero-terminated and the hero at index 0 never becomes a target. Example: {5, 7, 12, 0,
		// 9} visits sprites 7 and 12 only.
		for (int j = 1; j < sceneobjet.length; j++) {
			if (sceneobjet[j] == 0)
				break;
			// Any other type, such as the hero, NPCs or SAVE, matches no case and is left
			// untouched.
			switch (objetL[sceneobjet[j]].getType()) {
			case ENEMY_01:
			case ENEMY_02:
			case ENEMY_03:
			case ENEMY_04:
			case ENEMY_05:
			case ENEMY_06:
			case ENEMY_07:
			case ENEMY_08:
			case ENEMY_09:
			case ENEMY_10:
			case ENEMY_11:
			case ENEMY_12:
				// Tests the hero at objetL[0] against this enemy in intersection mode, passing 1
				// and the caller's index; only an overlapping enemy gets beAttack with the
				// normal-attack state and damtype as its hurt kind.
				if (objetL[0].collidesWith(objetL[sceneobjet[j]], 1,
						index, SpriteL.COLLISION_INTERSECT))
					beAttack(objetL[0], objetL[sceneobjet[j]],
							ENEMY_DAMAGE_ATTACK, damtype);
				break;
			case ENEMY_13:
				if (objetL[0].collidesWith(objetL[sceneobjet[j]], 1,
						index, SpriteL.COLLISION_INTERSECT))
					beAttack(objetL[0], objetL[sceneobjet[j]],
							ENEMY_DAMAGE_ATTACK, damtype);
				break;
			}
		}
	}

	/**
	 * 全屏攻击
	 */
	public static void hitAllEnemy(int damtype, int[] sceneobjet,
			SpriteL[] objetL) {
		// Uses the same zero-terminated walk as hitEnemy but with no collision test, so every
		// listed enemy is hit.
		for (int j = 1; j < sceneobjet.length; j++) {
			if (sceneobjet[j] == 0)
				break;
			switch (objetL[sceneobjet[j]].getType()) {
			case ENEMY_01:
			case ENEMY_02:
			case ENEMY_03:
			case ENEMY_04:
			case ENEMY_05:
			case ENEMY_06:
			case ENEMY_07:
			case ENEMY_08:
			case ENEMY_09:
			case ENEMY_10:
			case ENEMY_11:
			case ENEMY_12:
				beAttack(objetL[0], objetL[sceneobjet[j]],
						ENEMY_DAMAGE_ATTACK, damtype);
				break;
			case ENEMY_13:
				beAttack(objetL[0], objetL[sceneobjet[j]],
						ENEMY_DAMAGE_ATTACK, damtype);
				break;
			}
		}
	}

	/*
	 * hero受到伤害主角
	 */
	public static void hitHero(int index, int damtype, SpriteL hero,
			SpriteL enemy, SpriteL skill) {
		//大招时，不会受到伤害
		if(hero.getHeroSkill() != -1){
			// While getHeroSkill() returns anything other than -1, the hero takes no damage, and
			// no collision is checked.
			return;
		}
		// For skill damage, overlap is measured from the separate skill sprite; otherwise skill is
		// never touched. In both branches the enemy is the attacker passed to beAttack.
		if (damtype == ENEMY_DAMAGE_SKILL) {
			if (skill.collidesWith(hero, 1, index, SpriteL.COLLISION_INTERSECT))
				beAttack(enemy, hero, Updata.ENEMY_DAMAGE_ATTACK, damtype);
		} else {
			if (enemy.collidesWith(hero, 1, index, SpriteL.COLLISION_INTERSECT))
				beAttack(enemy, hero, Updata.ENEMY_DAMAGE_ATTACK, damtype);
		}
	}

	// 普通攻击时
	public static void beAttack(SpriteL obj0, SpriteL obj, int state, int dam) {
		// For a non-hero target the state change is random and happens only when MyTool.getR(0,
		// 100) returns 30 or less, while the hero always switches. Hurt type and damage are
		// applied on every call, so an enemy can take damage without changing state.
		if (MyTool.getR(0, 100) <= 30 || obj.getType() == Updata.HERO)
			obj.setState(state);
		obj.setHurtType(dam);
		obj.setHurt(obj0.getDamage(dam));
	}

	public static void beAttackBoss(SpriteL obj0, SpriteL obj, int BgQuake,
			int hurt, int guard, int guardbit, boolean isShine) {
		// Sets the quake value before the guard roll, so it is applied whether the boss guards or
		// is hurt.
		Main.g_nBgQuake2 = BgQuake;
		// guardbit acts as a guard threshold. With guardbit 25, a roll below 25 plays the guard
		// action and calls BeAttackedG; any other roll plays the hurt action and calls BeAttacked
		// with 1.
		if (MyTool.getR(0, 100) < guardbit) {
			obj.setAction(guard);
			obj.BeAttackedG(obj0);
		} else {
			obj.setAction(hurt);
			obj.BeAttacked(obj0, 1);
		}
		Main.g_nisShow = true;
		if (isShine)
			setShine(4, 4);
		obj.setOy(0);
	}

	public static void beAttackMagic(SpriteL objm, SpriteL obj, int BgQuake,
			int hurt, boolean isShine, int flySpd, int flyArc) {
		Main.g_nBgQuake2 = BgQuake;
		obj.setAction(hurt);
		// Speed and arc are each randomized to 70% to 130% of the given value using integer
		// division. For example, flySpd 10 gives getR(7, 13), and flySpd 5 gives getR(3, 6).
		obj.setFly(MyTool.getR(flySpd * 7 / 10, flySpd * 13 / 10),
				MyTool.getR(flyArc * 7 / 10, flyArc * 13 / 10));
		obj.BeAttacked(objm, 3);
		Main.g_nisShow = true;
		if (isShine)
			setShine(4, 4);
		obj.setOy(0);
	}

	public static void setShine(int max, int add) {
		// Acts only while g_nisShine is below max: a negative counter jumps straight to max, and
		// otherwise add is added once. With max 4 and add 4, -1 becomes 4, 0 becomes 4, 2 becomes
		// 6, and 4 stays 4.
		if (Main.g_nisShine < max)
			if (Main.g_nisShine < 0)
				Main.g_nisShine = max;
			else
				Main.g_nisShine += add;
	}

	// 获取新的空位
	public static int getNoUseSignIndex(SpriteL[] objetL) {
		// Scans only from slot 95 upward and returns the first sprite that exists but is not
		// visible. Null slots are skipped, and lower slots are never returned. The result is -1
		// when none is found, including when the array has 95 or fewer entries.
		for (int i = 95; i < objetL.length; i++)
			if (objetL[i] != null)
				if (!objetL[i].isVisible())
					return i;
		return -1;
	}

}
