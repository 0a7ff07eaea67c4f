package cz.cuni.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Picks the elements of a collection that the filter accepts.
 */
public abstract class Query<T> {

    protected abstract boolean filter(T o);

    /**
     * @return the accepted elements, in the collection's order
     */
    public List<T> query(Collection<T> collection) {
        List<T> result = new ArrayList<T>();
        for (T o : collection) {
            if (filter(o)) {
                result.add(o);
            }
        }
        return result;
    }
}
