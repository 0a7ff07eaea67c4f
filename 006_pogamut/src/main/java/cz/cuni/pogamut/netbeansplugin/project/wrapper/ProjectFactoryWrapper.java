package cz.cuni.pogamut.netbeansplugin.project.wrapper;

import java.io.IOException;
import java.util.Collection;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ui.OpenProjects;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;

/**
 * This is abstract class responsible for wrapping NetBeans ProjectFactory with
 * the goal to allow extension of the project. 
 * 
 * <p><p>
 * <b>HOW TO USE IT:</b><p>
 * 
 * All you need to do is to implement method createProjectWrapper() and
 * isProject(FileObject). When loadProject(FileObject, ProjectState) method
 * is called, the internally stored reference to another ProjectFactory which
 * is able to load the project directory is used (it is looked up on the first call). 
 * <p><p>
 * Then, when it successfully loads the project, 
 * {@link #createProjectWrapper(org.netbeans.api.project.Project)} is called and
 * the wrapper Project is returned (this method creates the Wrapper of whatever
 * you want).
 * <p><p>
 * When method saveProject(Project) is called, the call is passed to the
 * saveProject(Project) of the corresponding "undecorated" ProjectFactory.
 */
public abstract class ProjectFactoryWrapper implements ProjectFactory {

    /**
     * Returns true if the given directory is a project of the type that this
     * wrapper handles.
     * 
     * <p><p>
     * This corresponds to method of the same signature of ProjectFactory.
     * 
     * @param  projectDir the location of the project, which does not have
     *                     to exist. It might also not exist yet. This is
     *                     why this interface receives {@link FileObject}
     *                     instead of {@link Project}
     * 
     * @return true if this is a {@link Project} that this factory should handle.
     */
    public abstract boolean isProject(FileObject projectDir);

    /**
     * Returns the first ProjectFactory from the default lookup, other than this
     * wrapper, that recognizes the given directory as a project. The same
     * factory is used to load and save the project, too.
     * 
     * @return the found factory or null if there is none
     */
    protected ProjectFactory findDesiredProjectFactory(FileObject projectRootFile) {
        // lookup all available ProjectFactory and find the one that is able to handle
        // passed projectRootFile
        Lookup.Result lookupRes = Lookup.getDefault().lookup(new Lookup.Template(ProjectFactory.class));
        // If this wrapper is itself registered as a ProjectFactory, it appears in this collection
        // too. Factories are tried in lookup order, and the first match wins.
        Collection<ProjectFactory> factories = (Collection<ProjectFactory>) lookupRes.allInstances();
        for (ProjectFactory factory : factories) {
            // Skips this wrapper so it never delegates loading or saving to itself.
            if (factory==this) continue;
            if (factory.isProject(projectRootFile)) return factory;
        }
        return null;
    }

    /**
     * Cache of the desired ProjectFactory instance. See the findDesiredProjectFactory()
     * method. If you want to obtain it, use {@link #getProjectFactory(org.openide.filesystems.FileObject)}.
     */
    protected ProjectFactory projectFactory = null;

    //<editor-fold defaultstate="collapsed" desc=" ProjectFactory">
    
    /**
     * Loads the project from the parent of the directory <code>rootDir</code>.
     * Returns null if there is no parent, no factory able to load it, or the
     * project cannot be loaded.
     * This method calls {@link #createProjectWrapper(org.netbeans.api.project.Project)}
     * if it successfully loaded the project to allow you to create the wrapper.
     */
    public Project loadProject(FileObject rootDir, ProjectState state)  throws IOException {
        // the project is loaded from the parent directory of the given one
        rootDir = rootDir.getParent();
        // A directory at the filesystem root has no parent, so no project can be loaded for it.
        if (rootDir==null) return null;

        // report when the directory is already among the open projects
        Project[] projs = OpenProjects.getDefault().getOpenProjects();
        // These two checks only write to stderr; they never change what is returned.
        for (Project proj : projs) {
            if (proj.getProjectDirectory().getURL().equals(rootDir.getURL())) {
                System.err.println("divne");
            }
        }

        if (isProject(rootDir)) {
            System.err.println("je to tam");
        }

        // The factory found for the first directory is cached. Every later directory reuses it,
        // even one that a different factory would recognize.
        if (projectFactory==null) {
            projectFactory = findDesiredProjectFactory(rootDir);
        }
        // No other registered factory recognizes the parent directory.
        if (projectFactory==null) return null;

        // try to load project using real factory for that
        Project proj = projectFactory.loadProject(rootDir, state);
        // The delegated factory declined to load this directory.
        if (proj==null) return null;

        // wrap project
        Project baseProj = proj.getLookup().lookup(Project.class);


        // and use consequently
        return createProjectWrapper(baseProj);
    }
    
    /**
     * Passes {@link ProjectFactory#saveProject(Project)} to the relevant
     * ProjectFactory.
     * 
     * <p><p>
     * Uses method {@link #getProjectFactory(FileObject)}.
     */
    public void saveProject(Project project) throws IOException, ClassCastException {
        // Uses the same cached factory as loadProject. A lookup happens here only if no load has
        // filled the cache yet.
        getProjectFactory(project.getProjectDirectory()).saveProject(project);        
    }

    /**
     * Returns instance of the desired ProjectFactory, looking it up if it
     * is not cached yet.
     */
    protected ProjectFactory getProjectFactory(FileObject projectRootDir) {
        // The cache is shared with loadProject, so whichever runs first fixes the factory for the
        // rest of this wrapper's life.
        if (projectFactory==null) {
            projectFactory = findDesiredProjectFactory(projectRootDir);
        }
        return projectFactory;
    }
    
    
    //</editor-fold>
     
    /**
     * This is factory method used from {@link #loadProject(org.openide.filesystems.FileObject, org.netbeans.spi.project.ProjectState)}
     * to create the Project wrapper for the loaded Project. 
     * 
     * @param orig the project loaded by the original ProjectFactory
     * @return the wrapper of the project
     */
    protected abstract Project createProjectWrapper(Project orig);
}
