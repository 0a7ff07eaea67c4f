/*
 * Checks OneOnOneFitness, whose experiments go to a JPPF executor, with each individual playing
 * its own game against the Hunter. AgainstHunter fixes how descriptors are built. Each test's
 * anonymous subclass decides how a finished handle becomes a number, and then inspects the values
 * and the best individual. The world speed is raised before each test and cleared afterwards.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.SuspiciousResult;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The fitness of the deathmatch evolutions: each individual plays the Hunter on its own node. */
public class OneOnOneFitnessTest {

    /** The fitness with games of the given length against the Hunter. */
    abstract static class AgainstHunter extends OneOnOneFitness {
        /**
         * The game length given to every descriptor this fitness creates.
         */
        final long gameLength;

        AgainstHunter(long gameLength) {
            super(new JPPFExperimentExecutor(), Logger.getAnonymousLogger());
            this.gameLength = gameLength;
        }

        @Override
        protected ExperimentDescriptor createDescriptor(Function f) {
            // Every individual in the population must be a BehFunction, or this cast throws
            // ClassCastException.
            return new OneOnOneExperimentDescriptor((BehFunction) f, new OneOnOneExperimentDescriptor.HunterCreator(), gameLength);
        }
    }

    @Before
    public void fastWorld() {
        System.setProperty("world.speed", "50");
    }

    @After
    public void normalWorld() {
        System.clearProperty("world.speed");
    }

    @Test
    public void individualsAreScoredFromTheirOwnGames() throws Exception {
        BehFunction fighter = BotLibrary.createDeathmatchBot();
        List<Function> population = Arrays.<Function>asList(BotLibrary.createSnipingBot(), fighter);
        OneOnOneFitness fitness = new AgainstHunter(30000) {
            @Override
            protected double computeFitness(int individualIndex, ExperimentHandle[] handles) {
                try {
                    return ((OneOnOneExperiment.StatResult) handles[individualIndex].getResult()).stats.getDamageCaused();
                } catch (Exception ex) {
                    // Checked exceptions from getResult become an AssertionError, which fails the
                    // test.
                    throw new AssertionError(ex);
                }
            }
        };
        double[] values = fitness.computeFitnesses(population);
        assertTrue("the sniping bot never shoots: " + values[0], values[0] == 0);
        assertTrue(values[1] > 0);
        // The fighter at index 1 caused damage while the sniping bot caused none, so it has the
        // highest value and is the best.
        assertSame(fighter, fitness.getBest().function);
    }

    @Test
    public void aSuspiciousResultIsMissingAndNeverTheBest() throws Exception {
        BehFunction honest = BotLibrary.createSnipingBot();
        List<Function> population = Arrays.<Function>asList(BotLibrary.createDeathmatchBot(), honest);
        OneOnOneFitness fitness = new AgainstHunter(5000) {
            @Override
            protected double computeFitness(int individualIndex, ExperimentHandle[] handles) throws SuspiciousResult {
                // Only index 0 is flagged. The other individual gets -10.
                if (individualIndex == 0) throw new SuspiciousResult("no stats");
                return -10;
            }
        };
        double[] values = fitness.computeFitnesses(population);
        // Double.MIN_VALUE is the smallest positive double, not the most negative. So the flagged
        // value (about 4.9e-324) is larger than -10, yet the honest bot is still chosen as best
        // below.
        assertTrue(values[0] == Double.MIN_VALUE);
        assertSame(honest, fitness.getBest().function);
    }
}
