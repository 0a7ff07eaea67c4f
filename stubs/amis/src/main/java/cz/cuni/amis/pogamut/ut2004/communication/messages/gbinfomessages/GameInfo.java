package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

/** Stand-in for the bot library: what the game is (map, game type). */
public class GameInfo {
    private final String mapName;
    private final boolean teamGame;

    public GameInfo(String mapName, boolean teamGame) {
        this.mapName = mapName;
        this.teamGame = teamGame;
    }

    public String getLevel() { return mapName; }
    public String getGameType() { return teamGame ? "BotCTFGame" : "BotDeathMatch"; }
    public boolean isTeamGame() { return teamGame; }
}
