package cz.cuni.pogamut.Client;

/** Stand-in for the client API: stats whose values the caller sets (sums, corrections). */
public class ModifiableAgentStats extends AgentStats {
    public ModifiableAgentStats() {
    }

    public synchronized void setDeaths(int deaths) { this.deaths = deaths; }
    public synchronized void setDamageSuffered(int damage) { this.damageSuffered = damage; }
    public synchronized void setExtra(Object extra) { this.extra = extra; }
}
