package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: the bot was hurt by a player's weapon. */
public class BotDamaged {
    private final int damage;
    private final UnrealId instigator;
    private final String damageType;

    public BotDamaged(int damage, UnrealId instigator, String damageType) {
        this.damage = damage;
        this.instigator = instigator;
        this.damageType = damageType;
    }

    public int getDamage() { return damage; }
    public UnrealId getInstigator() { return instigator; }
    public String getDamageType() { return damageType; }
}
