/*
 * Adds the plugin's page to the IDE options dialog. The icon comes from a classpath image and the
 * name and title from the package's resource bundle. create() returns a new panel controller on
 * every call.
 */
package cz.cuni.pogamut.netbeansplugin.options;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public final class NetbeanspluginOptionsCategory extends OptionsCategory {

    @Override
    public Icon getIcon() {
        return new ImageIcon(Utilities.loadImage("cz/cuni/pogamut/netbeansplugin/logo.png"));
    }

    public String getCategoryName() {
        return NbBundle.getMessage(NetbeanspluginOptionsCategory.class, "OptionsCategory_Name");
    }

    public String getTitle() {
        return NbBundle.getMessage(NetbeanspluginOptionsCategory.class, "OptionsCategory_Title");
    }

    public OptionsPanelController create() {
        return new NetbeanspluginOptionsPanelController();
    }
}
