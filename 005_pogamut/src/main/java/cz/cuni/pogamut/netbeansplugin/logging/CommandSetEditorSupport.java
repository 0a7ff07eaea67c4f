package cz.cuni.pogamut.netbeansplugin.logging;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Supports the editor for the set of accepted command types (returned
 * by {@link OutProxy.FilterOut#getEnumSet()}).
 * 
 */
public class CommandSetEditorSupport extends PropertyEditorSupport {

    /**
     * Shown in the property sheet in place of the set's contents.
     */
    public String getAsText() {
        return "[set of command types]";
    }

    /** The property editor shall display itself in a custom way */
    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The property value must be an OutProxy.FilterOut, or the cast fails.
        return new CommandSetEditor((OutProxy.FilterOut) getValue());
    }
}
