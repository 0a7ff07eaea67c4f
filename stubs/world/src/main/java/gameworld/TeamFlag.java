package gameworld;

/** Stand-in game server: a team's flag on a capture-the-flag map. */
public final class TeamFlag {
    public enum State { HOME, HELD, DROPPED }

    public final int team;
    public final Nav base;
    State state = State.HOME;
    Pawn holder;
    V3 loc;
    double droppedAt;

    TeamFlag(int team, Nav base) {
        this.team = team;
        this.base = base;
        this.loc = base.loc;
    }

    public State state() { return state; }
    public Pawn holder() { return holder; }
    public V3 loc() { return holder != null ? holder.loc : loc; }
}
