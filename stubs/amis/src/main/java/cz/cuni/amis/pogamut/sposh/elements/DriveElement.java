package cz.cuni.amis.pogamut.sposh.elements;

/** Stand-in for the sposh plan API: a drive, "(name (trigger (senses)) action [(seconds n)])". */
public class DriveElement extends PoshElement {
    final String name;
    Triggers triggers;
    TriggeredAction triggeredAction;

    public DriveElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Triggers getTriggers() {
        return triggers;
    }

    public TriggeredAction getTriggeredAction() {
        return triggeredAction;
    }
}
