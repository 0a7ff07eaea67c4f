package cz.cuni.amis.pogamut.base3d.worldview.object;

/** Stand-in for the bot library: something with a place in the map. */
public interface ILocated {
    Location getLocation();
}
