/*
 * Supplies the NetBeans delete operation for one project. Its data and metadata file lists both
 * hold only the project directory. After deletion it tells the project's ProjectState, found
 * through the project's lookup, that the project is gone; notifyDeleting does nothing.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.DeleteOperationImplementation;
import org.netbeans.spi.project.ProjectState;

/**
 * Implements deletion of a project
 * 
 */
public class DeleteProjectWorker implements DeleteOperationImplementation {
    protected Project project = null;
    
    /** Creates a new instance of DeleteProjectWorker */
    public DeleteProjectWorker(Project proj) {
        project = proj;
    }

    public void notifyDeleting() throws IOException {}

    public void notifyDeleted() throws IOException {
        ProjectState state = project.getLookup().lookup(ProjectState.class);
        // Lookup.lookup gives null when the lookup holds no ProjectState, and then this call
        // throws NullPointerException.
        state.notifyDeleted();
    }

    public List getMetadataFiles() {
        return getDataFiles();
    }

    public List getDataFiles() {
        List l = new ArrayList();
        l.add(project.getProjectDirectory());
        return l;
    }
    
}
