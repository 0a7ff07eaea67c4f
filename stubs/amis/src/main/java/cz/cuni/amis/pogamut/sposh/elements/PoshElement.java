package cz.cuni.amis.pogamut.sposh.elements;

import cz.cuni.amis.pogamut.sposh.PoshTreeEvent;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sposh plan API: a part of a POSH plan, knowing the plan it belongs to, and
 * telling its listeners when a property of it changes or a child is added or removed.
 */
public abstract class PoshElement {
    PoshElement parent;
    private final CopyOnWriteArrayList<PoshElementListener> listeners = new CopyOnWriteArrayList<PoshElementListener>();

    public void addElementListener(PoshElementListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeElementListener(PoshElementListener listener) {
        listeners.remove(listener);
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
        for (PoshElementListener l : listeners) l.propertyChange(event);
    }

    protected void fireNodeChanged(PoshTreeEvent event, PoshElement child) {
        for (PoshElementListener l : listeners) l.nodeChanged(event, child);
    }

    <T extends PoshElement> T adopt(T child) {
        if (child != null) child.parent = this;
        return child;
    }

    public PoshPlan getRootNode() {
        PoshElement e = this;
        while (e.parent != null) e = e.parent;
        return e instanceof PoshPlan ? (PoshPlan) e : null;
    }
}
