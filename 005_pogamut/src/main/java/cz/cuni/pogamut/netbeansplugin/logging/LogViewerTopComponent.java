/*
 * Keeps one NetBeans window per key in a static map and shows a log source's records in the
 * window's read-only text area. getWin chooses the key from the log window setting, makes or
 * reuses the window and calls show. show moves the window's listener from the old source to the
 * new one and loads the current records. The source then pushes each new record to
 * notifyNewLogRecord, which appends it, and each refilter to setNewData, which replaces the whole
 * text; both hand the text change to the Swing event thread. Closing a window takes it out of the
 * map and out of its source's listeners.
 */
package cz.cuni.pogamut.netbeansplugin.logging;

import cz.cuni.utils.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Shows the records of a log node's source as they come. The log window setting picks one
 * window per log ("NEW") or one per log type ("TYPE"), the latter showing the log last opened.
 */
public class LogViewerTopComponent extends TopComponent implements LogRecordListener {

    /** The open windows, by log source or by log type. */
    protected static final Map<Object, LogViewerTopComponent> windows = new HashMap<Object, LogViewerTopComponent>();

    /**
     * Key under which this window sits in the map: the node's type or its log records source, as
     * getWin chose it. componentClosed uses it to remove only its own entry.
     */
    protected final Object key;
    /**
     * Node whose source this window listens to; null until the first show.
     */
    protected LogNode node = null;
    protected final JTextArea text = new JTextArea();

    protected LogViewerTopComponent(Object key) {
        this.key = key;
        setLayout(new BorderLayout());
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
        setPreferredSize(new Dimension(600, 300));
    }

    /**
     * The window that shows the node's log, made to show it.
     */
    public static synchronized LogViewerTopComponent getWin(LogNode node) {
        // Any setting other than "TYPE", including none at all, gives each source its own window.
        boolean byType = "TYPE".equals(Settings.get(Settings.Setting.LOG_WIN_BEHAVIOR));
        Object key = byType ? node.getType() : node.getLogRecordsSource();
        // Windows are reused by key. In TYPE mode, opening a second log of the same type switches
        // the existing window to the new node instead of opening another window.
        LogViewerTopComponent win = windows.get(key);
        if (win == null) {
            win = new LogViewerTopComponent(key);
            windows.put(key, win);
        }
        win.show(node);
        return win;
    }

    /**
     * Closes the windows that show a log of the owner.
     */
    public static synchronized void closeAllLogsOwnedBy(Object owner) {
        // Iterates over a copy because windows.remove inside the loop would otherwise change the
        // map being iterated.
        for (final LogViewerTopComponent win : new ArrayList<LogViewerTopComponent>(windows.values())) {
            // The owner matches only when it is the identical object returned by getOwner().get().
            if (win.node != null && win.node.getOwner().get() == owner) {
                // Removed here, under the class lock, so a getWin that runs before the queued
                // close makes a fresh window.
                windows.remove(win.key);
                // close is queued on the event thread instead of running on the caller's thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        win.close();
                    }
                });
            }
        }
    }

    protected void show(LogNode newNode) {
        // Showing the same node again leaves the listener registration and the text as they are.
        if (node == newNode) return;
        // Detaches from the old source first; otherwise that source's records would still be
        // appended here.
        if (node != null) node.getLogRecordsSource().removeLogRecordListener(this);
        node = newNode;
        setName(node.getName());
        setDisplayName(node.getName());
        LogRecordsSource source = node.getLogRecordsSource();
        // The listener is added before the records are read, so a record that arrives in between
        // is not lost.
        source.addLogRecordListener(this);
        setNewData(source.getRecords());
    }

    public void notifyNewLogRecord(final LogRecord lr) {
        // Called on the source's thread. The append runs on the event thread, in the same order as
        // the calls.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                text.append(format(lr));
            }
        });
    }

    public void setNewData(Collection<LogRecord> logRecords) {
        // The whole text is built on the calling thread and swapped in with one setText, which
        // replaces what was shown. An empty collection clears the area.
        final StringBuilder all = new StringBuilder();
        for (LogRecord lr : logRecords) {
            all.append(format(lr));
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                text.setText(all.toString());
            }
        });
    }

    protected String format(LogRecord lr) {
        // Gives one line per record; for example, level WARNING with message "hello" gives
        // "WARNING: hello\n".
        return lr.getLevel().getName() + ": " + lr.getMessage() + "\n";
    }

    @Override
    protected void componentClosed() {
        // Takes the same lock as the static synchronized methods, because that lock guards the
        // map.
        synchronized (LogViewerTopComponent.class) {
            // Removes the entry only if it still points to this window, since closeAllLogsOwnedBy
            // may already have removed it.
            if (windows.get(key) == this) windows.remove(key);
        }
        if (node != null) node.getLogRecordsSource().removeLogRecordListener(this);
    }

    @Override
    public int getPersistenceType() {
        // The window is not restored in a later IDE session.
        return PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "LogViewerTopComponent";
    }
}
