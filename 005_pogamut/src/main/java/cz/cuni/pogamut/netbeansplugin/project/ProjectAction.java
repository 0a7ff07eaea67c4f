/*
 * Wraps one command of the project's ActionProvider as a Swing action. The enabled state and the
 * invocation both go to the provider found in the project's lookup, with that lookup passed as the
 * context.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.netbeans.spi.project.ActionProvider;

/**
 * A menu action that invokes a command (such as {@link ActionProvider#COMMAND_RUN}) of the
 * project's action provider.
 */
public class ProjectAction extends AbstractAction {

    protected final String command;
    protected final PogamutProject project;

    public ProjectAction(String command, String displayName, PogamutProject project) {
        super(displayName);
        this.command = command;
        this.project = project;
    }

    @Override
    public boolean isEnabled() {
        // Asked each time instead of stored, so the state follows the provider.
        return provider().isActionEnabled(command, project.getLookup());
    }

    public void actionPerformed(ActionEvent e) {
        provider().invokeAction(command, project.getLookup());
    }

    protected ActionProvider provider() {
        return project.getLookup().lookup(ActionProvider.class);
    }
}
