package gameworld;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server: a player in the match (a connected bot or a native bot). Its commands and
 * readings lock the world, so they may be called from any thread.
 */
public final class Pawn {
    public static final int MAX_HEALTH = 199, FULL_HEALTH = 100, MAX_LOW_ARMOR = 50, MAX_HIGH_ARMOR = 100;

    public final World world;
    public final int id;
    public final String unrealId;
    public final boolean isNative;
    String name;
    int team;
    int skill = 3;
    double accuracy = 0.5;
    final Observer observer;

    V3 loc = V3.ZERO, velocity = V3.ZERO, moveTarget, focus, spawnAt;
    double yaw;
    int health = FULL_HEALTH, lowArmor, highArmor;
    double adrenaline;
    /** Ammo per weapon kind, also for weapons not held. */
    final Map<Kind, Integer> ammo = new EnumMap<Kind, Integer>(Kind.class);
    final List<Kind> weapons = new ArrayList<Kind>();
    Kind weapon;
    boolean shooting, altFire, invulnerable, alive, jumping;
    Pawn target;
    V3 aimAt;
    double nextShot, respawnAt = -1, jumpUntil, uDamageUntil, comboUntil, lastWallHit = -10;
    String combo;
    int frags, deaths, damageCaused, damageTaken, wallHits;
    TeamFlag carrying;
    /** A native bot's current way, as navpoints still to run to. */
    List<Nav> route;
    double nextThink;

    Pawn(World world, int id, String name, int team, boolean isNative, Observer observer) {
        this.world = world;
        this.id = id;
        this.name = name;
        this.team = team;
        this.isNative = isNative;
        this.observer = observer;
        this.unrealId = world.map.name + "." + (isNative ? "xBot" : "GBxBot") + id;
    }

    // ---- readings ----
    public String name() { synchronized (world) { return name; } }
    public int team() { synchronized (world) { return team; } }
    public V3 loc() { synchronized (world) { return loc; } }
    public V3 velocity() { synchronized (world) { return velocity; } }
    public double yaw() { synchronized (world) { return yaw; } }
    public int health() { synchronized (world) { return health; } }
    public int lowArmor() { synchronized (world) { return lowArmor; } }
    public int highArmor() { synchronized (world) { return highArmor; } }
    public int armor() { synchronized (world) { return lowArmor + highArmor; } }
    public double adrenaline() { synchronized (world) { return adrenaline; } }
    public boolean isShooting() { synchronized (world) { return alive && shooting; } }
    public boolean isAltFiring() { synchronized (world) { return alive && shooting && altFire; } }
    public boolean isMoving() { synchronized (world) { return alive && velocity.length() > 0; } }
    public Kind weapon() { synchronized (world) { return weapon; } }
    public List<Kind> weapons() { synchronized (world) { return new ArrayList<Kind>(weapons); } }
    public boolean has(Kind weapon) { synchronized (world) { return weapons.contains(weapon); } }
    public int ammo(Kind weapon) { synchronized (world) { Integer a = ammo.get(weapon); return a == null ? 0 : a; } }
    public boolean hasUDamage() { synchronized (world) { return world.time() < uDamageUntil; } }
    /** The combo in effect ("Defensive", "Berserk", "Speed", "Invisible"), or null. */
    public String combo() { synchronized (world) { return world.time() < comboUntil ? combo : null; } }

    // ---- configuration ----
    public void setName(String name) { synchronized (world) { this.name = name; } }
    public void setTeam(int team) { synchronized (world) { this.team = team; } }
    public void setSkill(int skill) { synchronized (world) { this.skill = skill; } }
    public void setAccuracy(double accuracy) { synchronized (world) { this.accuracy = accuracy; } }
    public void setInvulnerable(boolean on) { synchronized (world) { invulnerable = on; } }
    /** Where the next spawns happen (null: a player start of the map). */
    public void setSpawnLocation(V3 at) { synchronized (world) { spawnAt = at; } }

    // ---- commands ----
    /** Runs in a straight line to the location (the walls stop it). */
    public void moveTo(V3 to) { synchronized (world) { if (alive) moveTarget = to; } }
    public void stop() { synchronized (world) { moveTarget = null; velocity = V3.ZERO; } }
    /** Keeps facing this location while moving (null: face where it runs). */
    public void setFocus(V3 at) { synchronized (world) { focus = at; if (at != null) turnTo(at); } }
    public void turnTo(V3 at) { synchronized (world) { if (at.dist2D(loc) > 0) yaw = at.sub(loc).yaw(); } }
    /** Turns by an amount in the game's rotation units (65536 a full turn). */
    public void turnBy(double amount) { synchronized (world) { yaw = ((yaw + amount) % 65536 + 65536) % 65536; } }

    public void jump(boolean doubleJump) {
        synchronized (world) {
            if (!alive) return;
            jumping = true;
            jumpUntil = world.time() + (doubleJump ? 1.0 : 0.6);
        }
    }

    /** A quick side step of about 250 units in the given direction. */
    public void dodge(V3 direction) {
        synchronized (world) {
            if (!alive || direction.length() == 0) return;
            jump(false);
            world.moveBy(this, direction.unit().mul(250));
        }
    }

    /** Keeps shooting at the player (or the location) while it can. */
    public void shoot(Pawn target, boolean alt) {
        synchronized (world) {
            this.target = target;
            this.aimAt = null;
            this.altFire = alt;
            this.shooting = alive;
            if (target != null) turnTo(target.loc);
        }
    }

    public void stopShooting() { synchronized (world) { shooting = false; target = null; aimAt = null; } }

    public boolean changeWeapon(Kind kind) {
        synchronized (world) {
            if (!weapons.contains(kind) || kind == weapon) return false;
            weapon = kind;
            nextShot = Math.max(nextShot, world.time() + 0.3);
            WorldEvent e = world.event(WorldEvent.Type.WEAPON, this);
            e.kind = kind;
            world.emit(e);
            return true;
        }
    }

    /** Spawns again now, at the spawn location or a player start. */
    public void respawn() { synchronized (world) { world.spawn(this); } }

    public void say(String text) {
        synchronized (world) {
            WorldEvent e = world.event(WorldEvent.Type.CHAT, this);
            e.text = text;
            world.emit(e);
        }
    }

    /** Performs an adrenaline combo when the adrenaline is full: Defensive heals, Berserk shoots faster, Speed runs faster. */
    public boolean performCombo(String name) {
        synchronized (world) {
            if (!alive || adrenaline < 100) return false;
            adrenaline = 0;
            combo = name;
            comboUntil = world.time() + 16;
            return true;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
