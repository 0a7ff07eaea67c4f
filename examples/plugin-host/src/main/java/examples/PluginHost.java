package examples;

import cz.cuni.amis.pogamut.sposh.elements.PoshParser;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.GameMap;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.pogamut.netbeansplugin.logging.LogNode;
import cz.cuni.pogamut.netbeansplugin.logging.LogViewerTopComponent;
import cz.cuni.pogamut.posh.palette.PaletteRootNode;
import cz.cuni.pogamut.worldrecord.WorldHistory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;


import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.ProjectHelper;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.cookies.InstanceCookie;
import org.openide.cookies.OpenCookie;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * Does the IDE's part for the plug-in modules, on the Platform jars and the stand-in world: runs
 * the modules' installers, adds a server for the local world and makes it the main one, connects a
 * bot to it and opens its log windows; then, for its arguments, opens POSH plans (.lap) in their
 * editor and shows their palettes, runs Ant build files and opens project folders and runs each (a bot project's main file
 * connects as a bot to the main server, an experiment project's rules run as an experiment there);
 * then builds the menus and toolbars of the layers in a frame (the toolbar runs, pauses and steps
 * the main server), opens the windows of the Window menu, shows the plug-in's options page in a
 * dialog and last records the main server's players for ten seconds.
 */
public class PluginHost {

    public static void main(String[] args) throws Exception {
        // the modules' installers, as the IDE runs them at its start
        Enumeration<URL> manifests = PluginHost.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream in = manifests.nextElement().openStream();
            String installer = new Manifest(in).getMainAttributes().getValue("OpenIDE-Module-Install");
            in.close();
            if (installer == null) continue;
            Class<?> c = Class.forName(installer.substring(0, installer.length() - ".class".length()).replace('/', '.'));
            ((ModuleInstall) SharedClassObject.findObject(c.asSubclass(ModuleInstall.class), true)).restored();
        }

        ListOfServers servers = ListOfServers.getInstance();
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setName("local world");
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));
        servers.addServer(server);
        servers.setMainServer(server);

        // a bot that runs from item to item and logs where it is each game second, so that what it
        // sends and its own log show as well as what it receives
        Agent bot = new Agent() {
            private int ticks;

            @Override
            protected void doLogic() {
                getMap().runAroundItemsInTheMap(getMemory().getKnownItems(), false);
                if (ticks++ % Math.max(1, (int) logicFrequency) == 0) getLogger().info("at " + getMemory().getAgentLocation());
            }
        };
        ListOfServers.connectBotToMainServer(bot, "Watched");
        final Node botNode = NbUTServer.getNodeForObject(bot);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // one below the other, as the IDE would dock them
                int y = 0;
                for (Node log : botNode.getChildren().getNodes()) {
                    Window frame = SwingUtilities.getWindowAncestor(((LogNode) log).openWin());
                    frame.setLocation(0, y);
                    y += frame.getHeight();
                }
            }
        });

        // the arguments: POSH plans (.lap), opened in their editor; Ant build files, run as the IDE
        // runs a project's build (020's jar is the experiment.jar property); and project folders, opened and run as the project's Run menu
        // item does
        for (String folder : args) {
            if (folder.endsWith(".lap")) {
                // a POSH plan, opened in its editor as the IDE opens a file
                DataObject plan = DataObject.find(FileUtil.toFileObject(new File(folder).getAbsoluteFile()));
                plan.getLookup().lookup(OpenCookie.class).open();
                // and its palette, with the map helper as the bot's behaviour class
                PoshPlan posh;
                try {
                    posh = PoshParser.parse(new String(Files.readAllBytes(Paths.get(folder)), StandardCharsets.UTF_8));
                } catch (ParseException e) {
                    // told in the output, as the IDE tells of a plan it cannot read; on to the next
                    System.err.println(folder + ": " + e.getMessage() + " (at " + e.getErrorOffset() + ")");
                    continue;
                }
                final Node palette = new PaletteRootNode(Lookups.fixed(posh, GameMap.class));
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        new PaletteWindow(palette).open();
                    }
                });
                continue;
            }
            if (folder.endsWith(".xml")) {
                org.apache.tools.ant.Project ant = new org.apache.tools.ant.Project();
                ant.setUserProperty("experiment.jar", new File(tormerio.Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
                DefaultLogger log = new DefaultLogger();
                log.setOutputPrintStream(System.out);
                log.setErrorPrintStream(System.err);
                log.setMessageOutputLevel(org.apache.tools.ant.Project.MSG_INFO);
                ant.addBuildListener(log);
                ant.init();
                ProjectHelper.configureProject(ant, new File(folder));
                ant.executeTarget(ant.getDefaultTarget());
                continue;
            }
            Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(new File(folder).getAbsoluteFile()));
            Node view = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
            // runs in the background; the next one waits for its bot, since the server takes no
            // new bots while an experiment runs
            int bots = server.getBots().size();
            view.getActions(false)[0].actionPerformed(null);
            for (int i = 0; i < 600 && server.getBots().size() == bots; i++) Thread.sleep(100);
        }

        // the menus and toolbars of the layers, in a frame of their own; the Window menu's items
        // open the plug-in's windows
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenuBar menus = new JMenuBar();
                for (FileObject menu : FileUtil.getConfigFile("Menu").getChildren()) {
                    JMenu items = new JMenu(menu.getName());
                    for (FileObject item : FileUtil.getOrder(Arrays.asList(menu.getChildren()), false)) {
                        Object entry = instance(item);
                        if (entry instanceof Presenter.Menu) items.add(((Presenter.Menu) entry).getMenuPresenter());
                        else if (entry instanceof Action) items.add((Action) entry);
                        else items.add((Component) entry);
                    }
                    menus.add(items);
                }
                JToolBar tools = new JToolBar();
                for (FileObject bar : FileUtil.getConfigFile("Toolbars").getChildren()) {
                    for (FileObject item : FileUtil.getOrder(Arrays.asList(bar.getChildren()), false)) {
                        SystemAction action = (SystemAction) instance(item);
                        Component presenter = ((Presenter.Toolbar) action).getToolbarPresenter();
                        // a button shows the action's name, its icon being a blank placeholder
                        tools.add(presenter instanceof AbstractButton ? new JButton(action) : presenter);
                    }
                }
                JFrame ide = new JFrame("IDE");
                ide.setJMenuBar(menus);
                ide.add(tools);
                ide.pack();
                ide.setLocation(620, 0);
                ide.setVisible(true);
                for (FileObject item : FileUtil.getConfigFile("Menu/Window").getChildren()) {
                    ((SystemAction) instance(item)).actionPerformed(null);
                }
                List<Window> frames = new ArrayList<Window>();
                for (TopComponent window : TopComponent.getRegistry().getOpened()) {
                    if (!(window instanceof LogViewerTopComponent)) frames.add(SwingUtilities.getWindowAncestor(window));
                }
                // one below the other, each as high as the screen leaves room for
                int y = ide.getHeight();
                int height = Math.min(300, (Toolkit.getDefaultToolkit().getScreenSize().height - y) / frames.size());
                for (Window frame : frames) {
                    frame.setSize(600, height);
                    frame.setLocation(620, y);
                    y += height;
                }
            }
        });

        // the options page as the options dialog finds it in the layer
        FileObject entry = FileUtil.getConfigFile(
                "OptionsDialog/cz-cuni-pogamut-netbeansplugin-options-NetbeanspluginOptionsCategory.instance");
        OptionsCategory category = (OptionsCategory) instance(entry);
        final OptionsPanelController controller = category.create();
        controller.update();
        DialogDescriptor dialog = new DialogDescriptor(controller.getComponent(Lookup.EMPTY), category.getTitle(),
                false, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (e.getSource() == DialogDescriptor.OK_OPTION) controller.applyChanges();
                    }
                });
        DialogDisplayer.getDefault().createDialog(dialog).setVisible(true);

        // the main server recorded for ten seconds: where each bot and player moves
        WorldHistory history = new WorldHistory(server);
        history.startRecording();
        Thread.sleep(10000);
        history.stopRecording();
    }

    /** A palette's tree, as the IDE's palette window shows it. */
    static class PaletteWindow extends TopComponent implements ExplorerManager.Provider {
        private final ExplorerManager manager = new ExplorerManager();

        PaletteWindow(Node palette) {
            setName(palette.getName());
            setLayout(new BorderLayout());
            BeanTreeView tree = new BeanTreeView();
            add(tree, BorderLayout.CENTER);
            manager.setRootContext(palette);
            for (Node part : palette.getChildren().getNodes()) tree.expandNode(part);
        }

        public ExplorerManager getExplorerManager() {
            return manager;
        }

        @Override
        public int getPersistenceType() {
            return PERSISTENCE_NEVER;
        }
    }

    /** What a layer entry (an .instance file or a shadow of one) stands for. */
    static Object instance(FileObject entry) {
        try {
            return DataObject.find(entry).getLookup().lookup(InstanceCookie.class).instanceCreate();
        } catch (Exception e) {
            throw new IllegalStateException("no instance at " + entry.getPath(), e);
        }
    }
}
