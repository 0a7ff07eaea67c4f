package gameworld;

/** Stand-in game server: something that happened in the match; every observer hears every event. */
public final class WorldEvent {
    public enum Type {
        /** subject spawned. */
        SPAWN,
        /** subject lost amount (health and armour) to other's weapon. */
        DAMAGED,
        /** subject was killed by other (null or subject itself for a suicide). */
        KILLED,
        /** subject picked up spot (or got kind by command), amount given. */
        PICKUP,
        /** a projectile flies at subject. */
        INCOMING,
        /** subject ran into a wall at location with the wall's normal. */
        WALL,
        /** subject heard other shoot at location. */
        NOISE,
        /** subject said text to everybody. */
        CHAT,
        /** subject changed its weapon to kind. */
        WEAPON,
        /** subject (team's player) scored with the enemy flag. */
        CAPTURE,
        /** subject joined (true) or left the match. */
        ENTERED, LEFT
    }

    public final Type type;
    public final double time;
    public Pawn subject, other;
    public double amount;
    public Kind kind;
    public Spot spot;
    public V3 location, normal;
    public Projectile projectile;
    public String text;
    /** For a weapon pickup: the pawn did not hold that weapon before. */
    public boolean newWeapon;

    WorldEvent(Type type, double time, Pawn subject) {
        this.type = type;
        this.time = time;
        this.subject = subject;
    }

    @Override
    public String toString() {
        return type + " " + subject + (other != null ? " by " + other : "") + (amount != 0 ? " " + amount : "")
                + (kind != null ? " " + kind : "") + (text != null ? " " + text : "");
    }
}
