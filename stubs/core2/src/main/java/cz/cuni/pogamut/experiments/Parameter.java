package cz.cuni.pogamut.experiments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Stand-in for the client API: a named parameter of an experiment, with a typed value. */
public class Parameter implements Serializable {
    private final String name;
    private final Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * One parameter per property, its text read as an Integer, a Double or a Boolean where it is
     * one, else kept as a String.
     */
    public static List<Parameter> getParametersCheckTypes(Properties properties) {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for (String name : properties.stringPropertyNames()) {
            String text = properties.getProperty(name).trim();
            Object value = text;
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
                value = Boolean.valueOf(text);
            } else {
                try {
                    value = Integer.valueOf(text);
                } catch (NumberFormatException notInteger) {
                    try {
                        value = Double.valueOf(text);
                    } catch (NumberFormatException notNumber) {
                        // a string
                    }
                }
            }
            parameters.add(new Parameter(name, value));
        }
        return parameters;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
