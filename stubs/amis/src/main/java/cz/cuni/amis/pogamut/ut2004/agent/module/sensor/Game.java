/*
 * Fixed Pawn constants, plus map name and clock from the world.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameworld.Pawn;

/** Stand-in for the bot library: the game's rules and clock. */
public class Game {
    private final UT2004Bot<?, ?, ?> bot;

    public Game(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public int getMaxHealth() { return Pawn.MAX_HEALTH; }
    public int getFullHealth() { return Pawn.FULL_HEALTH; }
    public int getMaxLowArmor() { return Pawn.MAX_LOW_ARMOR; }
    public int getMaxHighArmor() { return Pawn.MAX_HIGH_ARMOR; }
    public String getMapName() { return bot.getWorld().map.name; }
    public double getTime() { return bot.getWorld().time(); }
}
