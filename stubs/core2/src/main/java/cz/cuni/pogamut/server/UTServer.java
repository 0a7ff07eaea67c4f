package cz.cuni.pogamut.server;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.Messages;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.EndMessage;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.utils.Flag;
import gameworld.Nav;
import gameworld.Observer;
import gameworld.Pawn;
import gameworld.World;
import gameworld.WorldEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Stand-in for the client API: a game server as the client sees it, i.e. the simulated match at
 * the bot URI's host:port. It connects agents (connecting itself first when needed), adds native
 * bots, sends text commands, pauses and resumes the game clock, and tells its listeners who
 * enters and leaves; its message listeners hear, as the control connection does, every player
 * (a PLAYER message each 0.25 s of game time, the batch closed by an END) and every kill.
 */
public class UTServer implements Serializable {
    private String name = "UT server";
    private URI controlURI = URI.create("ut://localhost:3001");
    private URI botURI = URI.create("ut://localhost:3000");
    private boolean serverOpened = true;

    private transient World world;
    private transient Flag<UTServerState> stateFlag;
    private transient Logger log;
    private transient List<Agent> bots;
    private transient List<RcvMsgListener> msgListeners;
    private transient List<BotEnteredWorldListener> enteredListeners;
    private transient List<BotLeftWorldListener> leftListeners;
    private transient Observer observer;
    private transient Thread feed;
    /** Set while a thread connects an agent of this server (whose entering the server tells itself). */
    private transient ThreadLocal<Boolean> connecting;

    public UTServer() {
        init();
    }

    /** Sets up what is not saved with the server; runs again after a saved server is read. */
    protected void init() {
        stateFlag = new Flag<UTServerState>(UTServerState.DISCONNECTED);
        log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        bots = new CopyOnWriteArrayList<Agent>();
        msgListeners = new CopyOnWriteArrayList<RcvMsgListener>();
        enteredListeners = new CopyOnWriteArrayList<BotEnteredWorldListener>();
        leftListeners = new CopyOnWriteArrayList<BotLeftWorldListener>();
        world = null;
        connecting = new ThreadLocal<Boolean>();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        init();
    }

    public static UTServer createLocalhostServer() {
        return new UTServer();
    }

