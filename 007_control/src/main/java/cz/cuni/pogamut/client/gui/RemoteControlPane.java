/*
 * Each button wraps a Command and, through button(), runs it on the bot the provider gives at the
 * moment of the click, doing nothing when there is none. A Swing Timer fires every 500 ms on the
 * event thread and rewrites the view with describe(), which reads the bot's name, location,
 * health, seen players and seen navpoint from its memory. The buttons and the view share no state;
 * both ask the provider afresh each time.
 */
package cz.cuni.pogamut.client.gui;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.netbeansplugin.BotProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Drives the provided bot by hand (forward, turn, jump, shoot at the enemy it sees) and shows,
 * twice a second, where it is and what it sees.
 */
public class RemoteControlPane extends JPanel {

    protected final BotProvider botProvider;
    protected final JTextArea view = new JTextArea(8, 40);

    public RemoteControlPane(BotProvider botProvider) {
        this.botProvider = botProvider;
        setLayout(new BorderLayout());
        JPanel buttons = new JPanel();
        buttons.add(button("Forward", new Command() {
            void on(Agent bot) {
                bot.getBody().moveInch();
            }
        }));
        buttons.add(button("Left", new Command() {
            void on(Agent bot) {
                // Left and Right turn by the same 45 with opposite signs.
                bot.getBody().turnHorizontal(-45);
            }
        }));
        buttons.add(button("Right", new Command() {
            void on(Agent bot) {
                bot.getBody().turnHorizontal(45);
            }
        }));
        buttons.add(button("Jump", new Command() {
            void on(Agent bot) {
                bot.getBody().jump();
            }
        }));
        buttons.add(button("Shoot", new Command() {
            void on(Agent bot) {
                // Shoot fires only at an enemy the bot currently sees; otherwise the click has no
                // effect.
                Player enemy = bot.getMemory().getSeeEnemy();
                if (enemy != null) bot.getBody().shoot(enemy);
            }
        }));
        buttons.add(button("Stop shooting", new Command() {
            void on(Agent bot) {
                bot.getBody().stopShoot();
            }
        }));
        add(buttons, BorderLayout.NORTH);
        view.setEditable(false);
        add(new JScrollPane(view), BorderLayout.CENTER);
        new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The bot is looked up on every tick, so switching the provided bot changes the
                // view within half a second.
                view.setText(describe(RemoteControlPane.this.botProvider.getBot()));
            }
        }).start();
    }

    /** What the bot is and sees, as the pane shows it. */
    protected String describe(Agent bot) {
        // Shown when the provider has no bot.
        if (bot == null) return "No bot to control.";
        StringBuilder b = new StringBuilder(bot.getName());
        b.append("\nat ").append(bot.getMemory().getAgentLocation());
        b.append("\nhealth ").append(bot.getMemory().getAgentHealth());
        b.append("\nsees players:");
        // Names follow on one line, separated by spaces; when no players are seen the line ends at
        // the colon.
        for (Player p : bot.getMemory().getSeePlayers()) b.append(' ').append(p.name);
        b.append("\nsees navpoint: ").append(bot.getMemory().getSeeNavPoint());
        return b.toString();
    }

    /**
     * One action on a bot; button() ensures the bot passed in is not null.
     */
    private abstract static class Command {
        abstract void on(Agent bot);
    }

    private JButton button(String label, final Command command) {
        JButton button = new JButton(label);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Agent bot = botProvider.getBot();
                if (bot != null) command.on(bot);
            }
        });
        return button;
    }
}
