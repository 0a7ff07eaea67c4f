package cz.cuni.pogamut.experiments;

import java.io.Serializable;

/** Stand-in for the client API: what an experiment returns, with its run time (ms) and the host that ran it. */
public class ExperimentResult implements Serializable {
    private long systemTimeLength = -1;
    private String hostName;

    void finished(long systemTimeLength, String hostName) {
        this.systemTimeLength = systemTimeLength;
        this.hostName = hostName;
    }

    public long getSystemTimeLength() {
        return systemTimeLength;
    }

    public String getHostName() {
        return hostName;
    }

    @Override
    public String toString() {
        return "time " + systemTimeLength + " ms, host " + hostName;
    }
}
