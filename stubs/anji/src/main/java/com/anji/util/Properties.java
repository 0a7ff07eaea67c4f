package com.anji.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the neuro-evolution library: properties read from a resource on the class path (or
 * a file of that name). An object property KEY names its class in KEY.class; the object is made
 * with its no-argument constructor and, when Configurable, initialized with these properties.
 */
public class Properties extends java.util.Properties {
    private final Map<String, Object> singletons = new HashMap<String, Object>();

    public Properties() {
    }

    public void loadFromResource(String resource) throws IOException {
        if (resource == null) throw new IOException("No properties resource given");
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (in == null) in = Properties.class.getClassLoader().getResourceAsStream(resource);
        if (in == null && new java.io.File(resource).isFile()) in = new java.io.FileInputStream(resource);
        if (in == null) throw new IOException("Properties resource not found: " + resource);
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    public int getIntProperty(String key) {
        return Integer.parseInt(getProperty(key).trim());
    }

    /** A new object of the class named by key.class. */
    public Object newObjectProperty(String key) {
        String cls = getProperty(key + ".class");
        if (cls == null) throw new IllegalArgumentException("No property " + key + ".class");
        try {
            Object o = Class.forName(cls.trim(), true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
            if (o instanceof Configurable) ((Configurable) o).init(this);
            return o;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make " + key + " of class " + cls, e);
        }
    }

    /** The one object of the class named by key.class for these properties. */
    public synchronized Object singletonObjectProperty(String key) {
        Object o = singletons.get(key);
        if (o == null) singletons.put(key, o = newObjectProperty(key));
        return o;
    }
}
