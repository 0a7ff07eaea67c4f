package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.utils.flag.Flag;

/** Stand-in for the bot library: takes the bot to a target, then on to the next one when that is set. */
public interface IUT2004Navigation {
    void navigate(ILocated target);

    boolean isNavigating();

    /** The target to go on to once the current one is reached, or null. */
    ILocated getContinueTo();

    void setContinueTo(ILocated target);

    /** The length of the rest of the way to the current target (0 when not navigating). */
    double getRemainingDistance();

    void stopNavigation();

    /** What to face while running (null: where it runs). */
    void setFocus(ILocated focus);

    Flag<NavigationState> getState();
}
