/*
 * Describes POSHOptions as a bean for the options system. Its property names are the base names
 * merged with POSHOptions.POSH_PROP_NAMES. Its display strings come from this package's bundle
 * first, then from the base class.
 */
package org.netbeans.modules.poshsupport.options;

import java.util.MissingResourceException;

import org.netbeans.modules.editor.options.BaseOptionsBeanInfo;
import org.netbeans.modules.editor.options.OptionSupport;
import org.openide.util.NbBundle;

/**
 *
 * Bean info for POSHOptions.
 * 
 */
public class POSHOptionsBeanInfo extends BaseOptionsBeanInfo {

    public POSHOptionsBeanInfo () {
        // The base bean info receives the resource path of POSHOptions.
        super ("/org/netbeans/modules/poshsupport/options/POSHOptions"); // NOI18N
    }

    @Override
    protected String[] getPropNames () {
        // While POSH_PROP_NAMES is empty, the merged array holds only the inherited names.
        return OptionSupport.mergeStringArrays (
                super.getPropNames (),
                POSHOptions.POSH_PROP_NAMES
                );
    }
           
    @Override
    protected Class getBeanClass () {
        return POSHOptions.class;
    }

    @Override
    protected String getString(String key) {
        try {
            return NbBundle.getMessage(POSHOptionsBeanInfo.class, key);
        } catch( MissingResourceException e ) {
            return super.getString(key);
        }
    }


}
