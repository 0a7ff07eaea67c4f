/*
 * Lets the NetBeans project system open script bot projects. A folder is opened only when the
 * inherited isProject check accepts it, and it then becomes a PogamutScriptBotProject backed by a
 * PropFileLoader. The two getters give the base class its directory and property file names.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;

    public class PogamutScriptBotProjectFactory extends PogamutProjectFactory
    {

        @Override
        public Project loadProject(FileObject dir, ProjectState state) throws IOException {
            if (isProject(dir)) {
                return new PogamutScriptBotProject(dir, state, new PropFileLoader());
            } else {
                // Returning null tells NetBeans that this factory does not own the folder.
                return null;
            }
        }

        @Override
        public String getProjectDir() {
            return "pogproject";
        }

        @Override
        public String getProjectPropFile() {
            return "project.properties";
        }

    }
