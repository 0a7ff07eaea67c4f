package gha.utbot.objectiveBot.module;

/**
 * Shows the bot's state in its log every few seconds of game time.
 */
public class LiveDisplay {

    /**
     * Seconds of game time between two lines.
     */
    public static final double PERIOD = 5;

    protected final Setup setup;

    protected double next;

    public LiveDisplay(Setup setup) {
        this.setup = setup;
    }

    public void refresh() {
        double now = setup.getGame().getTime();
        if (now < next) {
            return;
        }
        next = now + PERIOD;
        setup.getLog().warning("health " + setup.getInfo().getHealth() + ", armor " + setup.getInfo().getLowArmor() + "/"
                + setup.getInfo().getHighArmor() + ", weapon " + setup.getInfo().getCurrentWeaponType() + ", enemy "
                + setup.getBrain().getEnemy() + ", going to " + setup.getBrain().getTarget());
    }
}
