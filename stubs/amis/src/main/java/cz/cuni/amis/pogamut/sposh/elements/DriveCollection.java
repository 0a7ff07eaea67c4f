package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sposh plan API: the drive collection, the plan's root; each step the first
 * drive (by priority) whose triggers hold fires.
 */
public class DriveCollection extends PoshElement {
    final String name;
    Triggers goal;
    final List<DrivePriorityElement> drives = new ArrayList<DrivePriorityElement>();

    public DriveCollection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The goal, or null. */
    public Triggers getGoal() {
        return goal;
    }

    public List<DrivePriorityElement> getDrives() {
        return drives;
    }
}
