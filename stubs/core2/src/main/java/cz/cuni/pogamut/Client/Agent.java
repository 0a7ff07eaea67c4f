package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.exceptions.CantWriteException;
import cz.cuni.pogamut.exceptions.ConnectException;
import cz.cuni.pogamut.exceptions.PogamutException;
import gameworld.Pawn;
import gameworld.World;
import gameworld.WorldEvent;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the client API: an agent in the simulated match. On connection it runs
 * prePrepareAgent, enters the game, learns the map and itself, runs postPrepareAgent and then, on its own
 * (non-daemon) thread until it is disconnected: the map's navpoints and items (heard by the
 * listeners registered by then), a message batch every {@link #BATCH_PERIOD}
 * seconds of game time, the events as they come, and doLogic {@link #logicFrequency} times per
 * second of game time; shutdownAgent at the end. Its log prints nothing unless the system property
 * {@code agent.log} names a level (e.g. INFO).
 */
public class Agent {
    /** Seconds of game time between two message batches. */
    public static final double BATCH_PERIOD = 0.25;
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final Map<Pawn, Agent> BY_PAWN = Collections.synchronizedMap(new WeakHashMap<Pawn, Agent>());

    protected AgentBody body;
    protected AgentMemory memory;
    protected Logger log;
    /** Logic iterations per second of game time. */
    public double logicFrequency = 4;

    private String name;
    private String address = World.address("localhost", 3000);
    volatile World world;
    volatile Pawn pawn;
    private volatile boolean running;
    private final LinkedBlockingQueue<WorldEvent> inbox = new LinkedBlockingQueue<WorldEvent>();
    private final ConcurrentLinkedQueue<MessageObject> replies = new ConcurrentLinkedQueue<MessageObject>();
    private final List<AgentIterationEndListener> iterationListeners = new CopyOnWriteArrayList<AgentIterationEndListener>();
    private final Map<Integer, MessageType> lastSeen = new HashMap<Integer, MessageType>();
    private final GameMap map;

    public Agent() {
        name = getClass().getSimpleName() + COUNT.incrementAndGet();
        log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        String level = System.getProperty("agent.log");
        if (level != null) {
            ConsoleHandler h = new ConsoleHandler();
            h.setLevel(Level.parse(level));
            log.setLevel(Level.parse(level));
            log.addHandler(h);
        }
        body = new AgentBody(this);
        memory = new AgentMemory(this);
        map = new GameMap(this);
    }

    /** The agent that plays as this pawn, or null. */
    public static Agent of(Pawn pawn) {
        return BY_PAWN.get(pawn);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public AgentBody getBody() { return body; }
    public AgentMemory getMemory() { return memory; }
    public GameMap getMap() { return map; }
    public Logger getLogger() { return log; }
    public World getWorld() { return world; }
    public Pawn getPawn() { return pawn; }
    public boolean isConnected() { return running; }

    /** Chooses the server (ut://host:port, port 3000 by default) that startAgent connects to. */
    public void bindLocalParser(URI uri) throws IOException, ConnectException {
        address = World.address(uri.getHost(), uri.getPort() < 0 ? 3000 : uri.getPort());
    }

    public void startAgent(String name) throws IOException, ConnectException {
        try {
            connect(World.at(address), name);
        } catch (ConnectException e) {
            throw e;
        } catch (PogamutException e) {
            throw new ConnectException("Cannot start " + name, e);
        }
    }

    /** Enters the match of this world under the name and starts the agent's thread. */
    public void connect(World world, String name) throws PogamutException {
        if (running) throw new ConnectException(this.name + " is connected already");
        this.name = name;
        this.world = world;
        prePrepareAgent();
        Initializer init = body.initializer;
        pawn = world.join(name, init.team, false, inbox::add);
        pawn.setSkill(init.skill);
        pawn.setAccuracy(init.accuracy);
        init.setLocation(init.location);
        BY_PAWN.put(pawn, this);
        running = true;
        Thread t = new Thread(this::run, "agent " + name);
        t.start();
    }

    /** Leaves the match; the agent's thread ends after its current step. */
    public void disconnect() {
        if (!running) return;
        running = false;
        world.leave(pawn);
    }

    public void addIterationEndListener(AgentIterationEndListener listener) {
        iterationListeners.add(listener);
    }

    /**
     * Sends a text command to the server as this agent (e.g. ADDINV {Class XWeapons.RocketLauncherPickup});
     * returns the server's reply.
     */
    public String sendMessageToGB(String text) throws CantWriteException {
        if (!running) throw new CantWriteException(name + " is not connected");
        body.sent(cz.cuni.pogamut.MessageObjects.CommandTypes.RAW, text);
        return world.command(pawn, text);
    }

    /** Hands an answer to one of the agent's requests to it with the next messages. */
    void reply(MessageObject m) {
        replies.add(m);
    }

    protected void prePrepareAgent() throws PogamutException {
    }

    protected void postPrepareAgent() throws PogamutException {
    }

    protected void doLogic() throws PogamutException {
    }

    protected void shutdownAgent() throws PogamutException {
    }

    /** Called when the agent is to start over (a bot reconnected); it does nothing by default. */
    public void restart() {
    }

    /** A disconnected agent hears nothing more (its stats, say, stop counting). */
    private void deliver(List<MessageObject> messages) {
        for (MessageObject m : messages) {
            if (!running) return;
            memory.receive(m);
            body.dispatch(m);
        }
    }

    private void run() {
        try {
            for (MessageObject m : Messages.handshake(world, pawn)) {
                memory.receive(m);
                if (m.type != MessageType.SELF) body.dispatch(m);
            }
            try {
                postPrepareAgent();
            } catch (Exception e) {
                log.log(Level.SEVERE, "postPrepareAgent failed", e);
            }
            double nextBatch = world.time(), nextLogic = world.time();
            while (running && world.isRunning()) {
                double now = world.time();
                if (now >= nextBatch) {
                    deliver(Messages.batch(world, pawn, body.rays(), lastSeen));
                    nextBatch = now + BATCH_PERIOD;
                }
                for (WorldEvent e; (e = inbox.poll()) != null; ) deliver(Messages.event(world, pawn, e));
                for (MessageObject m; (m = replies.poll()) != null; ) deliver(Collections.singletonList(m));
                if (now >= nextLogic && running) {
                    try {
                        doLogic();
                    } catch (Exception e) {
                        log.log(Level.SEVERE, "doLogic failed", e);
                    }
                    for (AgentIterationEndListener l : iterationListeners) l.iterationEnds(new AgentIterationEndEvent(this));
                    nextLogic = now + 1 / logicFrequency;
                }
                WorldEvent e = inbox.poll(Math.max(1, world.realMillis(Math.min(nextBatch, nextLogic) - world.time())),
                        TimeUnit.MILLISECONDS);
                if (e != null) deliver(Messages.event(world, pawn, e));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
            world.leave(pawn);
            try {
                shutdownAgent();
            } catch (Exception e) {
                log.log(Level.SEVERE, "shutdownAgent failed", e);
            }
        }
    }
}
