package cz.cuni.amis.pogamut.sposh.elements;

import cz.cuni.amis.pogamut.sposh.PoshTreeEvent;

import java.beans.PropertyChangeListener;

/**
 * Stand-in for the sposh plan API: hears an element's property changes and the changes of its
 * children.
 */
public interface PoshElementListener extends PropertyChangeListener {
    void nodeChanged(PoshTreeEvent event, PoshElement child);
}
