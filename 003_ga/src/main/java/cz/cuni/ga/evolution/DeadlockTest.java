/*
 * Connects a single bot to a game server at fixed local addresses, with control on port 3001 and
 * bots on port 3000. The bot is a FunctionalAgent that chooses by highest activation between going
 * to the nearest sniping spot and attacking the nearest enemy. main configures the server, turns
 * off platform debug output, connects the bot through the server and then asks for its body.
 * connect is a separate path that binds a parser straight to the bot port.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.behaviours.arbiters.HighestActivation;
import cz.cuni.ga.behaviours.pogamut.low.GoTo;
import cz.cuni.ga.behaviours.pogamut.medium.AttackPlayer;
import cz.cuni.ga.behaviours.pogamut.senses.external.Nearest;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.ConnectException;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.Settings;

import java.io.IOException;
import java.net.URI;

public class DeadlockTest{

    /**
     * Binds the agent to the bot port and starts it under its own name; main does not call this.
     */
    public static void connect(Agent agent) throws IOException, ConnectException{
        agent.bindLocalParser(URI.create("ut://localhost:3000"));
        agent.startAgent(agent.getName());
    }

    public static void main(final String[] args) throws InterruptedException, PogamutException, IOException{
        UTServer server = new UTServer();
        server.setGamebotsControlConnectionURI(URI.create("ut://localhost:3001"));
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));

        Settings.set(Settings.Setting.PLATFORM_DEBUG,false);
        // Highest activation chooses between the two behaviours, with the sniping-spot move
        // weighted 0.5 and the attack weighted 1.0.
        Agent agent=new FunctionalAgent(new HighestActivation(
                new GoTo(new Nearest.SnipingSpot(), new DoubleConst(0.5)),
                new AttackPlayer(new Nearest.Enemy(), new DoubleConst(1.0))));
        server.connectBot(agent);

        agent.getBody();
    }

}
