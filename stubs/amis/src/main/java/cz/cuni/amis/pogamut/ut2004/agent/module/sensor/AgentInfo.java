/*
 * Reads the bot's own state straight from its gameworld pawn and the world clock at each call, so
 * nothing is cached between calls.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import gameworld.Pawn;

/** Stand-in for the bot library: the bot's own state. */
public class AgentInfo {
    private final UT2004Bot<?, ?, ?> bot;

    public AgentInfo(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    private Pawn me() {
        return bot.getPawn();
    }

    public UnrealId getId() { return UnrealId.get(me().unrealId); }
    public String getName() { return me().name(); }
    public Location getLocation() { return new Location(me().loc()); }
    public Integer getHealth() { return me().health(); }
    public int getArmor() { return me().armor(); }
    public int getLowArmor() { return me().lowArmor(); }
    public int getHighArmor() { return me().highArmor(); }
    public double getAdrenaline() { return me().adrenaline(); }
    public double getTime() { return bot.getWorld().time(); }
    public boolean isMoving() { return me().isMoving(); }
    public boolean isShooting() { return me().isShooting(); }
    /** Health at full (100) or above. */
    public boolean isSuperHealthy() { return me().health() >= Pawn.FULL_HEALTH; }
    public boolean hasArmor() { return me().armor() > 0; }
    public boolean hasHighArmor() { return me().highArmor() > 0; }
    public boolean hasUDamage() { return me().hasUDamage(); }
    /** The Defensive combo heals while it lasts. */
    public boolean hasRegeneration() { return "Defensive".equals(me().combo()); }
    public ItemType getCurrentWeaponType() { return ItemType.of(me().weapon()); }

    public NavPoint getNearestNavPoint() {
        return bot.getWorldView().getNavPoint(bot.getWorld().map.nearest(me().loc()));
    }
}
