/*
 * Defines a NetBeans project type whose runnable files are Drools rule files (.drl), which it
 * launches as experiments on the main UT server from ListOfServers. Running a file goes through a
 * run task in two steps. compile() builds a DroolsExperimentDescriptor from the rules, a
 * bot-project class loader and the typed values of the project's parameters file. run() then
 * executes that stored descriptor. The parameters file is found through the
 * ProjectParametersLoader placed in the project's lookup, and the project tree gains a compile
 * action and an "Important files" node showing that file.
 */
package cz.cuni.pogamut.netbeansplugin.drools.project;

import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.experiments.LocalExperimentHandle;
import cz.cuni.pogamut.experiments.Parameter;
import cz.cuni.pogamut.experiments.drools.DroolsExperimentDescriptor;
import cz.cuni.pogamut.experiments.drools.ExperimentRules;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.project.MainFileProvider;
import cz.cuni.pogamut.netbeansplugin.project.PogamutProject;
import cz.cuni.pogamut.netbeansplugin.project.PogamutProjectFactory;
import cz.cuni.pogamut.netbeansplugin.project.PogamutProjectLogicalView;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.BotProjectsClassLoader;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.api.project.ProjectUtils;
import org.netbeans.spi.project.ProjectState;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.OutputWriter;

public class ExperimentProject extends PogamutProject {
	
        /**
         * Loader given by the factory; getLookup() exposes it so getProjectParametersFile() can
         * find it again through the lookup.
         */
        protected PogamutExperimentProjectFactory.ProjectParametersLoader paramLoader = null;
        /**
         * Folder under the project directory that both compile steps create when it is missing.
         */
        protected static final String LOGS_DIR = "logs";
        
        /**
         * Name of the properties file, inside the project's metadata folder, that holds the
         * experiment parameters.
         */
        public final static String PARAMETERS_FILE = "parameters.properties";
        
	/**
	 * The directory, state and property-file loader go to the parent; paramLoader is only kept
	 * here for the lookup.
	 */
	public ExperimentProject(FileObject projectDir, ProjectState state, PogamutProjectFactory.PropFileLoader propFileLoader, 
                PogamutExperimentProjectFactory.ProjectParametersLoader paramLoader) {
            super(projectDir, state, propFileLoader);
            this.paramLoader = paramLoader;
	}

        /**
         * Only files whose extension is exactly "drl" count as runnable; the comparison is
         * case-sensitive, so "DRL" is refused.
         */
        @Override
	public boolean isRunnable(File file) {
            FileObject fo = FileUtil.toFileObject(file);
            return (fo.getExt().equals("drl"));
	}
        
        /**
         * Resolves the file through the lookup, not the field; the factory's loader creates
         * parameters.properties on first use and yields null if that creation fails.
         */
        public FileObject getProjectParametersFile(){
            PogamutExperimentProjectFactory.ProjectParametersLoader pp = getLookup().lookup(PogamutExperimentProjectFactory.ProjectParametersLoader.class);
            return pp.getProjectParametersFileObject(this);
        }

        /**
         * Built once and cached in the inherited lkp field, joining the parent lookup with a fixed
         * lookup holding only paramLoader.
         */
        @Override
        public Lookup getLookup() {
            if (lkp == null) lkp = new ProxyLookup(super.getLookup(),Lookups.fixed(paramLoader));
            return lkp;
        }
        
