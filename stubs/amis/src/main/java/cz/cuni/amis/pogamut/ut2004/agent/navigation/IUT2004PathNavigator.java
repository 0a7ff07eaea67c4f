package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the bot library: takes the bot from path element to path element. */
public interface IUT2004PathNavigator<T> {
    void reset();

    /** One step towards next (afterNext may be null); true once next is reached. */
    boolean navigate(Location next, Location afterNext, ILocated focus);
}
