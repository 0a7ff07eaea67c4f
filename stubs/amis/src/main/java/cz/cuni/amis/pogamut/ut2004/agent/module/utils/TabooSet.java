package cz.cuni.amis.pogamut.ut2004.agent.module.utils;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the bot library: objects kept out for a number of seconds of game time. */
public class TabooSet<T> {
    private final UT2004Bot<?, ?, ?> bot;
    private final Map<T, Double> until = new HashMap<T, Double>();

    public TabooSet(UT2004Bot bot) {
        this.bot = bot;
    }

    private double now() {
        return bot.getWorld().time();
    }

    public synchronized void add(T object, double seconds) {
        if (object != null) until.put(object, now() + seconds);
    }

    public synchronized void remove(T object) {
        until.remove(object);
    }

    public synchronized boolean isTaboo(T object) {
        Double u = until.get(object);
        return u != null && now() < u;
    }

    public boolean isAccepted(T object) {
        return !isTaboo(object);
    }

    /** Seconds until the object is accepted again (0 when it is). */
    public synchronized double getTabooTime(T object) {
        Double u = until.get(object);
        return u == null ? 0 : Math.max(0, u - now());
    }

    /** The objects of the collection that are not taboo. */
    public List<T> filter(Collection<T> objects) {
        List<T> l = new ArrayList<T>();
        for (T o : objects) if (isAccepted(o)) l.add(o);
        return l;
    }
}
