package gha.utbot.objectiveBot.module.configuration;

/**
 * The skill and skin the bot asked the server for.
 */
public class Configuration {

    protected final int skill;

    protected final String skin;

    public Configuration(int skill, String skin) {
        this.skill = skill;
        this.skin = skin;
    }

    public int getSkill() {
        return skill;
    }

    public String getSkin() {
        return skin;
    }
}
