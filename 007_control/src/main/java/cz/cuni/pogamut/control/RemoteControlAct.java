/*
 * Action that shows the remote control window: performAction looks up the single
 * RemoteControlTopComponent through findInstance, opens it and then gives it focus.
 */
package cz.cuni.pogamut.control;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public final class RemoteControlAct extends CallableSystemAction {
    
    public void performAction() {
        TopComponent win = RemoteControlTopComponent.findInstance();
        win.open();
        win.requestActive();
    }

    public String getName() {
        return NbBundle.getMessage(RemoteControlAct.class, "CTL_RemoteControlAction");
    }

    @Override
    protected String iconResource() {
        return "cz/cuni/pogamut/control/remoteControlIcon.png";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false keeps the window calls on the invoking thread instead of a background one.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }

}
