/*
 * Base history of one entity: each setLocation pairs a time and a location into its TimePath.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.Date;

public class EntityHistory {
    
    
    TimePath path = new TimePath();
    public void setLocation(Date time,Triple location) {
        path.setLocation(new TimePlace(time,location));
    }
     
}
