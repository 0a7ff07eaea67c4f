package cz.cuni.amis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/** Stand-in for the bot library: collection helpers. */
public class MyCollections {
    private static final Random RANDOM = new Random();

    /** A random element, or null for an empty collection. */
    public static <T> T getRandom(Collection<T> c) {
        if (c == null || c.isEmpty()) return null;
        List<T> l = new ArrayList<T>(c);
        return l.get(RANDOM.nextInt(l.size()));
    }
}
