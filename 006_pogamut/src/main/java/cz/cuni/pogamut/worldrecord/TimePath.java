/*
 * Keeps an entity's path as an append-only list of timed places, storing a place only when its
 * location differs from the last stored one.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.Date;
import java.util.LinkedList;

/*
 * Remembers a path of entity through the world in terms of time
 */
public class TimePath {

    LinkedList<TimePlace> path = new LinkedList<TimePlace>();
    /**
     * The starting tail is the epoch at (0,0,0), so a first place at (0,0,0) also counts as
     * unchanged and is not stored.
     */
    TimePlace tail = new TimePlace(new Date(0),new Triple(0, 0, 0));

    public void setLocation(TimePlace place) 
    {
        System.out.println("Set location");
        if (tail.location.equals(place.location)) {
            return;
        }
        System.out.println("Changed location to "+place.location.toString());
        path.add(place);
        tail=place;
    }
}
