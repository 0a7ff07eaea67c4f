/*
 * Checks ProjectFactoryWrapper through a small subclass. Given a subfolder it accepts, the wrapper
 * must load the project of the parent folder through that folder's own factory and return it
 * wrapped. SubfolderWrapper accepts folders named "wrapped" and wraps projects in WrappedProject,
 * which forwards the directory and lookup to the project inside. The test checks the wrapper's
 * type, that the inner project is a script bot project because of the pogproject marker, and that
 * the directory reported is the parent folder.
 */
package cz.cuni.pogamut.netbeansplugin.project.wrapper;

import cz.cuni.pogamut.netbeansplugin.project.PogamutScriptBotProject;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ProjectFactoryWrapperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A project seen through its "wrapped" subfolder. */
    static class WrappedProject implements Project {
        final Project orig;

        WrappedProject(Project orig) {
            this.orig = orig;
        }

        public FileObject getProjectDirectory() {
            return orig.getProjectDirectory();
        }

        public Lookup getLookup() {
            return orig.getLookup();
        }
    }

    /** The wrapper's caller: it takes the subfolders named "wrapped". */
    static class SubfolderWrapper extends ProjectFactoryWrapper {
        public boolean isProject(FileObject dir) {
            return dir.getName().equals("wrapped");
        }

        protected Project createProjectWrapper(Project orig) {
            return new WrappedProject(orig);
        }
    }

    @Test
    public void wrapperOpensTheParentsProjectThroughItsFactory() throws Exception {
        File dir = tmp.newFolder("walker");
        new File(dir, "pogproject").mkdir();
        new File(dir, "wrapped").mkdir();
        // A project state whose two methods do nothing, which is enough for loadProject here.
        ProjectState state = new ProjectState() {
            public void markModified() {
            }

            public void notifyDeleted() throws IllegalStateException {
            }
        };
        // Loaded from the wrapped subfolder, not from the project folder itself.
        Project project = new SubfolderWrapper().loadProject(FileUtil.toFileObject(new File(dir, "wrapped")), state);
        assertTrue(project instanceof WrappedProject);
        assertTrue(((WrappedProject) project).orig instanceof PogamutScriptBotProject);
        // getProjectDirectory is forwarded to the inner project, so the parent folder comes back,
        // not the subfolder.
        assertSame(FileUtil.toFileObject(dir), project.getProjectDirectory());
    }
}
