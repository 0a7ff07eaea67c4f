package cz.cuni.pogamut.netbeansplugin.logging;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Supports the editor for the set of accepted message types (returned
 * by {@link InProxy.FilterIn#getEnumSet()}).
 * 
 */
public class MessageSetEditorSupport extends PropertyEditorSupport {

    /**
     * Shown in the property sheet in place of the set's contents.
     */
    public String getAsText() {
        return "[set of message types]";
    }

    /** The property editor shall display itself in a custom way */
    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The property value must be an InProxy.FilterIn, or the cast fails.
        return new MessageSetEditor((InProxy.FilterIn) getValue());
    }
}
