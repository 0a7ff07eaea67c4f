package org.netbeans.modules.editor.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the pre-6.1 editor options: the options of an editor kit (the kit and the type name
 * that named them, which the Platform's editor no longer reads) with their localized strings.
 */
public class OptionSupport {

    public OptionSupport(Class kitClass, String typeName) {
    }

    /** A localized string; subclasses ask their bundles (here the key itself). */
    protected String getString(String key) {
        return key;
    }

    /** The strings of both arrays, each once, in order. */
    public static String[] mergeStringArrays(String[] first, String[] second) {
        List<String> merged = new ArrayList<String>(Arrays.asList(first));
        for (String s : second) {
            if (!merged.contains(s)) merged.add(s);
        }
        return merged.toArray(new String[0]);
    }
}
