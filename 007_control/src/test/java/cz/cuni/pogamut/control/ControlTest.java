/*
 * Drives the pause, run and step actions and the remote control and status windows as the IDE
 * creates them, against a world whose main server is an NbUTServer registered with ListOfServers.
 * fromLayer builds instances from their layer paths, settle waits for updates queued on the event
 * thread, and find searches a Swing tree for a component to click or read. Each test polls the
 * game clock or the bot's state for at most two minutes of real time, then discards its world in
 * finally.
 */
package cz.cuni.pogamut.control;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.client.gui.GameBotsCommandPanel;
import cz.cuni.pogamut.client.gui.ServerStatusPanel;
import cz.cuni.pogamut.netbeansplugin.BotNode;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.NbUTServer;
import cz.cuni.pogamut.server.UTServerState;
import gameworld.Kind;
import gameworld.World;

import java.awt.Component;
import java.awt.Container;
import java.net.URI;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ControlTest {

    /**
     * The server is connected and made the main server, which the actions and the bot connection
     * below act on.
     */
    static NbUTServer mainServerAt(String host) {
        NbUTServer server = new NbUTServer(DataFolder.findFolder(FileUtil.getConfigFile("UTServers")));
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        server.connect();
        ListOfServers.getInstance().addServer(server);
        ListOfServers.getInstance().setMainServer(server);
        return server;
    }

    /** The action or other instance as the IDE creates it from the layer. */
    @SuppressWarnings("unchecked")
    static <T> T fromLayer(String path) throws Exception {
        // Finds the layer file, takes its InstanceCookie and creates the instance; the cast to T
        // is unchecked, so a wrong type shows only as a ClassCastException where the caller
        // assigns the result.
        return (T) DataObject.find(FileUtil.getConfigFile(path)).getLookup().lookup(InstanceCookie.class).instanceCreate();
    }

    /** Lets the actions' state updates, posted to the event thread, happen. */
    static void settle() throws Exception {
        // invokeAndWait returns once the empty task has run, and so after every event queued
        // before it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
                return (T) c;
            }
            // Swing components are Containers, so nested panels are searched too.
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pauseRunAndStepDriveTheMainServer() throws Exception {
        World world = World.at(World.address("control", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        NbUTServer server = mainServerAt("control");
        try {
            PauseMainServerAction pause = fromLayer("Actions/Build/cz-cuni-pogamut-control-PauseMainServerAction.instance");
            RunMainServerAction run = fromLayer("Actions/Build/cz-cuni-pogamut-control-RunMainServerAction.instance");
            StepMainServerAction step = fromLayer("Actions/Build/cz-cuni-pogamut-control-StepMainServerAction.instance");
            // the toolbar shows the step panel before anything can be clicked
            StepPanel panel = (StepPanel) step.getToolbarPresenter();
            settle();
            // A connected server runs, so at first only pause is enabled.
            assertTrue(pause.isEnabled());
            assertFalse(run.isEnabled());

            pause.performAction();
            settle();
            // With the server paused, the clock must read the same after 300 ms of real time.
            double pausedAt = world.time();
            Thread.sleep(300);
            assertEquals("the game clock goes on", pausedAt, world.time(), 0);
            assertTrue(run.isEnabled());
            assertFalse(pause.isEnabled());

            run.performAction();
            settle();
            // Waits until the game clock passes the time at which it was paused.
            for (int i = 0; i < 1200 && world.time() <= pausedAt; i++) Thread.sleep(100);
            assertTrue("the game clock stands still", world.time() > pausedAt);
            assertTrue(pause.isEnabled());

            pause.performAction();
            // Ticks Step and sets the step length to 0.5, so the next run should advance one step
            // and then pause the server again.
            find(panel, JCheckBox.class, "Step").doClick();
            find(panel, JFormattedTextField.class, null).setValue(0.5f);
            double stepFrom = world.time();
            run.performAction();
            // until the step has run and paused the server (two minutes of real time at most)
            for (int i = 0; i < 1200 && !(world.time() > stepFrom && server.getServerState() == UTServerState.PAUSED); i++) Thread.sleep(100);
            // A step of 0.5 at speed 10 is at most 5 game seconds, so the bound of 6.5 leaves 1.5
            // for a clock reading taken late.
            double stepTo = world.time();
            assertEquals(UTServerState.PAUSED, server.getServerState());
            // half a second at speed 10, less when the machine is busy
            assertTrue("a step of " + (stepTo - stepFrom), stepTo > stepFrom && stepTo - stepFrom < 6.5);
            Thread.sleep(300);
            // The clock still reading stepTo after 300 ms shows that the server stayed paused.
            assertEquals("not paused after the step", stepTo, world.time(), 0);
            // Unticks Step, putting the panel back as it was.
            find(panel, JCheckBox.class, "Step").doClick();
        } finally {
            World.discard(world.address);
        }
    }

    @Test
    public void remoteControlCommandsTheDefaultBotAndTheStatusWindowListsIt() throws Exception {
        World world = World.at(World.address("remote", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        NbUTServer server = mainServerAt("remote");
        try {
            Agent bot = new Agent();
            // Connecting through the main server makes this bot the default bot the control
            // windows act on.
            ListOfServers.connectBotToMainServer(bot, "Remote");
            assertEquals(bot, BotNode.getDefaultBot());
            // One game second lets the bot enter the game before commands reach it.
            world.awaitTime(world.time() + 1);

            GameBotsCommandPanel commands = find(RemoteControlTopComponent.findInstance(), GameBotsCommandPanel.class, null);
            find(commands, JTextField.class, null).setText("ADDINV {Class XWeapons.RocketLauncherPickup}");
            // doClick runs send() at once, and the checks below follow right after the click
            // without waiting.
            find(commands, AbstractButton.class, "Send").doClick();
            assertTrue("the bot got no rocket launcher", bot.getPawn().has(Kind.ROCKET_LAUNCHER));
            assertTrue(find(commands, JTextArea.class, null).getText().contains("OK"));

            ServerControlAct showStatus = fromLayer("Actions/Window/cz-cuni-pogamut-control-ServerControlAct.instance");
            // The action opens a window, so it runs on the event thread and the test waits for it
            // to finish.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    showStatus.performAction();
                }
            });
            ServerControlTopComponent window = ServerControlTopComponent.findInstance();
            ServerStatusPanel status = find(window, ServerStatusPanel.class, null);
            // The status panel fills its text when it is built, so the bot's name is already there
            // without waiting for the timer.
            assertTrue(find(status, JTextArea.class, null).getText().contains("Remote"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Closing the window also happens on the event thread.
                    window.close();
                }
            });
        } finally {
            server.disconnectAllBots();
            World.discard(world.address);
        }
    }
}
