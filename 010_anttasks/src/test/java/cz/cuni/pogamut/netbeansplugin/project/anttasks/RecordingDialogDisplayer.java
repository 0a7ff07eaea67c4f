/*
 * Keeps every notification in a static list that the tests read and clear, answers each with OK
 * without showing anything, and refuses to build dialogs.
 */
package cz.cuni.pogamut.netbeansplugin.project.anttasks;

import java.awt.Dialog;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/** The tests' dialogs: each notification is kept and answered OK at once. */
public class RecordingDialogDisplayer extends DialogDisplayer {

    /**
     * A copy-on-write list lets a test iterate it while notify adds from another thread.
     */
    static final List<NotifyDescriptor> notified = new CopyOnWriteArrayList<NotifyDescriptor>();

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        notified.add(descriptor);
        return NotifyDescriptor.OK_OPTION;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException("no dialogs in the tests");
    }
}
