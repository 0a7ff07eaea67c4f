/*
 * On a stuck executor state, removes the graph edge between the previous and current navpoints,
 * and puts it back when A* finds no other path between them; the Floyd-Warshall map is not used.
 */
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.List;

/**
 * Stand-in for the bot library: when the path executor gets stuck between two navpoints, removes
 * that link from the bot's navigation graph (when A* still finds another way), so that later
 * paths go round it.
 */
public class UT2004PathAutoFixer {
    private final UT2004Bot<?, ?, ?> bot;

    public UT2004PathAutoFixer(UT2004Bot bot, final UT2004PathExecutor<?> executor, FloydWarshallMap fwMap,
            final UT2004AStar aStar, final NavigationGraphBuilder navBuilder) {
        this.bot = bot;
        executor.getState().addStrongListener(new FlagListener<IPathExecutorState>() {
            public void flagChanged(IPathExecutorState s) {
                if (s.getState() != PathExecutorState.STUCK) return;
                List<? extends ILocated> path = executor.getPath();
                int i = executor.getPathElementIndex();
                if (path == null || i < 1 || i >= path.size()) return;
                if (!(path.get(i - 1) instanceof NavPoint) || !(path.get(i) instanceof NavPoint)) return;
                NavPoint from = (NavPoint) path.get(i - 1), to = (NavPoint) path.get(i);
                if (!UT2004PathAutoFixer.this.bot.getNavGraph().hasEdge(from, to)) return;
                navBuilder.removeEdge(from.getId().getStringId(), to.getId().getStringId());
                if (aStar.computePath(from, to) == null) {
                    navBuilder.createSimpleEdge(from.getId().getStringId(), to.getId().getStringId());
                } else {
                    UT2004PathAutoFixer.this.bot.getLogger().warning("Removed the broken link " + from.getId() + " -> " + to.getId());
                }
            }
        });
    }
}
