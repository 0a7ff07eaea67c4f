package cz.cuni.amis.utils.flag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bot library: a value whose listeners hear each change. Plain listeners are held
 * weakly (they go when nothing else holds them), strong ones for good.
 */
public class Flag<T> {
    private T value;
    private final List<Object> listeners = new ArrayList<Object>();

    public Flag(T value) {
        this.value = value;
    }

    public synchronized T getFlag() {
        return value;
    }

    public void setFlag(T newValue) {
        List<FlagListener<T>> now = new ArrayList<FlagListener<T>>();
        synchronized (this) {
            value = newValue;
            for (Object o : new ArrayList<Object>(listeners)) {
                Object l = o instanceof WeakReference ? ((WeakReference<?>) o).get() : o;
                if (l == null) listeners.remove(o);
                else now.add((FlagListener<T>) l);
            }
        }
        for (FlagListener<T> l : now) l.flagChanged(newValue);
    }

    public synchronized void addListener(FlagListener<T> listener) {
        listeners.add(new WeakReference<FlagListener<T>>(listener));
    }

    public synchronized void addStrongListener(FlagListener<T> listener) {
        listeners.add(listener);
    }

}
