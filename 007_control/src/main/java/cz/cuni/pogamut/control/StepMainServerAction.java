package cz.cuni.pogamut.control;

import java.awt.Component;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Class presents an action that controls step length.
 * Step is applied on run.
 */
public final class StepMainServerAction extends CallableSystemAction {

    /**
     * Actual presenter to be used.
     */
    protected StepPanel presenter = null;

    @Override
    public Component getToolbarPresenter () {

      // Built once; constructing a StepPanel also makes it the instance StepPanel.getInstance
      // returns, which the Run action reads.
      if (presenter == null) {
          presenter = new StepPanel(this);
      }

      return presenter;
    }
    
    /**
     * Does nothing to be performed right now.
     */
    @Override
    public void performAction() {
        // the stepping work is done in the Run action itself
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // Shares its bundle key with MainServerAction's default name.
        return NbBundle.getMessage(RemoteControlAct.class,
                "CTL_Run_Pause_action");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean asynchronous() {
        // False makes the action run synchronously on the invoking thread.
        return false;
    }
}
