package gha.utbot.objectiveBot.module.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;

import gha.utbot.objectiveBot.module.Setup;

/**
 * Takes the bot to a target along the paths of the Floyd-Warshall map, through the given path
 * executor.
 */
public class Navigation {

    protected final Setup setup;

    protected final UT2004PathExecutor<ILocated> pathExecutor;

    protected final NavigationGraphBuilder navBuilder;

    protected ILocated target;

    public Navigation(Setup setup, UT2004PathExecutor<ILocated> pathExecutor, NavigationGraphBuilder navBuilder) {
        this.setup = setup;
        this.pathExecutor = pathExecutor;
        this.navBuilder = navBuilder;
    }

    /**
     * Heads for the target; the same target again changes nothing while the bot is on its way.
     */
    public void navigate(ILocated target) {
        if (target == this.target && pathExecutor.isExecuting()) {
            return;
        }
        this.target = target;
        pathExecutor.followPath(setup.getFwMap().computePath(setup.getInfo().getLocation(), target));
    }

    public boolean isNavigating() {
        return pathExecutor.isExecuting();
    }

    public ILocated getTarget() {
        return target;
    }

    public void stop() {
        target = null;
        pathExecutor.stop();
    }
}
