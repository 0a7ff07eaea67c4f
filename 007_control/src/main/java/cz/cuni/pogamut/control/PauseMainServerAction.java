/*
 * Toolbar action that pauses the main server and is enabled only while that server reports the
 * RUNNING state. The listener inherited from MainServerAction calls setActionStatus whenever the
 * main server or its state changes, and performAction asks the current main server to pause.
 */
package cz.cuni.pogamut.control;

import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.server.UTServer;

import javax.swing.ImageIcon;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public final class PauseMainServerAction extends MainServerAction {

    public PauseMainServerAction() {
        setIcon(new ImageIcon (Utilities.loadImage
                ("cz/cuni/pogamut/control/PauseServerIcon.png")));
    }

    @Override
   public String getName() {
      return NbBundle.getMessage(RemoteControlAct.class,
                "CTL_Pause_action");
   }
    
    /**
     * Set enabled if the main server is running.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void setActionStatus(UTServer server) {
        // With no main server set, getMainServer yields null, so the action stays disabled.
        if (server == null) {
            setEnabled(false);

        } else switch (server.getServerState()) {
            // Only RUNNING enables pausing; PAUSED and every other state leave the action
            // disabled.
            case RUNNING:
                setEnabled(true);
                break;
            case PAUSED:
                setEnabled(false);
                break;
            default:
                setEnabled(false);
                break;
        }
    }

/**
     * Pauses the main server.
     */
    @Override
    public void performAction() {
        // A PogamutException from the server is printed and not rethrown, so the action simply
        // ends.
        try {
            getMainServer().pause(false);
        } catch (PogamutException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

}
