package cz.cuni.pogamut.control;

import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.server.UTServer;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * 
 * @see cz.cuni.pogamut.control.MainServerAction
 */
public final class RunMainServerAction extends MainServerAction {

    /**
     * Icon set after the superclass constructor has already applied the initial enabled state.
     */
    public RunMainServerAction() {
        setIcon(new ImageIcon (Utilities.loadImage
                ("cz/cuni/pogamut/control/RunServerIcon.png")));
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RemoteControlAct.class,
                "CTL_Run_action");
    }
    
    /**
     * Set enabled if the main server is previously paused.
     *
     * {@inheritDoc}
     */
    @Override
    protected void setActionStatus(UTServer server) {
        if (server == null) {
            setEnabled(false);

        } else switch (server.getServerState()) {
            case RUNNING:
                setEnabled(false);
                break;
            case PAUSED:
                setEnabled(true);
                break;
            // Only a PAUSED server enables Run; RUNNING and any other state disable it.
            default:
                setEnabled(false);
                break;
        }
    }

    /**
     * Resumes the server or does stepping functionality.
     *
     * Starts stepping.
     * The action is called only when server is in paused state.
     * The step operation goes as follows:
     * <ol>
     * <li>The server is waken up by resume.</li>
     * <li>Step length time has to elapse (interval is got by GUI).</li>
     * <li>The server is paused.</li>
     * </ol>
     * 
     * Stepping operations are run in a new thread.
     */
    @Override
    public void performAction() {

        try {
            // stepping enabled: resume, wait one step, pause
            if (StepPanel.getInstance().isStepFunctionalityEnabled()) {
                // Stepping sleeps, so it runs on its own thread to keep the invoking thread free.
                final Runnable toRun = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The main server is read when the thread starts, not when the action
                            // was invoked.
                            final UTServer server = getMainServer();                            
                            server.resume();
                            
                            // Seconds to milliseconds, truncated: a step of 1.5 sleeps 1500 ms,
                            // 0.0015 sleeps 1 ms.
                            Thread.sleep((int) (StepPanel.getInstance().getStepLength()*1000));
                            
                            // Reached only if resume and sleep both completed without an
                            // exception.
                            server.pause(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };

                // Named so the stepping thread can be recognised in thread dumps.
                final Thread thread =
                        new Thread(toRun, "RunMainServerAction.performAction()");
                
                thread.start();
            } else {
                // stepping disabled: simple resume
                getMainServer().resume();
            }
        } catch (PogamutException ex) {
            ex.printStackTrace();
        }
    }        
}
