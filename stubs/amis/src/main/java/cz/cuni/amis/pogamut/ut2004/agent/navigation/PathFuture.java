package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;

import java.util.List;

/** Stand-in for the bot library: a path computed at once. */
public class PathFuture<T> implements IPathFuture<T> {
    private final List<T> path;

    public PathFuture(List<T> path) {
        this.path = path;
    }

    public List<T> get() { return path; }
}
