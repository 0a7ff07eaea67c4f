package examples;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.pogamut.netbeansplugin.logging.LogNode;

import java.awt.Window;
import java.io.File;
import java.net.URI;

import javax.swing.SwingUtilities;

import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * Does the IDE's part for the plug-in modules, on the Platform jars and the stand-in world: adds
 * a server for the local world and makes it the main one, connects a bot to it, opens the bot's
 * log windows, opens the bot project folders given as arguments and runs each (its main file
 * connects as a bot to the main server), and then shows the plug-in's options page in a dialog.
 */
public class PluginHost {

    public static void main(String[] args) throws Exception {
        ListOfServers servers = ListOfServers.getInstance();
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setName("local world");
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));
        servers.addServer(server);
        servers.setMainServer(server);

        Agent bot = new Agent();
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

        // the bot projects given as arguments, opened and run as the project's Run menu item does
        for (String folder : args) {
            Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(new File(folder).getAbsoluteFile()));
            Node view = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
            view.getActions(false)[0].actionPerformed(null);
        }

        // the options page as the options dialog finds it in the layer
        FileObject entry = FileUtil.getConfigFile(
                "OptionsDialog/cz-cuni-pogamut-netbeansplugin-options-NetbeanspluginOptionsCategory.instance");
        OptionsCategory category = (OptionsCategory) DataObject.find(entry).getLookup()
                .lookup(InstanceCookie.class).instanceCreate();
        OptionsPanelController controller = category.create();
        controller.update();
        DialogDescriptor dialog = new DialogDescriptor(controller.getComponent(Lookup.EMPTY), category.getTitle());
        if (DialogDisplayer.getDefault().notify(dialog) == DialogDescriptor.OK_OPTION) {
            controller.applyChanges();
        }
    }
}
