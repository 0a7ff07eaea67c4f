package cz.cuni.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the client API: a value whose listeners hear each change. */
public class Flag<T> implements java.io.Serializable {
    private volatile T value;
    private transient Map<FlagListener<T>, Integer> listeners;

    public Flag(T value) {
        this.value = value;
    }

    public T getFlag() {
        return value;
    }

    public void setFlag(T newValue) {
        Map<FlagListener<T>, Integer> now;
        synchronized (this) {
            if (newValue == value || newValue != null && newValue.equals(value)) return;
            value = newValue;
            now = listeners == null ? null : new LinkedHashMap<FlagListener<T>, Integer>(listeners);
        }
        if (now != null) for (Map.Entry<FlagListener<T>, Integer> e : now.entrySet()) e.getKey().flagChanged(newValue, e.getValue());
    }

    public void addListener(FlagListener<T> listener) {
        addListener(listener, 0);
    }

    public synchronized void addListener(FlagListener<T> listener, int listenerParam) {
        if (listeners == null) listeners = new LinkedHashMap<FlagListener<T>, Integer>();
        listeners.put(listener, listenerParam);
    }

    public synchronized void removeListener(FlagListener<T> listener) {
        if (listeners != null) listeners.remove(listener);
    }
}
