package gameworld;

/** Stand-in game server: a flying projectile (a rocket, a shock ball) that explodes at its aim point or on contact. */
public final class Projectile {
    public final int id;
    public final Pawn owner;
    public final Kind weapon;
    public final V3 origin, velocity, aim;
    public final double damage, splash, firedAt;
    V3 loc;

    Projectile(int id, Pawn owner, Kind weapon, V3 origin, V3 aim, double speed, double damage, double splash,
            double firedAt) {
        this.id = id;
        this.owner = owner;
        this.weapon = weapon;
        this.origin = origin;
        this.aim = aim;
        this.velocity = aim.sub(origin).unit().mul(speed);
        this.damage = damage;
        this.splash = splash;
        this.firedAt = firedAt;
        this.loc = origin;
    }

    public V3 loc() {
        return loc;
    }

    /** Seconds until it reaches the point nearest to p on its way. */
    public double timeTo(V3 p) {
        double speed = velocity.length();
        return speed == 0 ? 0 : Math.max(0, p.sub(loc).dot(velocity.unit()) / speed);
    }
}
