/*
 * Checks the plug-in core against a game world that the test opens at a named address. The tests
 * check that the main server comes back in a newly made server list, and that a connected bot's
 * incoming messages are logged. They check that turning SELF off in the filter drops SELF both
 * from kept records and from later ones. They also check that the options panel stores the parser
 * setting and loads it back, and that connecting with no main server throws NoMainServerSet. The
 * helpers build servers, scan log records, and find the options category and its buttons the way
 * the options dialog does.
 */
package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;
import cz.cuni.pogamut.netbeansplugin.logging.InProxy;
import cz.cuni.pogamut.netbeansplugin.logging.MessageSetEditorSupport;
import cz.cuni.utils.Settings;
import gameworld.World;

import java.awt.Component;
import java.awt.Container;
import java.net.URI;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;
import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PluginCoreTest {

    /**
     * Makes a server entry in the UTServers config folder, named after the host, with its bot URI
     * at port 3000 of that host.
     */
    static NbUTServer serverAt(String host) {
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setName(host);
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        return server;
    }

    @Test
    public void mainServerComesBackInAFreshList() throws Exception {
        NbUTServer server = serverAt("restored");
        // a server that has run experiments is saved all the same
        server.getExperimentExecutor();
        // Registers the server in the shared list and makes it main. The fresh list below must
        // then report the same server.
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);

        // Made with new, not getInstance, so the name and URI must come from what the shared list
        // saved.
        ListOfServers fresh = new ListOfServers();
        assertEquals("restored", fresh.getMainServer().getName());
        assertEquals(URI.create("ut://restored:3000"), fresh.getMainServer().getGamebotsBotsURI());
    }

    @Test
    public void connectedBotLogsItsMessagesAndTheFilterDropsExcludedTypes() throws Exception {
        World world = World.at(World.address("plugin-logs", 3000));
        // Sets the game speed to 10 before any bot connects.
        world.command(null, "SETGAMESPEED {Speed 10}");
        NbUTServer server = serverAt("plugin-logs");
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);
        Agent bot = new Agent();
        ListOfServers.connectBotToMainServer(bot, "Logged");
        try {
            InProxy in = ListOfServers.getInstance().getBotsLogContainer(bot).getInProxy();
            // Polls every 100 ms, up to 1200 times (about two minutes), until a SELF record is
            // kept.
            for (int i = 0; i < 1200 && !logged(in.getRecords(), MessageType.SELF); i++) Thread.sleep(100);
            assertTrue("no SELF message logged", logged(in.getRecords(), MessageType.SELF));

            // The property's value is the filter object itself, so calling setAccepted on it
            // changes what the InProxy accepts.
            Node.Property filterProperty = in.getPropSet().get("inFilterMessageSet");
            assertTrue(filterProperty.getPropertyEditor() instanceof MessageSetEditorSupport);
            ((InProxy.FilterIn) filterProperty.getValue()).setAccepted(MessageType.SELF, false);
            // Checked without waiting, because the change refilters the kept messages at once.
            assertFalse("SELF kept after the filter changed", logged(in.getRecords(), MessageType.SELF));
            // Highest sequence number left after the change. LogRecord sequence numbers grow with
            // each record made, so later records have larger numbers.
            long change = 0;
            for (LogRecord record : in.getRecords()) change = Math.max(change, record.getSequenceNumber());
            // until a whole batch (BEG, SLF, ..., END) has come after the change: the second END since
            for (int i = 0; i < 1200 && ends(in.getRecords(), change) < 2; i++) Thread.sleep(100);
            // One snapshot serves both checks, so they judge the same records.
            List<LogRecord> records = in.getRecords();
            assertFalse("SELF logged again", logged(records, MessageType.SELF));
            assertTrue("nothing else logged", ends(records, change) >= 2);
        } finally {
            // Runs even when an assertion fails, so the bot and the world do not outlive the test.
            server.disconnectAllBots();
            World.discard(world.address);
        }
    }

    /** The END records made after the one numbered since. */
    static int ends(List<LogRecord> records, long since) {
        // Counts records newer than since whose message is exactly the END shortcut. For example,
        // with since 40 and END records numbered 38, 45 and 51, the result is 2.
        int ends = 0;
        for (LogRecord record : records) {
            if (record.getSequenceNumber() > since && record.getMessage().equals(MessageType.END.getShortcut())) ends++;
        }
        return ends;
    }

    static boolean logged(List<LogRecord> records, MessageType type) {
        for (LogRecord record : records) {
            // Matches the shortcut followed by a space, so a longer shortcut that starts with the
            // same letters does not count.
            if (record.getMessage().startsWith(type.getShortcut() + " ")) return true;
        }
        return false;
    }

    @Test
    public void optionsPanelStoresTheParserSettingAndLoadsItBack() throws Exception {
        // Saved here and restored in finally, so the test leaves the setting as it found it.
        Object saved = Settings.get(Settings.Setting.PREFERRED_PARSER_TYPE);
        try {
            Settings.set(Settings.Setting.PREFERRED_PARSER_TYPE, "REMOTE");
            // Created through the category registered in the layer, as the options dialog does,
            // not with new.
            OptionsPanelController controller = optionsCategory().create();
            controller.update();
            // Clicking the button labelled Local is an edit, so the controller must then report
            // that it has changed.
            button(controller.getComponent(Lookup.EMPTY), "Local").doClick();
            assertTrue(controller.isChanged());
            controller.applyChanges();
            assertEquals("LOCAL", Settings.get(Settings.Setting.PREFERRED_PARSER_TYPE));

            // A second controller builds its own panel, so the selected button must come from the
            // stored setting.
            OptionsPanelController again = optionsCategory().create();
            again.update();
            assertTrue(button(again.getComponent(Lookup.EMPTY), "Local").isSelected());
        } finally {
            Settings.set(Settings.Setting.PREFERRED_PARSER_TYPE, saved);
        }
    }

    /** The category as the options dialog finds it in the layer. */
    static OptionsCategory optionsCategory() throws Exception {
        DataObject entry = DataObject.find(FileUtil.getConfigFile(
                "OptionsDialog/cz-cuni-pogamut-netbeansplugin-options-NetbeanspluginOptionsCategory.instance"));
        // The InstanceCookie of the .instance entry creates the category object.
        return (OptionsCategory) entry.getLookup().lookup(InstanceCookie.class).instanceCreate();
    }

    /**
     * Depth-first search of the component tree for the first button whose text is exactly the
     * given text; returns null when there is none.
     */
    static AbstractButton button(Container panel, String text) {
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void connectingWithoutAMainServerFails() throws Exception {
        // With no main server in the shared list, connectBotToMainServer must throw.
        ListOfServers.getInstance().setMainServer(null);
        try {
            ListOfServers.connectBotToMainServer(new Agent(), "Nowhere");
            fail("connected without a main server");
        } catch (NoMainServerSet expected) {
        }
    }
}
