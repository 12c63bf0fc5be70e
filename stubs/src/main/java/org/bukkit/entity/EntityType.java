// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

/** Each type's defaults: whether it is a monster, max health, attack damage and the XP it drops. */
public enum EntityType {
    PLAYER(false, 20, 1, 0), VILLAGER(false, 20, 0, 0), ARMOR_STAND(false, 20, 0, 0), COW(false, 10, 0, 2),
    ZOMBIE(true, 20, 3, 5), SKELETON(true, 20, 2, 5), SPIDER(true, 16, 2, 5), CREEPER(true, 20, 0, 5),
    WITHER_SKELETON(true, 20, 4, 5), BLAZE(true, 20, 6, 10);

    private final boolean monster;
    private final double maxHealth;
    private final double attackDamage;
    private final int droppedExp;

    EntityType(boolean monster, double maxHealth, double attackDamage, int droppedExp) {
        this.monster = monster;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.droppedExp = droppedExp;
    }

    public boolean isMonster() {
        return monster;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public int getDroppedExp() {
        return droppedExp;
    }
}
