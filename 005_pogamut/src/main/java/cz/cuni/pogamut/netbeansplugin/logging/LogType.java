package cz.cuni.pogamut.netbeansplugin.logging;

/** Distinguishes between different types of logs that can be attached to a particular
 * node of the agent hierarchy.
 */
public enum LogType {
	/**
	 * A LogNode carries one of these values, returned by getType().
	 */
	AGENT_IN,
	AGENT_OUT,
	AGENT_PLATFORM,
	AGENT_USER,
	AGENT_RAW,
	SERVER_RAW,
	SERVER_GB,
        EXPERIMENT
};
