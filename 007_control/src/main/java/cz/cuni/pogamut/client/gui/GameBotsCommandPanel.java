/*
 * Lets a user type a server command and send it, with Enter in the field or the Send button, as
 * whichever bot the provider gives at that moment. One listener serves both controls and calls
 * send(), which appends the command and the server's reply, or the write failure's message, to a
 * read-only reply area.
 */
package cz.cuni.pogamut.client.gui;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.CantWriteException;
import cz.cuni.pogamut.netbeansplugin.BotProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Sends a typed server command (such as ADDINV {Class XWeapons.RocketLauncherPickup}) to the
 * server as the provided bot and shows the server's replies.
 */
public class GameBotsCommandPanel extends JPanel {

    protected final BotProvider botProvider;
    protected final JTextField command = new JTextField(40);
    protected final JTextArea replies = new JTextArea(5, 40);

    public GameBotsCommandPanel(BotProvider botProvider) {
        this.botProvider = botProvider;
        setLayout(new BorderLayout());
        JButton send = new JButton("Send");
        ActionListener sender = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send();
            }
        };
        send.addActionListener(sender);
        // Pressing Enter in the field fires the same sender as the button.
        command.addActionListener(sender);
        JPanel line = new JPanel(new BorderLayout());
        line.add(command, BorderLayout.CENTER);
        line.add(send, BorderLayout.EAST);
        add(line, BorderLayout.NORTH);
        replies.setEditable(false);
        add(new JScrollPane(replies), BorderLayout.CENTER);
    }

    protected void send() {
        // Fetched at each send, not kept, so the panel follows the provider's current bot.
        Agent bot = botProvider.getBot();
        String text = command.getText();
        // Without a bot the command is only noted in the replies, and the field keeps its text.
        if (bot == null) {
            replies.append("No bot to send " + text + " for.\n");
            return;
        }
        try {
            replies.append("> " + text + "\n" + bot.sendMessageToGB(text) + "\n");
        } catch (CantWriteException e) {
            // A failed write shows in place of a reply, with the command echoed the same way.
            replies.append("> " + text + "\n" + e.getMessage() + "\n");
        }
    }
}
