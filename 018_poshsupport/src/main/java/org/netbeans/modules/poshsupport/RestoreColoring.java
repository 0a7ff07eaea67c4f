/*
 * Module lifecycle hook: on start it registers POSHSettingsInitializer with the editor settings
 * and a localizer that reads keys from this package's bundle; on uninstall it removes that
 * localizer again.
 */
package org.netbeans.modules.poshsupport;

import org.netbeans.editor.LocaleSupport;
import org.netbeans.editor.Settings;
import org.openide.modules.ModuleInstall;
import org.openide.util.NbBundle;

public class RestoreColoring extends ModuleInstall {
    
    /**
     * Static so that uninstallOptions removes the very instance installOptions added.
     */
    private static LocaleSupport.Localizer localizer;

    @Override
    public void restored () {
        addInitializer();
        installOptions();
    }

    @Override
    public void uninstalled() {
        uninstallOptions();
    }

    public void addInitializer () {
        Settings.addInitializer (new POSHSettingsInitializer());
    }

    public void installOptions () {
        LocaleSupport.addLocalizer (localizer = new LocaleSupport.Localizer () {
            public String getString (String key) {
                return NbBundle.getMessage(RestoreColoring.class, key);
            }
        });
    }

    public void uninstallOptions () {
        LocaleSupport.removeLocalizer (localizer);
    }
}
