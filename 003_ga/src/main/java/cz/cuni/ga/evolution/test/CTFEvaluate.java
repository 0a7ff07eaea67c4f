/*
 * Plays every program saved in bestIndivs.dat in one 600000 ms game on team 0 against a bot built
 * by BotLibrary.createCTFGoodBot on team 1. createDescriptors supplies one descriptor per saved
 * program, and evaluate prints one line of team scores, frags, deaths and damage for each result
 * that the inherited computeResults returns. The number printed under "Generation" is only a
 * running count of results, starting at 0.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.evolution.EvolResultBrowser;
import cz.cuni.ga.evolution.MultiExperimentBase;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.util.BasicExperiment;
import cz.cuni.pogamut.experiments.util.BasicExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CTFEvaluate extends MultiExperimentBase {
    int experimentLength = 600000;

    /**
     * Builds the two agents of one game: the given behaviour program and the library opponent.
     */
    public static class BotAgainstNativeCreator extends BasicExperimentDescriptor.BotCreator {
        BehFunction botBeh = null;

        public BotAgainstNativeCreator(BehFunction botBeh) {
            super();
            this.botBeh = botBeh;
        }

        @Override
        public Agent[] createBots(UTServer server) throws PogamutException {
            Agent agent = new FunctionalAgent(botBeh);
            // Setting teams 0 and 1 puts the two agents on opposing sides.
            agent.getBody().initializer.setTeam(0);


            Agent enemy = new FunctionalAgent(BotLibrary.createCTFGoodBot());
            enemy.getBody().initializer.setTeam(1);

            return new Agent[]{agent, enemy};
        }
    }

    public void evaluate() throws Exception {
        List<ExperimentResult> res = computeResults();
        PrintStream out = System.out;
        out.println("Generation TeamScore EnemyScore Frags Deaths DamageCaused DamageSuffered");
        int i = 0;

        for (ExperimentResult r : res) {
            // Only stats[0] is printed; createBots puts the agent running the saved program first
            // in its array.
            AgentStats s = ((BasicExperiment.StatResult) r).stats[0];
            out.println(i + " " + s.getTeamScore() + " " + s.getEnemyTeamScore() + " " +
                    s.getFrags() + " " + s.getDeaths() + " " +
                    s.getDamageCaused() + " " + s.getDamageSuffered());
            i++;
        }
    }


    @Override
    public List<ExperimentDescriptor> createDescriptors() {
        try {
            // The loaded object is cast unchecked, and each element is cast to BehFunction below,
            // so the file must hold a List of BehFunction programs.
            List<Function> best = (List<Function>) EvolResultBrowser.load("bestIndivs.dat");

            List<ExperimentDescriptor> descs = new ArrayList<ExperimentDescriptor>();



            for (Function f: best) {
                BehFunction beh = (BehFunction) f;
                descs.add(new BasicExperimentDescriptor(new BotAgainstNativeCreator(beh), experimentLength));
            }

            return descs;
        } catch (IOException ex) {
            // Both read failures are logged and then end in the IllegalStateException below, so no
            // caller gets null or a partial list.
            Logger.getLogger(CTFEvaluate.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(CTFEvaluate.class.getName()).log(Level.SEVERE, null, ex);
        }

        throw new IllegalStateException("bestIndivs.dat could not be read");
    }

    public static void main(String[] args) throws Exception {
        CTFEvaluate base = new CTFEvaluate();

        base.evaluate();

    }


}
