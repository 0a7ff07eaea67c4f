/*
 * Provides Java-serialization save and load helpers that the evolution runs use for result files,
 * plus a viewer for saved individuals. main loads the best-per-generation list, prints the chosen
 * entry as a dot graph and connects two bots to a local server. The reference CTF bot goes on team
 * 0 and the evolved individual on team 1. showBotInAction instead runs one one-on-one experiment
 * against the evolution's enemy creator.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.server.UTServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.List;

public class EvolResultBrowser {

    /**
     * Reads exactly one object, which the caller must cast; the stream is closed in finally even
     * when readObject fails, and a missing file throws FileNotFoundException.
     */
    public static Object load(String fileName) throws IOException, ClassNotFoundException{
        File file=new File(fileName);
        FileInputStream fin=new FileInputStream(file);
        ObjectInputStream ois=new ObjectInputStream(fin);

        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }

    /**
     * Deletes any existing file first and ignores whether that worked, so each call leaves the
     * file holding only this one object.
     */
    public static void save(String fileName, Object result) throws FileNotFoundException, IOException{
        File file=new File(fileName);
        file.delete();
        FileOutputStream fout=new FileOutputStream(file);
        ObjectOutputStream oos=new ObjectOutputStream(fout);

        try {
            oos.writeObject(result);
        } finally {
            oos.close();
        }
    }

    public static void main(final String []args) throws FileNotFoundException, IOException, ClassNotFoundException, ExecutorException, PogamutException{
        List<Function> bestIndividuals=(List<Function>)load("bestIndivs.dat");
        // args[0] indexes the list of best individuals, one per generation; a missing argument or
        // an index past the list's end throws.
        int index=Integer.parseInt(args[0]);

        FunctionDotPrinter p=new FunctionDotPrinter();
        p.toDot(bestIndividuals.get(index), System.out);

        // Each connectTestBot call opens its own server connection, so the two bots connect
        // independently.
        connectTestBot(BotLibrary.createCTFGoodBot(), 0);

        connectTestBot((BehFunction)bestIndividuals.get(index), 1);
    }

    public static void showBotInAction(BehFunction f) throws ExecutorException{
        // 15 * 60 * 1000 = 900000 ms, that is, a 15-minute game.
        ExperimentDescriptor desc = new OneOnOneExperimentDescriptor(f, new CTFEvolution.EnemyCreator(), 15 * 60 * 1000);
        UTServer server = new UTServer();
        server.setAutomaticallyReconnect(false);
        server.setGamebotsControlConnectionURI(URI.create("ut://localhost:3001"));
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));
        server.connect();                
        ExperimentsUTServer.create(server).execute(desc);  
    }

    public static void connectTestBot(BehFunction f, int team) throws PogamutException{
        UTServer server = new UTServer();
        server.setAutomaticallyReconnect(false);
        server.setGamebotsControlConnectionURI(URI.create("ut://localhost:3001"));
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));
        server.connect();
        Agent bot=new FunctionalAgent(f);
        // The team is set on the initializer before connectBot, so the bot joins with it.
        bot.getBody().initializer.setTeam(team);
        server.connectBot(bot);
    }
}
