/*
 * Builds the tree NetBeans shows for a Pogamut project. The project node has a single child, the
 * project's src folder, which is created if it is missing. Below it, each folder is wrapped again
 * as a SourceFolderNode and each file as a SourceFileNode. A file node asks the project whether
 * its file is runnable; a runnable file gets a badge on its icon, plus menu entries to run it or
 * make it the project's main file through the MainFileProvider. Running goes through
 * PogamutProject.run and is enabled only once ListOfServers has a main server.
 */
package cz.cuni.pogamut.netbeansplugin.project;

import cz.cuni.pogamut.netbeansplugin.ListOfServers;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.netbeans.api.project.ProjectUtils;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.netbeans.spi.project.ui.support.CommonProjectActions;
import org.openide.ErrorManager;
import org.openide.actions.FileSystemAction;
import org.openide.actions.NewTemplateAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/** Representation of Pogamut bot as seen from within NetBeans ide */
public class PogamutProjectLogicalView implements LogicalViewProvider {
    protected PogamutProject project = null;  
    
    public PogamutProjectLogicalView(PogamutProject project) {
        this.project = project;                
    }

    /** create logical view of the project */
    public Node createLogicalView() {
        return new ProjectNode(project);                
    }
    
    /**
     * Returns null for every target, so the view never finds a node for a given object.
     */
    public Node findPath(Node root, Object target) {
        return null;
    }

    /**
     * Your own extension of AbstractNode used to represent your Project
     * in the GUI. Layout customization is done here, as well as the
     * definition of available actions.
     */
    public static class ProjectNode extends AbstractNode {
        
        protected PogamutProject project = null;        
               
        public ProjectNode(PogamutProject project) {
            // The node's lookup holds just the project, so context actions placed on this node can
            // find it there.
            super(new ProjectElements(project), Lookups.fixed(new Object[] {project}));          
            this.project = project;
        }
        
        /**
         * Lets a caller supply its own children instead of the default single src child.
         */
        public ProjectNode(PogamutProject project, ProjectElements projectElements) {
            super(projectElements, Lookups.fixed(new Object[] {project}));                      
            this.project = project;
        }        
        
        public java.awt.Image getIcon(int type) {
            return project.getIcon();
        }

        public java.awt.Image getOpenedIcon(int type) {
            return getIcon(type);
        }

        @Override
        public String getDisplayName() {
            // Reads the name through the project's ProjectInformation, which in PogamutProject is
            // the name of the project directory.
            return ProjectUtils.getInformation(project).getDisplayName();
        }

        @Override
        public Action[] getActions(boolean popup) {
            // A null entry is drawn as a separator in the menu. The two OtherProjectAction entries
            // differ only in their boolean flag.
            Action[] result = new Action[] {
                new ProjectAction("run",NbBundle.getMessage(PogamutProjectLogicalView.class,"LBL_Run"),this.project),
                null,
                CommonProjectActions.deleteProjectAction(),
                new OtherProjectAction(project, false),
                SystemAction.get(NewTemplateAction.class),
                SystemAction.get(FileSystemAction.class),
                new OtherProjectAction(project, true),
            };
            return result;                
        }

        /** Keeps the reference to the sources */        
        public static class ProjectElements extends org.openide.nodes.Children.Keys {
            
            public ProjectElements(PogamutProject project) {
                // The only key is the project itself, so createNodes runs once and yields exactly
                // one child.
                setKeys(new Object[]{project});
            }
            
            protected Node[] createNodes(Object proj) {
                Node sourceNode = null;
                PogamutProject project = (PogamutProject)proj;
                try {
                    // Passing true creates src when it is missing. If that creation fails,
                    // getSrcFolder reports the error itself and returns null.
                    FileObject sources = project.getSrcFolder(true);
                    DataFolder sourcesDataObject = DataFolder.findFolder(sources);                                     
                    Node realSourceFolderNode = sourcesDataObject.getNodeDelegate();
                    sourceNode = new SourceFolderNode(realSourceFolderNode, project);
                } catch (DataObjectNotFoundException donfe) {
                    ErrorManager.getDefault().notify(donfe);
                    // On a lookup failure the child is an empty leaf node, so the project still
                    // shows one child.
                    sourceNode = new AbstractNode(org.openide.nodes.Children.LEAF);
                }
                return new Node[] {sourceNode};                
            }
        }        
    }
    
    /** Represents individual source file inside NetBeans FileManager */   
    protected static final class SourceFileNode extends FilterNode {
        final PogamutProject project;        
        protected DataObject dataObject = null;
        protected boolean isRunnable = false;
        
        public SourceFileNode(Node node, PogamutProject project) throws DataObjectNotFoundException {
            // The project is placed ahead of the file node's own lookup, so a lookup for
            // PogamutProject finds it first.
            super(node, new FilterNode.Children(node),
                  new ProxyLookup(new Lookup[] {Lookups.singleton(project),node.getLookup()}));            
            this.project = project;            
            this.dataObject = node.getLookup().lookup(DataObject.class);            
            // Runnability is decided once, when the node is made, and the stored flag drives both
            // getIcon and getActions.
            this.isRunnable = project.isRunnable(FileUtil.toFile(dataObject.getPrimaryFile()));
        }
        