    public Logger getLog() { return log; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public URI getGamebotsControlConnectionURI() { return controlURI; }
    public void setGamebotsControlConnectionURI(URI uri) { controlURI = uri; }
    public URI getGamebotsBotsURI() { return botURI; }
    public void setGamebotsBotURI(URI uri) { botURI = uri; }
    /** The stand-in has no remote parser: its agents read the world in their own process. */
    public void setServerRemoteParserURI(URI uri) { }
    /** The stand-in's connection never breaks, so there is nothing to reconnect. */
    public void setAutomaticallyReconnect(boolean on) { }
    /** Nor is there a network connection to time out. */
    public void setPongTimeoutMillis(int millis) { }
    public void setAutoReconnectMillis(int millis) { }
    public void setServerOpened(boolean opened) { serverOpened = opened; }
    public boolean isServerOpened() { return serverOpened; }

    /** The host:port of the match. */
    public String getAddress() {
        return World.address(botURI.getHost(), botURI.getPort() < 0 ? 3000 : botURI.getPort());
    }

    /** Connects to the match at the bot URI (creating it when nobody plays there yet). */
    public synchronized void connect() {
        if (world != null && world.isRunning()) return;
        world = World.at(getAddress());
        observer = new Observer() {
            public void event(WorldEvent e) {
                heard(e);
            }
        };
        world.addObserver(observer);
        stateFlag.setFlag(world.isPaused() ? UTServerState.PAUSED : UTServerState.RUNNING);
        if (!msgListeners.isEmpty()) startFeed();
        log.info("Connected to " + getAddress());
    }

    /** The match, connecting first when needed. */
    public synchronized World getWorld() {
        connect();
        return world;
    }

    public synchronized void disconnect() {
        if (world != null) world.removeObserver(observer);
        world = null;
        feed = null;
        stateFlag.setFlag(UTServerState.DISCONNECTED);
    }

    /** Disconnects the agents and the server. */
    public void terminate() {
        disconnectAllBots();
        disconnect();
        stateFlag.setFlag(UTServerState.TERMINATED);
    }

    public ServerConnection getConnection() {
        return new ServerConnection(this);
    }

    // ---- agents ----
    public String connectBot(Agent agent) throws PogamutException {
        return connectBot(agent, agent.getName());
    }

    /** Connects the agent under this name; returns the id it plays under. */
    public String connectBot(Agent agent, String name) throws PogamutException {
        World w = getWorld();
        connecting.set(Boolean.TRUE);
        try {
            agent.connect(w, name);
        } finally {
            connecting.remove();
        }
        bots.add(agent);
        // the entered listeners hear of an agent of this server as that agent, once it is in
        for (BotEnteredWorldListener l : enteredListeners) l.botEnteredWorld(agent);
        return agent.getPawn().unrealId;
    }


    /** Adds a native bot (team and skill as the server takes them). */
    public void connectOriginalBot(String name, Triple location, int team, int skill) throws PogamutException {
        String reply = getWorld().command(null, "ADDBOT {Name " + name + "} {Team " + team + "} {Skill " + skill + "}");
        if (reply.startsWith("ERR")) throw new PogamutException(reply);
    }

    public void disconnectBot(Agent agent) {
        agent.disconnect();
    }

    public void disconnectAllBots() {
        for (Agent a : bots) a.disconnect();
    }

    /** The agents this server connected, connected or not. */
    public Collection<Agent> getBots() {
        return new ArrayList<Agent>(bots);
    }

    public Collection<Agent> getDisconnectedBots() {
        List<Agent> l = new ArrayList<Agent>();
        for (Agent a : bots) if (!a.isConnected()) l.add(a);
        return l;
    }

    /** Forgets the agents that are no longer connected and returns them. */
    public Collection<Agent> removeDisconnectedBots() {
        Collection<Agent> gone = getDisconnectedBots();
        for (Agent a : gone) removeBotInner(a);
        return gone;
    }

    public void removeAllBots() {
        for (Agent a : bots) {
            a.disconnect();
            removeBotInner(a);
        }
    }

    protected void removeBotInner(Agent agent) {
        bots.remove(agent);
    }

    // ---- the match ----
    public Collection<NavPoint> getNavPoints() {
        World w = getWorld();
        List<NavPoint> l = new ArrayList<NavPoint>();
        synchronized (w) {
            for (Nav n : w.map.navs) l.add(Messages.navPoint(w, n, false));
        }
        return l;
    }

    /** Every player in the match, as the control connection sees them. */
    public Collection<Player> getPlayers() {
        List<Player> l = new ArrayList<Player>();
        for (Pawn p : getWorld().pawns()) l.add(Messages.player(p, true));
        return l;
    }

    /** The agents in the match, and the other players. */
    public UTServerInfoSnapshot getInfo() {
        List<Agent> agents = new ArrayList<Agent>();
        List<Player> players = new ArrayList<Player>();
        for (Pawn p : getWorld().pawns()) {
            Agent a = Agent.of(p);
            if (a != null) agents.add(a);
            else players.add(Messages.player(p, true));
        }
        return new UTServerInfoSnapshot(agents, players);
    }

    public Flag<UTServerState> getServerStateFlag() {
        return stateFlag;
    }

    public UTServerState getServerState() {
        return stateFlag.getFlag();
    }

    /** Stops the game clock (the players stand still); the flag is kept for the callers' sake. */
    public void pause(boolean alsoBots) throws PogamutException {
        if (getWorld() == null) throw new PogamutException("Not connected");
        world.setPaused(true);
        stateFlag.setFlag(UTServerState.PAUSED);
    }

    public void resume() throws PogamutException {
        if (getWorld() == null) throw new PogamutException("Not connected");
        world.setPaused(false);
        stateFlag.setFlag(UTServerState.RUNNING);
    }

    // ---- listeners ----
    public synchronized void addRcvMsgListener(RcvMsgListener listener) {
        msgListeners.add(listener);
        if (world != null) startFeed();
    }

    public void removeRcvMsgListener(RcvMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void addBotEnteredWorldListener(BotEnteredWorldListener l) { enteredListeners.add(l); }
    public void removeBotEnteredWorldListener(BotEnteredWorldListener l) { enteredListeners.remove(l); }
    public void addBotLeftWorldListener(BotLeftWorldListener l) { leftListeners.add(l); }
    public void removeBotLeftWorldListener(BotLeftWorldListener l) { leftListeners.remove(l); }

    private void heard(WorldEvent e) {
        Agent a = e.subject == null ? null : Agent.of(e.subject);
        if (e.type == WorldEvent.Type.ENTERED && connecting.get() == null) {
            for (BotEnteredWorldListener l : enteredListeners) {
                if (a != null) l.botEnteredWorld(a);
                else l.botEnteredWorld(e.subject.unrealId);
            }
        } else if (e.type == WorldEvent.Type.LEFT) {
            for (BotLeftWorldListener l : leftListeners) {
                if (a != null) l.botLeftWorld(a);
                else l.botLeftWorld(e.subject.unrealId);
            }
        } else if (e.type == WorldEvent.Type.KILLED) {
            PlayerKilled k = new PlayerKilled();
            k.playerID = e.subject.id;
            k.killerID = e.other == null ? -1 : e.other.id;
            k.damageType = e.kind == null ? null : e.kind.className;
            send(k);
        }
    }

    private void send(MessageObject m) {
        RcvMsgEvent e = new RcvMsgEvent(this, m);
        for (RcvMsgListener l : msgListeners) l.receiveMessage(e);
    }

    private synchronized void startFeed() {
        if (feed != null) return;
        final World w = world;
        feed = new Thread(() -> {
            try {
                while (feed != null && w.isRunning()) {
                    for (Player p : getPlayers()) send(p);
                    send(new EndMessage());
                    w.awaitTime(w.time() + Agent.BATCH_PERIOD);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "server feed " + getAddress());
        feed.setDaemon(true);
        feed.start();
    }
}
