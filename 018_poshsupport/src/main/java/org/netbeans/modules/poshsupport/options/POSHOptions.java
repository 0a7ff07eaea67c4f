/*
 * Configures editor options for the PowerShell editor kit. The constructor binds BaseOptions to
 * POSHEditorKit under the name "POSH", and text lookups try this package's bundle before the base
 * class.
 */
package org.netbeans.modules.poshsupport.options;

import java.util.MissingResourceException;

import org.netbeans.modules.editor.options.BaseOptions;
import org.netbeans.modules.poshsupport.POSHEditorKit;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Powershell options support.
 * 
 */
public class POSHOptions extends BaseOptions {

    public static String POSH = "POSH";
    private static final String HELP_ID = "editing.editor.posh";
    /**
     * Empty, so it adds no properties of its own to the base set that POSHOptionsBeanInfo merges
     * it with.
     */
    static final String[] POSH_PROP_NAMES = new String[]{};

    public POSHOptions() {
        super(POSHEditorKit.class, POSH);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(HELP_ID);
    }

    @Override
    protected String getString(String key) {
        try {
            return NbBundle.getMessage(POSHOptions.class, key);
        } catch( MissingResourceException e ) {
            return super.getString(key);
        }
    }


}
