package cz.cuni.pogamut.netbeansplugin.logging;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.windows.Mode;

/**A node of the Pogamut agent hierarchy in the explorer window. Different
 * node types map onto various agent instance objects to display. LogNode
 * provides an infrastructure for opening a window to display such an object
 * (double click to choose {@link #getPreferredAction()})
 */
public class LogNode extends AbstractNode {

    protected LogRecordsSource logRecSource = null;
    protected LogViewerTopComponent logWin = null;
    protected LogType type = null;

    public LogRecordsSource getLogRecordsSource() {
        return logRecSource;
    }

    public LogType getType() {
        return type;
    }

    public Action getPreferredAction() {
        return new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                openWin();
            }
        };
    }

    /**
     * Opens an instance of Log window (if necessary) and requests to bring it
     * into focus.
     */
    public LogViewerTopComponent openWin() {
        // The window for this node comes from getWin, and it is then opened and given focus.
        LogViewerTopComponent win = LogViewerTopComponent.getWin(this);
        win.open();
        win.requestActive();
        return win;
    }

    /**
     * Opens an instance of Log window (if necessary) in a given mode (tab) and
     * requests to bring it into focus.
     */
    public LogViewerTopComponent openWin(Mode mode) {
        LogViewerTopComponent win = LogViewerTopComponent.getWin(this);
        // Docking before open makes the window appear in the given mode.
        mode.dockInto(win);
        win.open();
        win.requestActive();
        return win;
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();
        Sheet.Set props = sheet.get(Sheet.PROPERTIES);
        // The log source's property set is added only when the default sheet has no properties
        // set.
        if (props == null) {
            props = Sheet.createPropertiesSet();
            sheet.put(logRecSource.getPropSet());
        }
        return sheet;
    }

    protected String winName = null;
    protected WeakReference owner = null;

    public LogNode(LogRecordsSource logRecSource, String sourceObjectName,
            String logName, LogType type, Object owner) {
        super(Children.LEAF);
        this.logRecSource = logRecSource;
        // With source "bot" and log "In", the window name is "bot - In"; getName returns this,
        // while the display name is just "In".
        winName = sourceObjectName + " - " + logName;
        this.type = type;
        // Held weakly so this node does not keep the owner reachable; the referent can be null
        // once the owner is collected.
        this.owner = new WeakReference(owner);
        setDisplayName(logName);
    }

    public String getName() {
        return winName;
    }

    public WeakReference getOwner() {
        return owner;
    }
}