	/**
	 * The compile step reads the rules file into a descriptor, passes it to an experiment wrapper
	 * around the main server and adds a console handler to the returned handle's logger; the run
	 * step always throws with a fixed message.
	 */
	public void compile(final File file) {
            processRunTask(new PogamutProject.RunTask(this) {
                @Override
                public void compile() throws Exception {
                    // The logs folder is created when absent; the folder object itself is not used
                    // afterwards.
                    FileObject log_dir = getProjectDirectory().getFileObject(LOGS_DIR);
                    if (log_dir == null) log_dir = getProjectDirectory().createFolder(LOGS_DIR);
                    UTServer server = ListOfServers.getInstance().getMainServer();
                    ExperimentsUTServer experimentServer = ExperimentsUTServer.create(server);
                    
                    DroolsExperimentDescriptor desc = new DroolsExperimentDescriptor();
                        InputStream rulesStream = new FileInputStream(file);
                    ExperimentRules rules = new ExperimentRules(rulesStream);
                        desc.setRules(rules);
                    
                    LocalExperimentHandle handle = experimentServer.execute(desc);
                    Logger logger = handle.getLogger();
                    Handler handl = new ConsoleHandler();
                    logger.addHandler(handl);
                    
                }
                
                @Override
                public void run() throws Exception {
                    throw new Exception("Experiment wasn't run, it was just compiled.");
                }
                
                @Override
                public void customErrorMessage(Exception ex, OutputWriter out){
                    out.print(ex.toString());
                }
            });
	}
           
	/**
	 * The anonymous task keeps state between its steps: compile() fills descriptor and run()
	 * executes it, so descriptor is still null if run() is reached before compile() has finished.
	 */
	public void run(final File file) {
            processRunTask(new PogamutProject.RunTask(this) {
                protected Experiment experiment = null;
                protected ExperimentDescriptor descriptor = null;
                @Override
                public void compile() throws Exception {
                    FileObject log_dir = getProjectDirectory().getFileObject(LOGS_DIR);
                    if (log_dir == null) log_dir = getProjectDirectory().createFolder(LOGS_DIR);

                    DroolsExperimentDescriptor desc = new DroolsExperimentDescriptor();
                        InputStream rulesStream = new FileInputStream(file);
                        // The class loader found in the global lookup is wrapped in a
                        // BotProjectsClassLoader, and the same wrapper goes to both the rules and
                        // the descriptor so they resolve classes alike.
                        Lookup lkp = Lookup.getDefault();
                        ClassLoader lookedupClassloader = lkp.lookup(ClassLoader.class);
                        ClassLoader botClassloader = new BotProjectsClassLoader(lookedupClassloader);
                    ExperimentRules rules = new ExperimentRules(rulesStream,botClassloader);
                        desc.setRules(rules);
                        desc.setClassLoader(botClassloader);
                        
                    Properties props = new Properties();
                        
                    // The stream is closed in the finally block even when load() fails; the file
                    // may have just been created empty by the parameters loader.
                    FileInputStream parameters = new FileInputStream(FileUtil.toFile(getProjectParametersFile()));
                    try {
                        props.load(parameters);
                    } finally {
                        parameters.close();
                    }
                    // Converts the raw string properties into typed parameters before they reach
                    // the descriptor.
                    desc.setParameters(Parameter.getParametersCheckTypes(props));
                    // The experiment takes the project's name as reported by ProjectUtils.
                    desc.setName(ProjectUtils.getInformation(ExperimentProject.this).getName());
                        descriptor = desc;
                }
                
                @Override
                public void run() throws Exception {
                    // The server is fetched here, not in compile(), so whichever server is main at
                    // run time is used.
                    UTServer server = ListOfServers.getInstance().getMainServer();
                    ExperimentsUTServer experimentServer = ExperimentsUTServer.create(server);
                    experimentServer.execute(descriptor);
                }
                
                @Override
                public void customErrorMessage(Exception ex, OutputWriter out){
                    out.print(ex.toString());
                }
            });
	}
        
        @Override
        public java.awt.Image getIcon() {
            return org.openide.util.Utilities.loadImage("cz/cuni/pogamut/netbeansplugin/project/ExperimentProject.gif"); // NOI18N
        }

        @Override
        protected LogicalViewProvider createLogicalViewProvider() {
            return new ExperimentLogicalView(this);
        }
        
         /**
          * Logical view whose root node takes its children from ExperimentProjectElements and
          * offers an extra compile action.
          */
         protected class ExperimentLogicalView extends PogamutProjectLogicalView {
         
            public ExperimentLogicalView(PogamutProject proj){
                super(proj);
            }
            
