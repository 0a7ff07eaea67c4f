package cz.cuni.pogamut.experiments.jppf;

import cz.cuni.pogamut.experiments.AbstractExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.LocalExperimentHandle;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;

import java.net.URI;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the grid executor (a grid commands other machines, which cannot be had here): it
 * runs the experiments in this JVM, several at once (system property {@code jppf.nodes}, by default
 * twice the processors), each on its own new game server ("node"). As on a grid, each node gets a
 * serialized copy of the descriptor and sends back a copy of the result.
 */
public class JPPFExperimentExecutor extends ExperimentExecutor {
    private static final AtomicInteger NODES = new AtomicInteger();
    private final ThreadPoolExecutor nodes;

    public JPPFExperimentExecutor() {
        int n = Integer.getInteger("jppf.nodes", 2 * Runtime.getRuntime().availableProcessors());
        nodes = new ThreadPoolExecutor(n, n, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        nodes.allowCoreThreadTimeOut(true);
    }

    public ExperimentHandle execute(final ExperimentDescriptor descriptor) {
        ExperimentDescriptor copy;
        try {
            copy = LocalExperimentHandle.copy(descriptor, descriptor.getClassLoader());
            copy.setLogger(descriptor.getLogger());
        } catch (final Exception e) {
            return new AbstractExperimentHandle() {
                {
                    experimentRunningLatch.countDown();
                }

                public Exception getException() { return e; }
                public String getName() { return descriptor.getName(); }
                public void stop() { }
            };
        }
        final LocalExperimentHandle h = new LocalExperimentHandle(copy);
        nodes.execute(() -> {
            String node = "jppf-node-" + NODES.incrementAndGet();
            UTServer server = new UTServer();
            server.setGamebotsBotURI(URI.create("ut://" + node + ":3000"));
            server.connect();
            try {
                h.run(server, node, true);
            } finally {
                server.disconnectAllBots();
                World.discard(server.getAddress());
            }
        });
        return h;
    }

    public ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors) {
        ExperimentHandle[] handles = new ExperimentHandle[descriptors.size()];
        for (int i = 0; i < handles.length; i++) handles[i] = execute(descriptors.get(i));
        return handles;
    }

    /** Lets the nodes end once their experiments are done. */
    public void close() {
        nodes.shutdown();
    }
}
