package cz.cuni.amis.pogamut.sposh.elements;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sposh plan API: a part of a POSH plan, knowing the plan it belongs to. It keeps
 * the listeners of its changes; nothing here changes a plan once it is read (the IDE's plan editor
 * would).
 */
public abstract class PoshElement {
    PoshElement parent;
    private final CopyOnWriteArrayList<PoshElementListener> listeners = new CopyOnWriteArrayList<PoshElementListener>();

    public void addElementListener(PoshElementListener listener) {
        listeners.addIfAbsent(listener);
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
