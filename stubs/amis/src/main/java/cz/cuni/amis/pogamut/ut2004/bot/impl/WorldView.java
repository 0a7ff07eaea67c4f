package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import gameworld.Nav;
import gameworld.Pawn;
import gameworld.Spot;
import gameworld.World;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the bot library: what the bot knows of the world (all navpoints and items of the
 * map, the players it has seen) and the listeners of world events. Refreshed before each logic
 * step; each item whose spawn point is seen in a step is also handed to the Item listeners.
 */
public class WorldView {
    private final UT2004Bot<?, ?, ?> bot;
    private final Map<UnrealId, NavPoint> navPoints = new LinkedHashMap<UnrealId, NavPoint>();
    private final List<NavPoint> byIndex = new ArrayList<NavPoint>();
    private final Map<UnrealId, Item> items = new LinkedHashMap<UnrealId, Item>();
    private final Map<UnrealId, Player> players = new LinkedHashMap<UnrealId, Player>();
    private final Map<Class<?>, List<IWorldEventListener<?>>> listeners = new LinkedHashMap<Class<?>, List<IWorldEventListener<?>>>();

    WorldView(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
        for (Nav n : bot.getWorld().map.navs) {
            NavPoint np = new NavPoint(n);
            navPoints.put(np.getId(), np);
            byIndex.add(np);
        }
        for (Spot s : bot.getWorld().map.spots) {
            Item it = new Item(s, byIndex.get(s.nav.index));
            items.put(it.getId(), it);
        }
    }

    /** Everything known of this class (NavPoint, Item or Player), by id. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Map<UnrealId, T> getAll(Class<T> cls) {
        // Only NavPoint, Item and Player are held here, so any other class gives an empty map. The
        // library's world view can return its objects of any world-object class.
        Map<UnrealId, ?> m = cls == NavPoint.class ? navPoints : cls == Item.class ? items
                : cls == Player.class ? players : Collections.<UnrealId, Object>emptyMap();
        return Collections.unmodifiableMap(new LinkedHashMap<UnrealId, T>((Map<UnrealId, T>) m));
    }

    public NavPoint getNavPoint(Nav nav) {
        return byIndex.get(nav.index);
    }

    public synchronized Player getPlayer(Pawn pawn) {
        Player p = players.get(UnrealId.get(pawn.unrealId));
        if (p == null) {
            p = new Player(pawn);
            p.update(false);
            players.put(p.getId(), p);
        }
        return p;
    }

    public <T> void addEventListener(Class<T> eventClass, IWorldEventListener<T> listener) {
        synchronized (listeners) {
            List<IWorldEventListener<?>> l = listeners.get(eventClass);
            if (l == null) listeners.put(eventClass, l = new CopyOnWriteArrayList<IWorldEventListener<?>>());
            l.add(listener);
        }
    }

    /** Hands an event to the listeners of its class. */
    @SuppressWarnings("unchecked")
    public void notify(Object event) {
        List<IWorldEventListener<?>> l;
        synchronized (listeners) {
            l = listeners.get(event.getClass());
        }
        if (l != null) for (IWorldEventListener<?> x : l) ((IWorldEventListener<Object>) x).notify(event);
    }

    void refresh() {
        World w = bot.getWorld();
        Pawn me = bot.getPawn();
        List<Item> seen = new ArrayList<Item>();
        synchronized (w) {
            synchronized (this) {
                for (NavPoint np : byIndex) np.update(w.canSee(me, np.getNav().loc));
                for (Item it : items.values()) {
                    boolean spotSeen = w.canSee(me, it.getSpot().loc());
                    it.update(spotSeen && it.getSpot().isSpawned());
                    if (spotSeen) seen.add(it);
                }
                for (Pawn p : w.pawns()) {
                    if (p != me && (w.canSee(me, p) || players.containsKey(UnrealId.get(p.unrealId)))) {
                        getPlayer(p).update(w.canSee(me, p));
                    }
                }
                for (Player p : new ArrayList<Player>(players.values())) {
                    if (!w.pawns().contains(p.getPawn())) players.remove(p.getId());
                }
            }
        }
        for (Item it : seen) notify(it);
    }
}
