package org.netbeans.modules.poshsupport.options;

import java.util.MissingResourceException;

import org.netbeans.modules.editor.options.BaseOptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * POSH base options
 */

public class POSHOptions extends BaseOptions {

    public static String POSH = "POSH"; // No I18N

    private static final String HELP_ID = "editing.editor.posh"; // NOI18N

    /**
     * Merged into the base property names by POSHOptionsBeanInfo; empty, so it adds none.
     */
    static final String[] POSH_PROP_NAMES =
    {
    };

    public POSHOptions() {
        super(org.netbeans.modules.poshsupport.POSHEditorKit.class, POSH);
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(HELP_ID);
    }
    
    /** Gets localized string */
    protected String getString(String key) {
        // Keys missing from this package's bundle fall back to the superclass lookup.
        try {
            return NbBundle.getMessage(POSHOptions.class, key);
        } catch (MissingResourceException e) {
            return super.getString(key);
        }
    }
}
