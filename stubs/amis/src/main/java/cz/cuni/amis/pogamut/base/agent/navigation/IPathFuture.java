package cz.cuni.amis.pogamut.base.agent.navigation;

import java.util.List;

/** Stand-in for the bot library: a computed path (null when there is none). */
public interface IPathFuture<T> {
    List<T> get();
}
