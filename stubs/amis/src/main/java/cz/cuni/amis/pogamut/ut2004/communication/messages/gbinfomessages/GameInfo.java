package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

/** Stand-in for the bot library: what the game is (a team game or not). */
public class GameInfo {
    private final boolean teamGame;

    public GameInfo(boolean teamGame) {
        this.teamGame = teamGame;
    }

    public boolean isTeamGame() { return teamGame; }
}
