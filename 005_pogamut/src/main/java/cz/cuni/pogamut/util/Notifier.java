/*
 * Keeps a list of change listeners. Each time a subclass calls changed(), every listener receives
 * one ChangeEvent whose source is this object.
 */
package cz.cuni.pogamut.util;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells its change listeners that the object has changed; subclasses call {@link #changed()}.
 */
public class Notifier {

    /**
     * Copy-on-write, so listeners can be added or removed from inside stateChanged while changed()
     * iterates.
     */
    private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void changed() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
