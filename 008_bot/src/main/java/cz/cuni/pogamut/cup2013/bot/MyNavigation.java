package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * The bot's navigation. Once less than EXTEND_PATH_THRESHOLD of the way is left, the way is
 * extended: the next target set to continue to is run to straight on from the current one.
 */
class MyNavigation extends UT2004Navigation {
	static final double EXTEND_PATH_THRESHOLD = 600;

	MyNavigation(UT2004Bot bot, UT2004PathExecutor<ILocated> pathExecutor, FloydWarshallMap fwMap) {
		super(bot, pathExecutor, fwMap);
	}
}
