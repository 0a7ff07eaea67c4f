package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Command;
import cz.cuni.pogamut.MessageObjects.CommandTypes;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Path;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Reachable;
import cz.cuni.pogamut.MessageObjects.Triple;
import gameworld.Nav;
import gameworld.Pawn;
import gameworld.V3;
import gameworld.World;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the client API: the agent's commands to the game, and the listeners of the messages
 * it receives (each hears them on the agent's thread). Every command is also handed, as text, to
 * the command listeners. Commands before the agent has entered the game are dropped.
 */
public class AgentBody {
    public final Initializer initializer;
    private final Agent agent;
    private final List<RcvMsgListener> listeners = new CopyOnWriteArrayList<RcvMsgListener>();
    private final Map<MessageType, List<RcvMsgListener>> typed = new EnumMap<MessageType, List<RcvMsgListener>>(MessageType.class);
    private final List<SendCmdListener> commandListeners = new CopyOnWriteArrayList<SendCmdListener>();
    private final Map<String, Triple[]> rays = new LinkedHashMap<String, Triple[]>();

    AgentBody(Agent agent) {
        this.agent = agent;
        this.initializer = new Initializer(agent);
        for (MessageType t : MessageType.values()) typed.put(t, new CopyOnWriteArrayList<RcvMsgListener>());
    }

    // ---- listeners ----
    public void addRcvMsgListener(RcvMsgListener listener) {
        listeners.add(listener);
    }

    /** The listener hears only messages of these types. */
    public void addRcvMsgListener(RcvMsgListener listener, List<MessageType> types) {
        for (MessageType t : types) addTypedRcvMsgListener(listener, t);
    }

    public void removeRcvMsgListener(RcvMsgListener listener) {
        listeners.remove(listener);
    }

    public void addTypedRcvMsgListener(RcvMsgListener listener, MessageType type) {
        typed.get(type).add(listener);
    }

    public void removeTypedRcvMsgListener(RcvMsgListener listener, MessageType type) {
        typed.get(type).remove(listener);
    }

    public void addSendCmdListener(SendCmdListener listener) {
        commandListeners.add(listener);
    }

    void dispatch(MessageObject m) {
        RcvMsgEvent e = new RcvMsgEvent(agent, m);
        for (RcvMsgListener l : listeners) l.receiveMessage(e);
        for (RcvMsgListener l : typed.get(m.type)) l.receiveMessage(e);
    }

    void sent(CommandTypes type, String text) {
        SendCmdEvent e = new SendCmdEvent(agent, new Command(type, text));
        for (SendCmdListener l : commandListeners) l.receiveMessage(e);
    }

    private Pawn me(CommandTypes type, String text) {
        Pawn p = agent.pawn;
        if (p != null) sent(type, text);
        return p;
    }

    // ---- movement ----
    public void runToLocation(Triple location) {
        Pawn p = me(CommandTypes.RUN_TO, "RUNTO {Location " + location + "}");
        if (p == null) return;
        p.setFocus(null);
        p.moveTo(Messages.v(location));
    }

    /** Runs to the location while facing the focus (the speed factor is not used). */
    public void strafeToLocation(Triple location, Triple focus, double speed) {
        Pawn p = me(CommandTypes.STRAFE_TO, "STRAFE {Location " + location + "} {Focus " + focus + "}");
        if (p == null) return;
        p.setFocus(Messages.v(focus));
        p.moveTo(Messages.v(location));
    }

    /** A small step (50 units) ahead. */
    public void moveInch() {
        Pawn p = me(CommandTypes.RUN_TO, "MOVEINCH");
        if (p != null) p.moveTo(p.loc().add(V3.ofYaw(p.yaw()).mul(50)));
    }

    public void turnToLocation(Triple location) {
        Pawn p = me(CommandTypes.TURN_TO, "TURNTO {Location " + location + "}");
        if (p != null) p.turnTo(Messages.v(location));
    }

    /** Turns by this many degrees (positive: to the right). */
    public void turnHorizontal(int degrees) {
        Pawn p = me(CommandTypes.TURN_HORIZONTAL, "ROTATE {Amount " + degrees + "}");
        if (p != null) p.turnBy(degrees * 65536.0 / 360);
    }

    public void jump() {
        Pawn p = me(CommandTypes.JUMP, "JUMP");
        if (p != null) p.jump(false);
    }

    public void doubleJump() {
        Pawn p = me(CommandTypes.JUMP, "JUMP {DoubleJump True}");
        if (p != null) p.jump(true);
    }

    // ---- weapons ----
    public void shoot(Player target) {
        Pawn p = me(CommandTypes.SHOOT, "SHOOT {Target " + (target == null ? null : target.UnrealID) + "}");
        if (p == null || target == null) return;
        Pawn t = agent.world.pawn(target.UnrealID);
        if (t != null) p.shoot(t, false);
    }

    public void stopShoot() {
        Pawn p = me(CommandTypes.STOP_SHOOT, "STOPSHOOT");
        if (p != null) p.stopShooting();
    }

    public void changeWeapon(AddWeapon weapon) {
        Pawn p = me(CommandTypes.CHANGE_WEAPON, "CHANGEWEAPON {Id " + weapon.UnrealID + "}");
        if (p != null) p.changeWeapon(weapon.weaponType.kind());
    }

    // ---- the game ----
    public void respawn() {
        Pawn p = me(CommandTypes.RESPAWN, "RESPAWN");
        if (p != null) p.respawn();
    }

    public void configureInvulnerable(boolean on) {
        Pawn p = me(CommandTypes.CONFIGURE, "CONF {Invulnerable " + on + "}");
        if (p != null) p.setInvulnerable(on);
    }

    /** Says the text to everybody; it is also printed, so that a run can be read. */
    public void sendGlobalMessage(String text) {
        Pawn p = me(CommandTypes.MESSAGE, "MESSAGE {Global True} {Text " + text + "}");
        if (p == null) return;
        System.out.println("[" + p.name() + "] says: " + text);
        p.say(text);
    }

    // ---- auto-trace rays: traced from the agent in every batch ----
    /** A ray in a direction relative to where the agent faces (x ahead, y right). */
    public synchronized void addRayToAutoTrace(int id, Triple direction, double length, boolean fastTrace, boolean traceActors) {
        sent(CommandTypes.TRACE, "ADDRAY {Id " + id + "} {Direction " + direction + "} {Length " + length + "}");
        rays.put(String.valueOf(id), new Triple[]{direction, new Triple(length, 0, 0)});
    }

    public synchronized void removeAllRaysFromAutoTrace() {
        sent(CommandTypes.TRACE, "REMOVERAY {Id All}");
        rays.clear();
    }

    synchronized Map<String, Triple[]> rays() {
        return new LinkedHashMap<String, Triple[]>(rays);
    }

    // ---- requests, answered with the next messages ----
    /** Asks whether the target can be run to from the location (a REACHABLE answer with this id). */
    public void requestReachcheckLocation(int id, Triple target, Triple from) {
        sent(CommandTypes.REACH_CHECK, "CHECKREACH {Id " + id + "} {Location " + target + "} {From " + from + "}");
        World w = agent.world;
        if (w == null) return;
        Reachable r = new Reachable();
        r.pongID = String.valueOf(id);
        r.from = from;
        r.to = target;
        V3 t = Messages.v(target);
        r.reachable = w.map.clamp(t).dist(t) < 1
                && w.map.distance(w.map.nearest(Messages.v(from)), w.map.nearest(t)) < Float.POSITIVE_INFINITY;
        agent.reply(r);
    }

    /** Asks for the navpoints of a way from the agent to the target (a PATH answer with this id). */
    public void getPathToLocation(int id, Triple target) {
        sent(CommandTypes.PATH_REQUEST, "GETPATH {Id " + id + "} {Location " + target + "}");
        World w = agent.world;
        Pawn p = agent.pawn;
        if (w == null || p == null) return;
        Path path = new Path();
        path.pongID = String.valueOf(id);
        path.nodes = new ArrayList<NavPoint>();
        synchronized (w) {
            List<Nav> way = w.map.path(w.map.nearest(p.loc()), w.map.nearest(Messages.v(target)));
            if (way != null) for (Nav n : way) path.nodes.add(Messages.navPoint(w, n, w.canSee(p, n.loc)));
        }
        agent.reply(path);
    }
}
