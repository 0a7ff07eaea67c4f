/*
 * Plans a path with the given planner from the bot's location and hands it to the path executor.
 * It then copies the executor's reached, stuck and failed states into its own flag, and once a
 * target is reached it starts for the continue-to target. Stopping clears that target and sets
 * STOPPED.
 */
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.utils.flag.Flag;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.List;

/** Stand-in for the bot library: navigation over the path planner and the path executor. */
public class UT2004Navigation implements IUT2004Navigation {
    private final UT2004Bot<?, ?, ?> bot;
    private final UT2004PathExecutor<ILocated> executor;
    private final IPathPlanner<ILocated> planner;
    private final Flag<NavigationState> state = new Flag<NavigationState>(NavigationState.STOPPED);
    private volatile ILocated target, continueTo;
    private volatile boolean navigating;

    public UT2004Navigation(UT2004Bot<?, ?, ?> bot, UT2004PathExecutor<ILocated> executor, IPathPlanner<ILocated> planner) {
        this.bot = bot;
        this.executor = executor;
        this.planner = planner;
        executor.getState().addStrongListener(new FlagListener<IPathExecutorState>() {
            public void flagChanged(IPathExecutorState s) {
                if (!navigating) return;
                switch (s.getState()) {
                    case TARGET_REACHED:
                        navigating = false;
                        ILocated next = continueTo;
                        continueTo = null;
                        state.setFlag(NavigationState.TARGET_REACHED);
                        if (next != null) navigate(next);
                        break;
                    case STUCK:
                        navigating = false;
                        state.setFlag(NavigationState.STUCK);
                        break;
                    case PATH_COMPUTATION_FAILED:
                        navigating = false;
                        state.setFlag(NavigationState.PATH_COMPUTATION_FAILED);
                        break;
                    default:
                }
            }
        });
    }

    /** Goes to the target (a navpoint, an item, a player or a location); the same target again changes nothing. */
    public void navigate(ILocated target) {
        if (target == null || navigating && target == this.target) return;
        this.target = target;
        navigating = true;
        state.setFlag(NavigationState.NAVIGATING);
        executor.followPath(planner.computePath(bot.getLocation(), target));
    }

    public boolean isNavigating() { return navigating; }
    public ILocated getContinueTo() { return continueTo; }
    public void setContinueTo(ILocated target) { continueTo = target; }
    public void setFocus(ILocated focus) { executor.setFocus(focus); }
    public Flag<NavigationState> getState() { return state; }

    public double getRemainingDistance() {
        if (!navigating) return 0;
        List<? extends ILocated> path = executor.getPath();
        if (path == null) return target.getLocation().getDistance(bot.getLocation());
        double d = 0;
        Location at = bot.getLocation();
        for (int i = executor.getPathElementIndex(); i < path.size(); i++) {
            d += at.getDistance(path.get(i).getLocation());
            at = path.get(i).getLocation();
        }
        return d;
    }

    public void stopNavigation() {
        navigating = false;
        continueTo = null;
        executor.stop();
        state.setFlag(NavigationState.STOPPED);
    }
}
