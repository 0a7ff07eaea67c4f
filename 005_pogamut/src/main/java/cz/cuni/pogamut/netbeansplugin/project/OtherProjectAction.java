package cz.cuni.pogamut.netbeansplugin.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ui.OpenProjects;
import org.openide.util.NbBundle;

/**
 * The project's actions on the list of open projects: with close false "Set as Main Project" (in
 * the menu beside Delete), with close true "Close Project" (last in the menu).
 */
public class OtherProjectAction extends AbstractAction {

    protected final PogamutProject project;
    protected final boolean close;

    public OtherProjectAction(PogamutProject project, boolean close) {
        super(NbBundle.getMessage(OtherProjectAction.class, close ? "LBL_CloseProject" : "LBL_SetAsMainProject"));
        this.project = project;
        this.close = close;
    }

    public void actionPerformed(ActionEvent e) {
        if (close) {
            OpenProjects.getDefault().close(new Project[]{project});
        } else {
            OpenProjects.getDefault().setMainProject(project);
        }
    }
}
