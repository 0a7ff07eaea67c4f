/*
 * Registers a NetBeans project factory that recognizes experiment projects by their
 * experimentproject metadata folder and builds an ExperimentProject for each, giving it a loader
 * for that project's parameters file.
 */
package cz.cuni.pogamut.netbeansplugin.drools.project;

import cz.cuni.pogamut.netbeansplugin.project.PogamutProjectFactory;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service=org.netbeans.spi.project.ProjectFactory.class)
public class PogamutExperimentProjectFactory extends PogamutProjectFactory {

        @Override
	public String getProjectDir() {
		return "experimentproject";
	}

        @Override
	public String getProjectPropFile() {
		return "project.properties";
	}

        @Override
	public Project loadProject(FileObject dir, ProjectState projectState) throws IOException {
		if (isProject(dir)) {
			return new ExperimentProject(dir, projectState, new PropFileLoader(this), new ProjectParametersLoader());
		} else {
			return null;
		}
	}
        
        /**
         * An inner class, so each loader uses the enclosing factory's getProjectDir() to find the
         * metadata folder; parameters.properties is created there on first request, and a failed
         * creation prints the trace and returns null.
         */
        public class ProjectParametersLoader {
            FileObject getProjectParametersFileObject(ExperimentProject project){
                FileObject projectObject = project.getProjectDirectory().getFileObject(getProjectDir());
                FileObject parameters = projectObject.getFileObject(ExperimentProject.PARAMETERS_FILE);
                if (parameters == null){
                    try {
                        parameters = projectObject.createData(ExperimentProject.PARAMETERS_FILE);
                    }catch (IOException ex){
                        ex.printStackTrace();
                    }
                }
                return parameters;
            }
        }

}
