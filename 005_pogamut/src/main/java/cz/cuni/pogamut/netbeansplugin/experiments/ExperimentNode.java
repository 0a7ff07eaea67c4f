/*
 * A leaf node for one experiment handle, named after it. Its preferred action looks up the
 * experiment's log source in the server's map each time it runs, and opens a log window when one
 * is found.
 */
package cz.cuni.pogamut.netbeansplugin.experiments;

import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.pogamut.netbeansplugin.logging.LogNode;
import cz.cuni.pogamut.netbeansplugin.logging.LogRecordsSource;
import cz.cuni.pogamut.netbeansplugin.logging.LogType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * An experiment run on a server; its preferred action opens the experiment's log.
 */
public class ExperimentNode extends AbstractNode {

    protected final ExperimentHandle handle;
    protected final NbUTServer server;

    public ExperimentNode(ExperimentHandle handle, NbUTServer server) {
        // An experiment node has no children.
        super(Children.LEAF);
        this.handle = handle;
        this.server = server;
        setName(handle.getName());
    }

    @Override
    public Action getPreferredAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The lookup is made at action time, so a log registered after this node was
                // created is still found.
                LogRecordsSource log = server.getExperimentToLog().get(handle);
                // If no log is registered for this handle, the action does nothing.
                if (log != null) {
                    // Each action creates a new LogNode and opens its window.
                    new LogNode(log, handle.getName(), "Log", LogType.EXPERIMENT, handle).openWin();
                }
            }
        };
    }
}
