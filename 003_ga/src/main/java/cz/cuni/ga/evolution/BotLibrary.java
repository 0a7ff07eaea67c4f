/*
 * Builds behaviour trees by hand from the sense, arbiter and behaviour classes: a layered CTF bot,
 * a second CTF bot, two sniping-spot bots and a deathmatch bot. Each factory call creates new
 * objects, so two trees never share a node. Activations are either constants or sense functions,
 * and children are combined under the HighestActivation or SequentialArbiter arbiters. Every Flag,
 * Team and TeamFlagBase used as a target or activation is built separately, even when two of them
 * describe the same team.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.arbiters.HighestActivation;
import cz.cuni.ga.behaviours.arbiters.SequentialArbiter;
import cz.cuni.ga.behaviours.pogamut.low.GoTo;
import cz.cuni.ga.behaviours.pogamut.low.Pick;
import cz.cuni.ga.behaviours.pogamut.medium.AttackPlayer;
import cz.cuni.ga.behaviours.pogamut.senses.Extern;
import cz.cuni.ga.behaviours.pogamut.senses.FlagState;
import cz.cuni.ga.behaviours.pogamut.senses.Internal;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;
import cz.cuni.ga.behaviours.pogamut.senses.external.Nearest;
import cz.cuni.ga.behaviours.pogamut.senses.external.See;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.Flag;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.FlagStatus;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.TeamFlagBase;
import cz.cuni.ga.behaviours.pogamut.senses.internal.HasLoadedWeapon;
import cz.cuni.ga.behaviours.pogamut.senses.internal.Team;
import cz.cuni.ga.behaviours.pogamut.senses.internal.ctf.DoIhaveAflag;
import cz.cuni.ga.behaviours.pogamut.senses.internal.ctf.FlagStateTerm;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Inverse;
import cz.cuni.ga.function.math.Min;
import cz.cuni.pogamut.MessageObjects.ItemType;

/**
 * Library of bots constructed by hand.
 */
public class BotLibrary {
    /**
     * Creates a bot for CTF game<br>
     * first attack the nearest enemy<br>
     * then go to our flag if it is dropped and seen<br>
     * then go to our base when carrying the enemy flag<br>
     * then go to the enemy flag if it is dropped and seen<br>
     * and lastly go to the enemy base
     * @return the CTF bot
     */
    public static BehFunction createCTFGoodBot() {
        // Each flag-chasing GoTo uses Min of the dropped-status check and See as its activation,
        // so a 0.0 from the status check alone turns that GoTo off. The carry-home GoTo is driven
        // only by DoIhaveAflag, and the last GoTo toward the enemy base always has activation 1.
        return new SequentialArbiter(
                new AttackPlayer(
                    new Nearest.Enemy(), 
                    new DoubleConst(1)),
                new SequentialArbiter(
                    new GoTo(new Flag(new Team(TeamType.MINE)), new Min(
                        new FlagStatus.CheckFlagStatus(
                            new Flag(new Team(TeamType.MINE)),
                            new FlagStateTerm(FlagState.DROPPED)),
                        new See(new Flag(new Team(TeamType.MINE))))),
                new SequentialArbiter(
                    new GoTo(new TeamFlagBase(new Team(TeamType.MINE)),
                        new DoIhaveAflag()),
                new SequentialArbiter(
                    new GoTo(new Flag(new Team(TeamType.ENEMY)),
                        new Min(
                            new See(new Flag(new Team(TeamType.ENEMY))),
                            new FlagStatus.CheckFlagStatus(
                                new Flag(new Team(TeamType.ENEMY)),
                                new FlagStateTerm(FlagState.DROPPED))))
                    ,new GoTo(new TeamFlagBase(new Team(TeamType.ENEMY)),
                        new DoubleConst(1))
                    )))
                );
    }

    /**
     * Pairs an attack with a fixed activation of 0.8 against a GoTo toward the enemy team's flag
     * base. The GoTo's activation is Inverse of whether the nearest enemy is seen.
     * HighestActivation arbitrates between the two by their activations.
     */
    public static BehFunction createCTFDefensiveBot() {
        return new HighestActivation(
               new AttackPlayer(
                    new Nearest.Enemy(), 
                    new DoubleConst(0.8)),
               new GoTo(
                     new TeamFlagBase(
                        new Team(TeamType.ENEMY)),
                   new Inverse(
                        new See(new Nearest.Enemy())))
                );
    }

    /**
     * Overrides Internal.HasWeapon to test only for the sniper rifle item type, and gives 1.0 or
     * 0.0.
     */
    static class HasSnipingRifle extends Internal.HasWeapon {
        @Override
        public Double call() throws Exception {
            return getAgent().getMemory().hasWeaponOfType(ItemType.SNIPER_RIFLE)
                    ? 1d : 0d;
        }
    }

    /**
     * The constant activation of 1 means this bot keeps heading for the nearest sniping spot.
     */
    public static BehFunction createSnipingBot() {
        return new GoTo(new Nearest.SnipingSpot(), new DoubleConst(1));
    }

    /**
     * The GoTo toward the nearest sniping spot is active only while HasLoadedWeapon gives 1.0.
     * When it gives 0.0, the activation is zero.
     */
    public static BehFunction createHasLoadedWeaponBot() {
        return new GoTo(new Nearest.SnipingSpot(), new HasLoadedWeapon());
    }

    /** Aggressive bot that picks health packs while it sees no enemy;
     *  otherwise it attacks the nearest enemy.
     */
    public static BehFunction createDeathmatchBot() {
        // Picking health is weighed against a fixed attack activation of 0.65.
        return new HighestActivation(
                new Pick.PickHealth(new Nearest.HealthPack(),
                        new Inverse(new Extern.SeeAnyEnemy())),
                new AttackPlayer(
                        new Nearest.Enemy(),
                        new DoubleConst(0.65))
               );
    }

}
