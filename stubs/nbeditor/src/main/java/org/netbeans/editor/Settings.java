package org.netbeans.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pre-6.1 editor settings: the settings of an editor kit class are a map that
 * the registered initializers fill, asked for the kit's superclasses first (BaseKit before the
 * kit); a value that is an {@link Evaluator} is evaluated when read.
 */
public class Settings {

    /** Fills the settings map of a kit class. */
    public interface Initializer {
        String getName();

        void updateSettingsMap(Class kitClass, Map settingsMap);
    }

    public abstract static class AbstractInitializer implements Initializer {
        private final String name;

        public AbstractInitializer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** A setting computed when it is read. */
    public interface Evaluator {
        Object getValue(Class kitClass, String settingName);
    }

    private static final List<Initializer> initializers = new ArrayList<Initializer>();
    private static final Map<Class, Map> kitMaps = new HashMap<Class, Map>();

    public static synchronized void addInitializer(Initializer initializer) {
        initializers.add(initializer);
        kitMaps.clear();
    }

    public static synchronized Object getValue(Class kitClass, String settingName) {
        Map map = kitMaps.get(kitClass);
        if (map == null) {
            map = new HashMap();
            List<Class> hierarchy = new ArrayList<Class>();
            for (Class c = kitClass; c != null; c = c.getSuperclass()) hierarchy.add(c);
            Collections.reverse(hierarchy);
            for (Class c : hierarchy) {
                for (Initializer initializer : initializers) initializer.updateSettingsMap(c, map);
            }
            kitMaps.put(kitClass, map);
        }
        Object value = map.get(settingName);
        return value instanceof Evaluator ? ((Evaluator) value).getValue(kitClass, settingName) : value;
    }
}
