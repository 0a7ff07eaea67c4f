/*
 * Connects the plug-in's options panel to the NetBeans options dialog. The panel is made lazily on
 * first use; update loads the settings into it and applyChanges stores them, and both clear the
 * changed flag. The panel reports each edit through changed(), which fires PROP_CHANGED once per
 * edit cycle and fires PROP_VALID on every edit.
 */
package cz.cuni.pogamut.netbeansplugin.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Runs the plug-in's options page: loads the settings into the panel, stores them back on apply
 * and tells the options dialog of changes.
 */
final class NetbeanspluginOptionsPanelController extends OptionsPanelController {

    /**
     * Made by getPanel on first use and kept for the life of the controller.
     */
    private NetbeanspluginPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private boolean changed;

    public void update() {
        getPanel().load();
        // Cleared after loading so that the freshly loaded values do not count as edits.
        changed = false;
    }

    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    /**
     * Nothing needs undoing here, because values reach the settings only in applyChanges.
     */
    public void cancel() {
    }

    public boolean isValid() {
        return getPanel().valid();
    }

    public boolean isChanged() {
        return changed;
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    private NetbeanspluginPanel getPanel() {
        if (panel == null) {
            panel = new NetbeanspluginPanel(this);
        }
        return panel;
    }

    /** Called by the panel on each edit. */
    void changed() {
        if (!changed) {
            changed = true;
            // Fired only on the first edit after update or apply, because the flag stays true
            // until one of those runs.
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        // Fired on every edit. Null old and new values make PropertyChangeSupport always deliver
        // it, so the dialog asks isValid again.
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }
}
