package cz.cuni.amis.pogamut.sposh.elements;

/** Stand-in for the sposh plan API: a part of a POSH plan, knowing the plan it belongs to. */
public abstract class PoshElement {
    PoshElement parent;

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
