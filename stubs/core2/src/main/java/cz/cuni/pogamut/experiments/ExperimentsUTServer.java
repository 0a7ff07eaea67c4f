package cz.cuni.pogamut.experiments;

import cz.cuni.pogamut.server.UTServer;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the client API: runs experiments in this JVM on one server, one after another, in
 * the background; the server is closed for new bots while one runs.
 */
public class ExperimentsUTServer extends ExperimentExecutor {
    private final UTServer server;
    private final ThreadPoolExecutor queue = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private ExperimentsUTServer(UTServer server) {
        this.server = server;
        queue.allowCoreThreadTimeOut(true);
    }

    public static ExperimentsUTServer create(UTServer server) {
        return new ExperimentsUTServer(server);
    }

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    public LocalExperimentHandle execute(ExperimentDescriptor descriptor) {
        final LocalExperimentHandle h = new LocalExperimentHandle(descriptor);
        queue.execute(() -> {
            server.connect();
            // closed for new bots while the experiment runs
            server.setServerOpened(false);
            try {
                h.run(server, hostName(), false);
            } finally {
                server.setServerOpened(true);
            }
        });
        return h;
    }

    public ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors) {
        ExperimentHandle[] handles = new ExperimentHandle[descriptors.size()];
        for (int i = 0; i < handles.length; i++) handles[i] = execute(descriptors.get(i));
        return handles;
    }
}
