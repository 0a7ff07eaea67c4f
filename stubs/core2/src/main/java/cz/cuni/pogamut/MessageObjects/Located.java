package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: something with a place in the map. */
public interface Located {
    Triple getLocation();
}
