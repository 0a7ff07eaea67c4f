package cz.cuni.pogamut.control;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public final class ServerControlAct extends CallableSystemAction {
    
    /**
     * findInstance reuses the window-system instance when one exists, so repeated calls open the
     * same window.
     */
    public void performAction() {
        TopComponent win = ServerControlTopComponent.findInstance();
        win.open();
        win.requestActive();
    }

    public String getName() {
        return NbBundle.getMessage(ServerControlAct.class, "CTL_ServerControlAction");
    }

    @Override
    protected String iconResource() {
        // Resolved as a classpath resource path.
        return "cz/cuni/pogamut/control/serverControlIcon.png";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Window operations run on the invoking thread.
        return false;
    }

}
