package gameworld;

/** Stand-in game server: an item spawn on a navpoint; it is taken by touch and comes back after its respawn time. */
public final class Spot {
    public final int id;
    /** Map name, a dot, the pickup's short class name and a number, e.g. "DM-Small.HealthPack3". */
    public final String unrealId;
    public final Kind kind;
    public final Nav nav;
    boolean spawned = true;
    double respawnAt;

    Spot(int id, String unrealId, Kind kind, Nav nav) {
        this.id = id;
        this.unrealId = unrealId;
        this.kind = kind;
        this.nav = nav;
    }

    public V3 loc() {
        return nav.loc;
    }

    public boolean isSpawned() {
        return spawned;
    }

    @Override
    public String toString() {
        return unrealId;
    }
}
