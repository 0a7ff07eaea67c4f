package cz.cuni.amis.pogamut.sposh.elements;

/**
 * Stand-in for the sposh plan API: a sense in a trigger or goal, "(name)", "(name value)" or
 * "(name value predicate)"; without a value it asks whether the sense is true.
 */
public class Sense extends PoshElement implements Comparable<Sense> {
    String senseName;
    final String value;
    final String predicate;

    public Sense(String senseName) {
        this(senseName, null, null);
    }

    public Sense(String senseName, String value, String predicate) {
        this.senseName = senseName;
        this.value = value;
        this.predicate = predicate == null ? "==" : predicate;
    }

    public String getSenseName() {
        return senseName;
    }

    /** The value compared with (null: the sense must be true). */
    public String getValue() {
        return value;
    }

    public String getPredicate() {
        return predicate;
    }

    public int compareTo(Sense o) {
        return senseName.compareTo(o.senseName);
    }

    @Override
    public String toString() {
        return senseName;
    }
}
