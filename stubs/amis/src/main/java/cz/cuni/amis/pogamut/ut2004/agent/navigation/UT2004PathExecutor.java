package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator.LoqueNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator.LoqueRunner;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.utils.flag.Flag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the bot library: follows a path element by element through its navigator, one
 * step before each logic step of the bot. Its state flag reports FOLLOW_PATH_CALLED,
 * PATH_COMPUTATION_FAILED (no path), STUCK (a stuck detector fired), TARGET_REACHED and STOPPED.
 */
public class UT2004PathExecutor<T extends ILocated> {
    private final UT2004Bot<?, ?, ?> bot;
    private final IUT2004PathNavigator<T> navigator;
    private final Flag<IPathExecutorState> state = new Flag<IPathExecutorState>(PathExecutorState.IDLE);
    private final List<IStuckDetector> detectors = new CopyOnWriteArrayList<IStuckDetector>();
    private IPathFuture<? extends T> future;
    private List<? extends T> path;
    private int index;
    private boolean executing, pending;
    private ILocated focus;

    public UT2004PathExecutor(UT2004Bot bot) {
        this(bot, new LoqueNavigator<T>(bot, new LoqueRunner(bot), bot.getLogger()));
    }

    public UT2004PathExecutor(UT2004Bot bot, IUT2004PathNavigator<T> navigator) {
        this.bot = bot;
        this.navigator = navigator;
        bot.addBeforeLogic(this::step);
    }

    public Flag<IPathExecutorState> getState() {
        return state;
    }

    public void addStuckDetector(IStuckDetector detector) {
        detectors.add(detector);
    }

    /** Starts following the path; it is read and run from the next step on. */
    public void followPath(IPathFuture<? extends T> path) {
        synchronized (this) {
            this.future = path;
            this.path = null;
            index = 0;
            executing = pending = true;
            navigator.reset();
            for (IStuckDetector d : detectors) d.reset(bot.getWorld().time());
        }
        state.setFlag(PathExecutorState.FOLLOW_PATH_CALLED);
    }

    public void stop() {
        synchronized (this) {
            if (!executing) return;
            executing = false;
            navigator.reset();
            bot.getPawn().stop();
        }
        state.setFlag(PathExecutorState.STOPPED);
    }

    public synchronized boolean isExecuting() { return executing; }
    public synchronized List<? extends T> getPath() { return path == null ? null : new ArrayList<T>(path); }
    public synchronized int getPathElementIndex() { return index; }
    public synchronized void setFocus(ILocated focus) { this.focus = focus; }

    /**
     * Unlike the library's path executor, which also reports PATH_COMPUTED once the path arrives
     * and SWITCHED_TO_ANOTHER_PATH_ELEMENT as it moves between elements, this step only ever sets
     * PATH_COMPUTATION_FAILED, STUCK or TARGET_REACHED. Listeners that wait for those two other
     * states never hear them here.
     */
    private void step() {
        PathExecutorState result = null;
        synchronized (this) {
            if (!executing) return;
            if (pending) {
                pending = false;
                path = future.get();
                if (path == null || path.isEmpty()) {
                    executing = false;
                    result = PathExecutorState.PATH_COMPUTATION_FAILED;
                }
            }
            if (result == null) {
                Location me = bot.getLocation();
                for (IStuckDetector d : detectors) {
                    if (d.isStuck(bot.getWorld().time(), me, path.get(index))) result = PathExecutorState.STUCK;
                }
                while (result == null && index < path.size() && navigator.navigate(path.get(index).getLocation(),
                        index + 1 < path.size() ? path.get(index + 1).getLocation() : null, focus)) {
                    index++;
                }
                if (result == null && index >= path.size()) result = PathExecutorState.TARGET_REACHED;
                if (result != null) {
                    executing = false;
                    navigator.reset();
                    bot.getPawn().stop();
                }
            }
        }
        if (result != null) state.setFlag(result);
    }
}
