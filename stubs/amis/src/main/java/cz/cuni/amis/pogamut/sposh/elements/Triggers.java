package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sposh plan API: the senses of a trigger or a goal, all of which must hold. */
public class Triggers extends PoshElement {
    final List<Sense> senses = new ArrayList<Sense>();

    public List<Sense> getSenses() {
        return senses;
    }
}
