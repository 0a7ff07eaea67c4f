/*
 * Rebuilds a text summary of the server every second on a Swing Timer and shows it read-only:
 * name, bots URI and state, then one line per bot and one per player. The constructor fills the
 * text once itself, so the panel is not empty before the first tick.
 */
package cz.cuni.pogamut.client.gui;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.server.UTServer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Shows a server's state, the bots connected through it and the players in its game, once a
 * second.
 */
public class ServerStatusPanel extends JPanel {

    protected final UTServer server;
    protected final JTextArea status = new JTextArea(10, 40);

    public ServerStatusPanel(UTServer server) {
        this.server = server;
        setLayout(new BorderLayout());
        status.setEditable(false);
        add(new JScrollPane(status), BorderLayout.CENTER);
        // Filled now; the timer's first update comes only a second later.
        status.setText(describe());
        new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                status.setText(describe());
            }
        }).start();
    }

    protected String describe() {
        StringBuilder b = new StringBuilder(server.getName());
        b.append(" (").append(server.getGamebotsBotsURI()).append("): ").append(server.getServerState());
        b.append("\nbots:");
        for (Agent bot : server.getBots()) {
            // Bots that lost their connection stay listed, marked as disconnected.
            b.append("\n  ").append(bot.getName()).append(bot.isConnected() ? "" : " (disconnected)");
        }
        b.append("\nplayers:");
        for (Player p : server.getPlayers()) b.append("\n  ").append(p.name);
        return b.toString();
    }
}
