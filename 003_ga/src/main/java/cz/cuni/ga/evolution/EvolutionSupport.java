/*
 * Runs a generational genetic programming loop in which subclasses supply the population, program
 * generator, executor, operator setup, fitness and random seed. start() wires these into a
 * GeneticWorker and runs one nextGeneration per loop pass. After each pass it records the best
 * individual, the population and that generation's agent stats, rewrites both result files and
 * calls eachRound. init and end frame the run. Three helpers build executors: one on a locally
 * started UCC server, one connected to an already running local server, and a dummy whose
 * experiments finish at once.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.GeneticWorker;
import cz.cuni.ga.ProgramGenerator;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.UCCStartException;
import cz.cuni.pogamut.experiments.AbstractExperimentHandle;
import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.experiments.SerialExperimentExecutor;
import cz.cuni.pogamut.server.UCCWrapper;
import cz.cuni.pogamut.server.UTServer;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Class performing the evolution.
 */
public abstract class EvolutionSupport {
        
    /**
     * Serializable pair used to store populations together with their stats in one file; both
     * members must also be serializable for writeObject to succeed.
     */
    public static class Tuple<A,B> implements Serializable{
        A first;
        B second;

        public Tuple(A first, B second) {
            this.first = first;
            this.second = second;
        }
     
    }
    
    
    /**
     * When true, setupLog appends to the existing log file instead of truncating it.
     */
    public boolean resume=false;
    
    /**
     * An anonymous logger keeps these handlers off named loggers; messages go both to the file and
     * to the console.
     */
    public Logger setupLog(String fileName) throws IOException{
        Logger log=Logger.getAnonymousLogger();
        Handler handler=new FileHandler(fileName,resume);
        handler.setFormatter(new SimpleFormatter());
        log.addHandler(handler);
        log.addHandler(new ConsoleHandler());
        return log;
    }
    
    
    
    public abstract List<Function> createInitialPopulation();
    public abstract ProgramGenerator createProgramGenerator();
    public abstract ExperimentExecutor createExperimentExecutor();
    public abstract void setupGeneticWorker(final GeneticWorker worker);
    public abstract double computeFitness(AgentStats stats);
       
    /**
     * Seeds the random field, which start creates before the executor and generator factories run.
     */
    public abstract int getRandomSeed();

    
    //Configurable properties
    //number of generations in a genetic algorithm
    public int generations = 200;
    //optimal length of the experiment in milliseconds
    public int experimentLength=90*1000;
    
    public int indivsInPop=150;
    
    public double simSpeed=1.0F;
    
    public String logFile="evol.log";
    
    /**
     * Rewritten after every generation by start.
     */
    public String bestIndivsFile="bestIndivs.dat";
    
    public String allIndivsFile="allIndivs.dat";
    
    
    protected ProgramGenerator generator=null;
    protected ExperimentExecutor executor=null;
    protected Logger log=null;
    protected Random random=null;
    

    
    
    /**
     * code called at the beginning of the evolution.
     */
    public void init(){}
    
    /**
     * code called after the end of each evolution round.
     * @param round number of the round.
     */
    public void eachRound(int round){}
    
    /**
     * code called at the end of the evolution.
     */
    public void end(){}
    
    
    /**
     * One entry per finished generation; start's loop begins at its size, so generations already
     * listed are skipped.
     */
    List bestIndividuals=new ArrayList();
    List<List> generationsList=new ArrayList<List>();
    
    
    /**
     * starts the evolution.
     * @throws IOException 
     */
    public void start() throws IOException{
        // init runs before the log and random are created, so both fields are still null inside
        // it.
        init();
        
        log=setupLog(logFile);
        
        // Created before the executor and generator factories, so those factories can use it.
        random=new Random(getRandomSeed());
        
        executor=createExperimentExecutor();

        generator=createProgramGenerator();
        // The worker needs the generator, so the generator is made first; operators and selection
        // are set before the initial population is given to the worker.
        GeneticWorker worker=new GeneticWorker(generator);
        setupGeneticWorker(worker);
        worker.setPopulation(createInitialPopulation());
        
        long startTime=System.currentTimeMillis();
        // With 3 entries already in bestIndividuals and generations = 200, the loop runs
        // generations 3 to 199.
        for(int i = bestIndividuals.size(); i < generations; i++){
            log.info("Generation " + i);
            // A fresh list is put in place before nextGeneration, so stats reported while this
            // generation is evaluated land in it, and that list is then appended to allAgentStats.
            actualPopStats=new ArrayList();
            worker.nextGeneration();
            // Read after nextGeneration, so the best individual comes from the generation just
            // evaluated.
            bestIndividuals.add(worker.getFitness().getBest().function);
            generationsList.add(worker.getPopulation());
            allAgentStats.add(actualPopStats);
            log.info("BEST: " + worker.getFitness().getBest().fitness);
            
            // Both files are overwritten after each generation, so the disk holds the results of
            // the last completed generation.
            EvolResultBrowser.save(bestIndivsFile, bestIndividuals);
            EvolResultBrowser.save(allIndivsFile, new Tuple(generationsList,allAgentStats));
            
            
            eachRound(i);
        }
        
        log.info("TOTAL TIME: " + (System.currentTimeMillis() - startTime));
        end();
    }
    
    /**
     * Null until start's first generation replaces it.
     */
    protected List actualPopStats=null;
    protected List<List> allAgentStats=new ArrayList<List>();
    
    /**
     * Starts a UCC server through UCCWrapper and connects to it; if the server fails to start, the
     * error is logged and null is returned.
     */
    protected  ExperimentExecutor createLocalUCC(){
        try {
            UCCWrapper ucc = UCCWrapper.create(0);
            ucc.getUTServer().connect();               
            return ExperimentsUTServer.create(ucc.getUTServer());
        } catch (UCCStartException ex) {
            Logger.getLogger(EvolutionSupport.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Connects to a server already running on localhost, with control on port 3001 and bots on
     * port 3000, and turns off automatic reconnection.
     */
    protected  ExperimentExecutor createLocalEE(){
        UTServer server = new UTServer();
        server.setAutomaticallyReconnect(false);

        server.setGamebotsControlConnectionURI(URI.create("ut://localhost:3001"));
        server.setGamebotsBotURI(URI.create("ut://localhost:3000"));

        server.connect();
        return ExperimentsUTServer.create(server);
    }
    
    /**
     * Each execute returns a handle whose running latch is counted down during construction and
     * which reports no exception, so no game is played.
     */
    protected ExperimentExecutor createEmptyEE(){
        return new SerialExperimentExecutor(){
            @Override
            public ExperimentHandle execute(ExperimentDescriptor experimentDescriptor) throws ExecutorException {
                return new AbstractExperimentHandle(){

                    {
                        experimentRunningLatch.countDown();
                    }
                    
                    public void stop() {                        
                    }

                    public String getName() {
                        return "Test ee";
                    }

                    public Exception getException() {
                        return null;
                    }
                };
            }            
        };
    }
    
}
