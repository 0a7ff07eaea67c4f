/*
 * Pairs a time with a location as one step of a TimePath.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.Date;

public class TimePlace {
    Date date;
    Triple location;
    
    TimePlace(Date p_date,Triple p_location) {
        date = p_date;
        location = p_location;
    }
}
