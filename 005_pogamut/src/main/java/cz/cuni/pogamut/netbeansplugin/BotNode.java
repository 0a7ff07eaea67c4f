package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.netbeansplugin.logging.LogNode;
import cz.cuni.pogamut.netbeansplugin.logging.LogType;

import java.lang.ref.WeakReference;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * A bot connected to a server, with its logs as children.
 */
public class BotNode extends AbstractNode {

    /** The bot the views work with; the first one connected while it lives. */
    static WeakReference<Agent> defaultBot = null;

    public static Agent getDefaultBot() {
        WeakReference<Agent> ref = defaultBot;
        return ref == null ? null : ref.get();
    }

    public BotNode(Agent bot, NbUTServer server) {
        super(new Children.Array());
        setName(bot.getName());
        AgentLogsContainer logs = server.getBotsLogContainer(bot);
        getChildren().add(new Node[]{
            new LogNode(logs.getInProxy(), bot.getName(), "In", LogType.AGENT_IN, bot),
            new LogNode(logs.getOutProxy(), bot.getName(), "Out", LogType.AGENT_OUT, bot),
            new LogNode(logs.getUserLog(), bot.getName(), "User", LogType.AGENT_USER, bot)
        });
    }
}
