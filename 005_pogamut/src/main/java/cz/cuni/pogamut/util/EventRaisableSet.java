/*
 * Wraps a given set and reports each membership change to listeners. add and remove pass through
 * to the wrapped set and fire only when it reports a change; removal through the iterator fires as
 * well. addAll, clear, removeAll and retainAll from AbstractSet go through add, remove or the
 * iterator, so they fire too. Changes made directly on the wrapped set are not reported.
 */
package cz.cuni.pogamut.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set that tells its listeners of each item added to it or removed from it. It works on the set
 * it is given, so that set sees every change.
 */
public class EventRaisableSet extends AbstractSet {

    /** Hears each change of the set's membership. */
    public interface SetChangeListener {
        /**
         * isInSet is true after an add and false after a removal.
         */
        void notifySetChanged(Object item, boolean isInSet);
    }

    protected final Set set;

    /**
     * Copy-on-write, so a listener can add or remove listeners during fire without disturbing the
     * loop.
     */
    protected final CopyOnWriteArrayList<SetChangeListener> listeners = new CopyOnWriteArrayList<SetChangeListener>();

    public EventRaisableSet(Set set) {
        this.set = set;
    }

    public void addSetChangeListener(SetChangeListener listener) {
        listeners.add(listener);
    }

    public void removeSetChangeListener(SetChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fire(Object item, boolean isInSet) {
        for (SetChangeListener listener : listeners) {
            listener.notifySetChanged(item, isInSet);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean add(Object item) {
        // Adding an item that is already present returns false and fires nothing.
        boolean changed = set.add(item);
        if (changed) fire(item, true);
        return changed;
    }

    @Override
    public boolean remove(Object item) {
        boolean changed = set.remove(item);
        if (changed) fire(item, false);
        return changed;
    }

    @Override
    public boolean contains(Object item) {
        return set.contains(item);
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public Iterator iterator() {
        final Iterator it = set.iterator();
        return new Iterator() {
            // The element most recently returned by next; remove reports this element.
            Object last;

            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                return last = it.next();
            }

            public void remove() {
                // Removes first, so if the wrapped iterator throws (for example, remove before
                // next), no event fires.
                it.remove();
                fire(last, false);
            }
        };
    }
}
