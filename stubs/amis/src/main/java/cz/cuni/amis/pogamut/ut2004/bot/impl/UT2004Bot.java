package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavGraph;
import gameworld.Observer;
import gameworld.Pawn;
import gameworld.World;
import gameworld.WorldEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Stand-in for the bot library: a bot connected to the simulated match. Its own (non-daemon)
 * thread refreshes the world view, hands on the world's events and runs the controller's logic
 * every {@link #LOGIC_PERIOD} seconds of game time, until the bot is stopped. The type parameters
 * are kept for the callers' declarations; they carry nothing here.
 */
public class UT2004Bot<WORLD_VIEW, ACT, CONTROLLER> implements ILocated {
    /** Seconds of game time between two logic steps. */
    private static final double LOGIC_PERIOD = 0.25;

    private final World world;
    private final String name;
    private final LogCategory log;
    private final WorldView worldView;
    private final NavGraph navGraph;
    private final LinkedBlockingQueue<WorldEvent> events = new LinkedBlockingQueue<WorldEvent>();
    private final List<Runnable> beforeLogic = new CopyOnWriteArrayList<Runnable>();
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
    private volatile Pawn pawn;
    private volatile boolean running = true;
    private UT2004BotModuleController<?> controller;

    void setController(UT2004BotModuleController<?> controller) {
        this.controller = controller;
    }

    public UT2004Bot(World world, String name) {
        this.world = world;
        this.name = name;
        this.log = new LogCategory(name, null);
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                if (!isLoggable(r)) return;
                System.out.println("[" + getName() + "] " + r.getLevel() + ": " + r.getMessage());
                if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
            }

            public void flush() {
                System.out.flush();
            }

            public void close() {
            }
        });
        this.worldView = new WorldView(this);
        this.navGraph = new NavGraph(this);
    }

    public World getWorld() { return world; }
    public Pawn getPawn() { return pawn; }
    public String getName() { return pawn != null ? pawn.name() : name; }
    public LogCategory getLogger() { return log; }
    public WorldView getWorldView() { return worldView; }
    public NavGraph getNavGraph() { return navGraph; }
    public boolean isRunning() { return running; }

    @Override
    public Location getLocation() {
        return pawn == null ? null : new Location(pawn.loc());
    }

    /** Runs before every logic step (the path executors and the navigation use it). */
    public void addBeforeLogic(Runnable r) {
        beforeLogic.add(r);
    }

    /** Hears the world's raw events on the bot's thread, before the logic step that follows them. */
    public void addEventObserver(Observer o) {
        observers.add(o);
    }

    /** Enters the match as the initialize command says. */
    void join(Initialize init) {
        String n = init.getName() != null ? init.getName() : name;
        pawn = world.join(n, 0, false, new Observer() {
            public void event(WorldEvent e) {
                events.add(e);
            }
        });
        // The library sends the initialize command to the game server, which applies the desired
        // skill. Here the skill is set on the pawn directly and also fixes its accuracy; for
        // example, skill 5 gives 0.3 + 0.08 * 5 = 0.7.
        if (init.getDesiredSkill() != null) {
            pawn.setSkill(init.getDesiredSkill());
            pawn.setAccuracy(0.3 + 0.08 * init.getDesiredSkill());
        }
    }

    void start() {
        Thread t = new Thread(this::run, "bot " + getName());
        t.start();
    }

    /** Leaves the match; the bot's thread ends after its current step. */
    public void stop() {
        running = false;
        if (pawn != null) world.leave(pawn);
    }

    private void run() {
        try {
            controller.firstSpawn();
            while (running && world.isRunning()) {
                double next = world.time() + LOGIC_PERIOD;
                dispatch();
                worldView.refresh();
                for (Runnable r : beforeLogic) r.run();
                try {
                    controller.logic();
                } catch (Exception e) {
                    log.log(Level.SEVERE, "logic() failed: " + e, e);
                }
                world.awaitTime(next);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
        }
    }

    private void dispatch() {
        for (WorldEvent e; (e = events.poll()) != null; ) {
            Pawn me = pawn;
            for (Observer o : observers) o.event(e);
            switch (e.type) {
                case KILLED:
                    UnrealId killer = e.other == null ? null : UnrealId.get(e.other.unrealId);
                    if (e.subject == me) {
                        BotKilled k = new BotKilled(killer);
                        controller.botKilled(k);
                        worldView.notify(k);
                    }
                    worldView.notify(new PlayerKilled(UnrealId.get(e.subject.unrealId), killer));
                    break;
                case DAMAGED:
                    if (e.subject == me) {
                        // The game server's damage message carries details such as the damage
                        // amount and the instigator; this one is raised with none of them.
                        worldView.notify(new BotDamaged());
                    }
                    break;
                case PICKUP:
                    if (e.subject == me) {
                        worldView.notify(new ItemPickedUp(e.spot == null ? null : UnrealId.get(e.spot.unrealId),
                                ItemType.of(e.kind), (int) e.amount));
                    }
                    break;
                // Other event types reach only the raw observers. The library's world view, by
                // contrast, receives many more kinds of message from the server.
                default:
            }
        }
    }
}
