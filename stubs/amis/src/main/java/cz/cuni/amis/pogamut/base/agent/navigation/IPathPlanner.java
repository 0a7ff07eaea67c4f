package cz.cuni.amis.pogamut.base.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

/** Stand-in for the bot library: plans paths between two places. */
public interface IPathPlanner<T> {
    IPathFuture<T> computePath(ILocated from, ILocated to);
}
