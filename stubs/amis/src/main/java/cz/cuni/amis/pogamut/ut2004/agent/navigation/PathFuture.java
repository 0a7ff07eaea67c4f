package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;

import java.util.List;

/** Stand-in for the bot library: a path computed at once. */
public class PathFuture<T> implements IPathFuture<T> {
    private final Object from, to;
    private final List<T> path;

    public PathFuture(Object from, Object to, List<T> path) {
        this.from = from;
        this.to = to;
        this.path = path;
    }

    public List<T> get() { return path; }

    @SuppressWarnings("unchecked")
    public T getPathFrom() { return (T) from; }

    @SuppressWarnings("unchecked")
    public T getPathTo() { return (T) to; }
}