        protected boolean isMainFile() {
            /* Test if the file represented by this node is the main file of the project */            
            MainFileProvider prov = project.getLookup().lookup(MainFileProvider.class);
            boolean result = false;                        
            if (prov == null) {
                /* no main file provider declared, this is not the main file */
                result = false;
            } else {
                /* the main file provider is present, compare their values */
                FileObject myFile = this.dataObject.getPrimaryFile();
                result = prov.isMainFile(myFile);
            }
            return result;                
        }

        /* overriden method, make runable files different in the gui */
        public java.awt.Image getIcon(int type) {            
            java.awt.Image result = super.getIcon(type);
            if (isRunnable) {
                java.awt.Image runArrow = Utilities.loadImage("cz/cuni/pogamut/netbeansplugin/project/executable-badge.gif"); // NOI18N
                // The run badge is merged over the base icon at x=8, y=4.
                result = Utilities.mergeImages(result, runArrow, 8, 4);
            }
            return result;
        }
        
        public java.awt.Image getOpenedIcon(int type) {
            return getIcon(type);
        }

        public Action[] getActions(boolean popup) {
            Action[] actions = super.getActions(popup);        
            
            if (isRunnable) {
                /* for runable files we insert their actions into the context menu */                
                Action[] result = null;
                // The inherited first action stays first, and the separator, run action and
                // set-main action follow it before the remaining inherited actions. With 5
                // inherited actions, the array has 9 slots: indices 0 to 3 hold the new head, 4 to
                // 7 hold the other four, and index 8 stays null, which shows as a separator. An
                // empty inherited array would fail at actions[0].
                result = new Action[actions.length + 4];
                result[0] = actions[0];
                result[1] = null;               
                result[2] = new RunScriptAction(project,dataObject);
                /* marks the file of this node as the main file of the project */
                class SetMainAction extends AbstractAction {
                    MainFileProvider prov = null;
                    
                    public SetMainAction() {
                        super(NbBundle.getMessage(PogamutProjectLogicalView.class,"LBL_SetMainFile"),null);
                        prov = project.getLookup().lookup(MainFileProvider.class);
                        // Disabled when this file already is the main file, and the state is fixed
                        // when the menu is built. Unlike isMainFile, this code calls the provider
                        // without checking it for null.
                        this.setEnabled(!prov.isMainFile(dataObject.getPrimaryFile()));
                    }
                    
                    public void actionPerformed(ActionEvent e) {
                        prov.setMainFile(dataObject.getPrimaryFile());
                    }
                }                
                result[3] = new SetMainAction();                
                System.arraycopy(actions, 1, result, 4, actions.length -1);
                return result;    
            }     
            
            /* for common non-runable file return the common set of actions */
            return actions;
        }

        protected final class RunScriptAction extends AbstractAction {
            PogamutProject project = null;
            DataObject dataObject = null;            
            
            public RunScriptAction(PogamutProject project,DataObject dataObject) {
                super(NbBundle.getMessage(RunScriptAction.class,"LBL_RunFile"), null);
                this.dataObject = dataObject;                                
                this.project = project;                
            }
            
            public boolean isEnabled() {
                // The state is read on every query rather than stored, so it follows whether
                // ListOfServers has a main server set.
                return ListOfServers.getInstance().isMainServerSet();
            }
            
            public void actionPerformed(ActionEvent evt) {
                // Hands the plain java.io.File to the project's run, and each project type decides
                // there how to build and start its bot.
                project.run(FileUtil.toFile(dataObject.getPrimaryFile()));                                
            }            
        }
    }
    
    /** Represents Source folder inside PogamutProject inside NetBeans FileManager */   
    protected static final class SourceFolderNode extends FilterNode {
        final PogamutProject project;
        
        public SourceFolderNode(Node node, PogamutProject project) throws DataObjectNotFoundException {
            // The children are SourceFolderChildren, so the same wrapping repeats at every depth
            // of the folder tree.
            super(node, new SourceFolderChildren(node, project),
                  new ProxyLookup(new Lookup[] {Lookups.singleton(project), node.getLookup()}));
            this.project = project;                                    
        }
        
        public java.awt.Image getOpenedIcon(int type) {
            return getIcon(type);
        }
                
        public String getDisplayName() {
            // The DataFolder comes from the wrapped folder node's lookup, which the ProxyLookup
            // includes.
            DataFolder folder = getLookup().lookup(DataFolder.class);
            return folder.getName();
        }
        
        /** 
         * When we find DataFolder, we have to make sure the entire source folder on this level is filtered with
         * SourceFolderNode nodes.
         *
         * For individual files, the SourceFileNode are create
         */        
        protected static class SourceFolderChildren extends org.openide.nodes.FilterNode.Children {
            protected PogamutProject project = null;
            
            SourceFolderChildren(Node sourceFolderNode, PogamutProject project) {
                super(sourceFolderNode);
                this.project = project;
            }
            
            protected Node[] createNodes(Node key) {
                try {                    
                    // A key whose lookup holds a DataFolder is a folder and gets another
                    // SourceFolderNode; anything else becomes a SourceFileNode.
                    if (key.getLookup().lookup(DataFolder.class) != null) {
                        return new Node[] {
                            new SourceFolderNode(key, project),                            
                            };
                    } else {
                        return new Node[] {
                            new SourceFileNode(key, project),                            
                            };
                    }                                
                } catch (DataObjectNotFoundException ex) {
                    ErrorManager.getDefault().notify(ex);
                    // A node that cannot be wrapped is shown through a plain FilterNode, without
                    // the run badge or the extra actions.
                    return new Node[] { new FilterNode(key) };
                }
            }
        }
    }
}