            /** Creates a view of the project based on the project metadata. */
            @Override
            public Node createLogicalView() {
                return new PogamutProjectLogicalView.ProjectNode(this.project, new ExperimentProjectElements(this.project)) {
                    @Override
                    public Action[] getActions(boolean popup) {
                        Action[] actsArr = super.getActions(popup);
                        // A new ArrayList is needed because Arrays.asList returns a fixed-size
                        // list; CompileAction is then inserted as the second entry of the parent's
                        // actions.
                        List<Action> acts = new ArrayList(Arrays.asList(actsArr));
                        acts.add(1,new CompileAction());
                        return acts.toArray(new Action[0]);
                    }
                };
            }
            
            /**
             * Compiles the project's main file as given by its MainFileProvider; when no main file
             * is set, an information dialog is shown instead.
             */
            protected class CompileAction extends AbstractAction {
                public CompileAction(){
                    super(NbBundle.getMessage(CompileAction.class, "LBL_CompileExperimentProject"),null);
                }
                
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The cast assumes the viewed project is an ExperimentProject, as it is when
                    // createLogicalViewProvider() builds this view.
                    ExperimentProject expProj = (ExperimentProject)project;
                    MainFileProvider prov = project.getLookup().lookup(MainFileProvider.class);
                    FileObject file = prov.getMainFile();
                    if (file == null) {
                        NotifyDescriptor d = new NotifyDescriptor.Message(NbBundle.getMessage(PogamutProject.class, "INFO_NoMainFile"), NotifyDescriptor.INFORMATION_MESSAGE);
                        DialogDisplayer.getDefault().notify(d);
                    } else {
                        expProj.compile(FileUtil.toFile(file));
                    }
                }
            }
         }
         
         protected class ExperimentProjectElements extends PogamutProjectLogicalView.ProjectNode.ProjectElements {

             public ExperimentProjectElements(PogamutProject project) {
                 super(project);
             }

             @Override
             protected Node[] createNodes(Object p) {
                 // Keeps the inherited child nodes and appends one Important files node after
                 // them.
                 Node[] inherited = super.createNodes(p);
                 Collection<Node> nodes = new ArrayList();
                 nodes.addAll(Arrays.asList(inherited));
                 PogamutProject project = (PogamutProject) p;
                 nodes.add(new ImportantFilesNode(project));
                 return nodes.toArray(new Node[0]);
             }
         }
         
         /**
          * Folder-like node whose children come from ImportantFilesList; the opened icon is the
          * same image as the closed one.
          */
         protected class ImportantFilesNode extends AbstractNode {

             public ImportantFilesNode(PogamutProject project) {
                 super(new ImportantFilesList((ExperimentProject) project));
                 setDisplayName("Important files");
             }

             public java.awt.Image getIcon(int type) {
                 return org.openide.util.Utilities.loadImage("cz/cuni/pogamut/netbeansplugin/project/ImportantFiles.png"); // NOI18N
             }

             public java.awt.Image getOpenedIcon(int type) {
                 return getIcon(type);
             }
         }
         
         /**
          * Keyed by the single project object, so createNodes runs for that one key and yields at
          * most one child.
          */
         protected static class ImportantFilesList extends Children.Keys {

             public ImportantFilesList(ExperimentProject project) {
                 setKeys(new Object[]{project});
             }

             protected Node[] createNodes(Object k) {
                 ExperimentProject project = (ExperimentProject) k;
                 try {
                    // Wraps the parameters file's own node in a FilterNode that shows it as
                    // "Parameters" and returns null in place of the delegate's actions.
                    DataObject experimentParams = DataObject.find(project.getProjectParametersFile());
                    Node paramsNode = experimentParams.getNodeDelegate();

                    return new Node[]{new FilterNode(paramsNode) {
                                            @Override
                                            public Action[] getActions(boolean context) {
                                                return null;
                                            }
                                            public String getDisplayName(){
                                                return "Parameters";
                                            }
                    }};
                }catch (DataObjectNotFoundException ex){
                    // When no data object exists for the file, the trace is printed and null is
                    // returned instead of a node array.
                    ex.printStackTrace();
                    return null;
                }
            }
         }
}
