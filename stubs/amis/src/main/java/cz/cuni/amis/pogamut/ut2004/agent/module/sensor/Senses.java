/*
 * Listeners store when the bot was last damaged or heard noise; queries compare that with the
 * world clock, one second for damage, two for noise.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import gameworld.Observer;
import gameworld.Pawn;
import gameworld.V3;
import gameworld.WorldEvent;

/** Stand-in for the bot library: what the bot felt or heard in the last second or two of game time. */
public class Senses {
    private final UT2004Bot<?, ?, ?> bot;
    private volatile double damagedAt = -10, noiseAt = -10;
    private volatile V3 noiseFrom;
    private volatile Pawn noiseSource;

    public Senses(final UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
        bot.getWorldView().addEventListener(BotDamaged.class, new IWorldEventListener<BotDamaged>() {
            public void notify(BotDamaged event) {
                damagedAt = bot.getWorld().time();
            }
        });
        bot.addEventObserver(new Observer() {
            public void event(WorldEvent e) {
                if (e.type == WorldEvent.Type.NOISE && e.subject == bot.getPawn()) {
                    noiseAt = e.time;
                    noiseFrom = e.location;
                    noiseSource = e.other;
                }
            }
        });
    }

    public boolean isBeingDamaged() {
        return bot.getWorld().time() - damagedAt < 1;
    }

    public boolean isHearingNoise() {
        return bot.getWorld().time() - noiseAt < 2;
    }

    /** Where the last noise came from, as a rotation; null when nothing was heard lately. */
    public Rotation getNoiseRotation() {
        if (!isHearingNoise()) return null;
        return new Rotation(0, noiseFrom.sub(bot.getPawn().loc()).yaw(), 0);
    }

    public UnrealId getNoiseSource() {
        return isHearingNoise() ? UnrealId.get(noiseSource.unrealId) : null;
    }
}
