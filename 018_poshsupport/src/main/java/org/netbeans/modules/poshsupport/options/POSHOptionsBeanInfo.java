package org.netbeans.modules.poshsupport.options;

import java.util.MissingResourceException;

import org.netbeans.modules.editor.options.BaseOptionsBeanInfo;
import org.netbeans.modules.editor.options.OptionSupport;
import org.openide.util.NbBundle;

public class POSHOptionsBeanInfo extends BaseOptionsBeanInfo {

    public POSHOptionsBeanInfo() {
        super("/org/netbeans/modules/poshsupport/options/poshOptions"); // NOI18N
    }
    
    protected String[] getPropNames() {
        String[] superPD = super.getPropNames();
        // With POSH_PROP_NAMES empty, the result lists only the base class's properties.
        return OptionSupport.mergeStringArrays(superPD, POSHOptions.POSH_PROP_NAMES);
    }
    
    protected Class getBeanClass() {
        return POSHOptions.class;
    }
    
    /** Gets localized string */
    protected String getString(String key) {
        // Keys absent from this package's bundle fall back to the superclass lookup rather than
        // throwing.
        try {
            return NbBundle.getMessage(POSHOptionsBeanInfo.class, key);
        } catch (MissingResourceException e) {
            return super.getString(key);
        }
    }
}
