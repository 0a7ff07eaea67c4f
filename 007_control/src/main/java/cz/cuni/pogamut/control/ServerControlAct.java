/*
 * Action that shows the server status window: performAction fetches the ServerControlTopComponent,
 * puts a new ServerStatusPanel for the current main server from ListOfServers into it, then opens
 * and focuses the window.
 */
package cz.cuni.pogamut.control;

import cz.cuni.pogamut.client.gui.ServerStatusPanel;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public final class ServerControlAct extends CallableSystemAction {
    
    public void performAction() {
        ServerControlTopComponent win = ServerControlTopComponent.findInstance();
        try {
            // Each invocation builds a fresh panel that replaces the previous one. With no main
            // server, NoMainServerSet is shown as a message dialog, the old panel stays, and the
            // window still opens.
            win.setPanel(new ServerStatusPanel(ListOfServers.getInstance().getMainServer()));
        } catch (NoMainServerSet e) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getMessage()));
        }
        win.open();
        win.requestActive();
    }

    public String getName() {
        return NbBundle.getMessage(ServerControlAct.class, "CTL_ServerControlAction");
    }

    @Override
    protected String iconResource() {
        return "cz/cuni/pogamut/control/serverControlIcon.png";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

}
