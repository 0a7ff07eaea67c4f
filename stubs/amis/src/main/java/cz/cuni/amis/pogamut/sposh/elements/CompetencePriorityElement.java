package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sposh plan API: the competence elements of one priority. */
public class CompetencePriorityElement extends PoshElement {
    final List<CompetenceElement> elements = new ArrayList<CompetenceElement>();

    public List<CompetenceElement> getElements() {
        return elements;
    }
}
