package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sposh plan API: the drives of one priority. */
public class DrivePriorityElement extends PoshElement {
    final List<DriveElement> driveElements = new ArrayList<DriveElement>();

    public List<DriveElement> getDriveElements() {
        return driveElements;
    }
}
