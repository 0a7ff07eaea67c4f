package gameworld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game server: an in-process simulated match, one per server address
 * (host:port), created on first connection and shared by everything in the JVM that connects to
 * that address. Plain rules: straight-line running at a fixed speed, sight by distance, shots that
 * hit by chance and deal the weapon's damage, projectiles that explode where they were aimed,
 * death and respawn, pickups that come back after their respawn time, capture-the-flag.
 * <p>
 * Settings (system properties, read when a world is created): {@code world.map} (DM-Small,
 * CTF-Small or DM-DodgingMap01), {@code world.speed} (the game clock runs this many times faster
 * than real time), {@code world.bots} (native bots added at the start) and {@code world.log}
 * (false: no lines on standard output for pickups, hits and kills).
 */
public final class World {
    /** Seconds of game time per step. */
    private static final double DT = 0.05;
    public static final double SIGHT = 2000;
    private static final double RUN_SPEED = 440, PICKUP_RADIUS = 60, TOUCH = 80, HEARING = 2000;

    private static final Map<String, World> WORLDS = new HashMap<String, World>();
    private static final Pattern ARG = Pattern.compile("\\{(\\w+)\\s+([^{}]*)\\}");

    /** The world at host:port, created on first use with the settings then in force. */
    public static synchronized World at(String address) {
        World w = WORLDS.get(address);
        if (w == null) {
            w = new World(address, MapData.load(System.getProperty("world.map", "DM-Small")),
                    Double.parseDouble(System.getProperty("world.speed", "1")));
            WORLDS.put(address, w);
            for (int i = Integer.getInteger("world.bots", 0); i > 0; i--) w.command(null, "ADDBOT");
        }
        return w;
    }

    public static String address(String host, int port) {
        return (host == null || host.isEmpty() ? "localhost" : host.toLowerCase()) + ":" + port;
    }

    /** Stops and forgets the world at this address; the next connection there gets a new one. */
    public static synchronized void discard(String address) {
        World w = WORLDS.remove(address);
        if (w != null) w.running = false;
    }

    public final String address;
    public final MapData map;
    final Random random = new Random();
    private final List<Pawn> pawns = new ArrayList<Pawn>();
    private final List<Projectile> projectiles = new ArrayList<Projectile>();
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
    private final TeamFlag[] flags;
    private final int[] teamScore = new int[2];
    private final Object clock = new Object();
    private volatile double time;
    private volatile double speed;
    private volatile boolean paused, running = true;
    private int nextId = 1, nativeCount;
    private final boolean log = !"false".equals(System.getProperty("world.log"));

    private World(String address, MapData map, double speed) {
        this.address = address;
        this.map = map;
        this.speed = speed;
        List<Nav> red = map.flagged("redbase"), blue = map.flagged("bluebase");
        flags = red.isEmpty() || blue.isEmpty() ? new TeamFlag[0]
                : new TeamFlag[]{new TeamFlag(0, red.get(0)), new TeamFlag(1, blue.get(0))};
        Thread t = new Thread(this::run, "world " + address);
        t.setDaemon(true);
        t.start();
    }

    // ---- clock ----
    public double time() { return time; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public boolean isRunning() { return running; }

    /** Real milliseconds that this many game seconds take now. */
    public long realMillis(double gameSeconds) {
        return (long) Math.ceil(gameSeconds / speed * 1000);
    }

    /** Blocks until the game clock reaches t (the clock stands still while paused). */
    public void awaitTime(double t) throws InterruptedException {
        synchronized (clock) {
            while (time < t && running) clock.wait(100);
        }
    }

    private void run() {
        long next = System.nanoTime();
        while (running) {
            if (!paused) {
                synchronized (this) {
                    step();
                }
                synchronized (clock) {
                    clock.notifyAll();
                }
            }
            next += (long) (DT / speed * 1e9);
            long wait = next - System.nanoTime();
            if (wait > 0) LockSupport.parkNanos(wait);
            else if (wait < -200_000_000L) next = System.nanoTime();
        }
    }

    // ---- players ----
    /** Adds a player and spawns it. */
    public synchronized Pawn join(String name, int team, boolean nativeBot, Observer observer) {
        Pawn p = new Pawn(this, nextId++, name, team, nativeBot, observer);
        pawns.add(p);
        emit(event(WorldEvent.Type.ENTERED, p));
        spawn(p);
        return p;
    }

    public synchronized void leave(Pawn p) {
        if (!pawns.remove(p)) return;
        drop(p);
        p.alive = false;
        emit(event(WorldEvent.Type.LEFT, p));
    }

    public synchronized List<Pawn> pawns() { return new ArrayList<Pawn>(pawns); }

    public synchronized Pawn pawn(String unrealIdOrName) {
        for (Pawn p : pawns) if (p.unrealId.equals(unrealIdOrName) || p.name.equals(unrealIdOrName)) return p;
        return null;
    }

    public synchronized boolean canSee(Pawn who, V3 where) {
        return who.alive && who.loc.dist(where) <= SIGHT;
    }

    public synchronized boolean canSee(Pawn who, Pawn other) {
        return other.alive && other != who && canSee(who, other.loc);
    }

    /** Everybody is an enemy on a deathmatch map; on a team map, the other team is. */
    public synchronized boolean enemies(Pawn a, Pawn b) {
        return a != b && (!map.isTeamGame() || a.team != b.team);
    }

    public synchronized TeamFlag flag(int team) { return team >= 0 && team < flags.length ? flags[team] : null; }
    public synchronized TeamFlag[] flags() { return flags.clone(); }
    public synchronized int teamScore(int team) { return team >= 0 && team < 2 ? teamScore[team] : 0; }

    public void addObserver(Observer o) { observers.add(o); }
    public void removeObserver(Observer o) { observers.remove(o); }

    // ---- text commands ----
    /**
     * A text command as the server's connections send it: ADDBOT {Name n} {Team t} {Skill s},
     * CLEAR (native bots out, items, flags and scores reset), ADDINV {Class c} (for the sender),
     * CONF {Id unrealId} {Invulnerable True|False} {Name n}, PAUSE, RESUME, SETGAMESPEED {Speed s}.
     * Arguments are in braces. Returns the reply, "ERR ..." for a command it does not take.
     */
    public synchronized String command(Pawn sender, String text) {
        String[] words = text.trim().split("\\s+", 2);
        Map<String, String> args = new HashMap<String, String>();
        Matcher m = ARG.matcher(words.length > 1 ? words[1] : "");
        while (m.find()) args.put(m.group(1).toLowerCase(), m.group(2).trim());
        switch (words[0].toUpperCase()) {
            case "ADDBOT": {
                int team = args.containsKey("team") ? Integer.parseInt(args.get("team")) : nativeCount % 2;
                String name = args.containsKey("name") ? args.get("name") : "NativeBot" + (++nativeCount);
                Pawn p = join(name, team, true, null);
                if (args.containsKey("skill")) p.skill = Integer.parseInt(args.get("skill"));
                p.accuracy = 0.3 + 0.08 * p.skill;
                return "OK " + p.unrealId;
            }
            case "CLEAR":
                for (Pawn p : pawns()) if (p.isNative) leave(p);
                for (Spot s : map.spots) s.spawned = true;
                for (TeamFlag f : flags) home(f);
                teamScore[0] = teamScore[1] = 0;
                projectiles.clear();
                return "OK";
            case "ADDINV": {
                Kind k = args.containsKey("class") ? Kind.byClassName(args.get("class")) : null;
                if (sender == null || k == null) return "ERR no such inventory";
                give(sender, k, null);
                return "OK";
            }
            case "CONF": {
                Pawn p = args.containsKey("id") ? pawn(args.get("id")) : sender;
                if (p == null) return "ERR no such player";
                if (args.containsKey("invulnerable")) p.invulnerable = Boolean.parseBoolean(args.get("invulnerable"));
                if (args.containsKey("name")) p.name = args.get("name");
                return "OK";
            }
            case "PAUSE":
                paused = true;
                return "OK";
            case "RESUME":
                paused = false;
                return "OK";
            case "SETGAMESPEED":
                speed = Double.parseDouble(args.get("speed"));
                return "OK";
            default:
                return "ERR unknown command " + words[0];
        }
    }

    // ---- internals (called under the world's lock) ----
    WorldEvent event(WorldEvent.Type type, Pawn subject) {
        return new WorldEvent(type, time, subject);
    }

    void emit(WorldEvent e) {
        if (log && (e.type == WorldEvent.Type.PICKUP || e.type == WorldEvent.Type.DAMAGED
                || e.type == WorldEvent.Type.KILLED || e.type == WorldEvent.Type.CAPTURE)) {
            System.out.printf(java.util.Locale.ROOT, "[world %.1f] %s%n", time, e.type == WorldEvent.Type.DAMAGED
                    ? e.other + " hit " + e.subject + " with " + e.kind + " for " + (int) e.amount + ", health now " + e.subject.health
                    : e.type == WorldEvent.Type.PICKUP ? e.subject + " picked up " + (e.spot != null ? e.spot : e.kind)
                    : e.type == WorldEvent.Type.KILLED ? e.other + " killed " + e.subject
                    : e.subject + " captured the flag for team " + e.subject.team);
        }
        for (Pawn p : new ArrayList<Pawn>(pawns)) if (p.observer != null) p.observer.event(e);
        for (Observer o : observers) o.event(e);
    }

    void spawn(Pawn p) {
        V3 at = p.spawnAt;
        if (at == null) {
            List<Nav> starts = new ArrayList<Nav>();
            for (Nav n : map.flagged("start")) {
                if (!n.is("team0") && !n.is("team1") || n.is("team" + p.team)) starts.add(n);
            }
            if (starts.isEmpty()) starts.addAll(map.navs);
            at = starts.get(random.nextInt(starts.size())).loc;
        }
        drop(p);
        p.loc = at;
        p.velocity = V3.ZERO;
        p.moveTarget = null;
        p.focus = null;
        p.route = null;
        p.health = Pawn.FULL_HEALTH;
        p.lowArmor = p.highArmor = 0;
        p.weapons.clear();
        p.ammo.clear();
        p.weapons.add(Kind.SHIELD_GUN);
        p.weapons.add(Kind.ASSAULT_RIFLE);
        p.ammo.put(Kind.SHIELD_GUN, 100);
        p.ammo.put(Kind.ASSAULT_RIFLE, 100);
        p.weapon = Kind.ASSAULT_RIFLE;
        p.shooting = false;
        p.target = null;
        p.alive = true;
        p.respawnAt = -1;
        p.uDamageUntil = p.comboUntil = 0;
        emit(event(WorldEvent.Type.SPAWN, p));
    }

    /** Moves a pawn by d at once; the walls stop it. */
    void moveBy(Pawn p, V3 d) {
        V3 wanted = p.loc.add(d), got = map.clamp(wanted);
        p.loc = got;
        if (got.dist(wanted) > 0.01) wall(p, got, wanted);
    }

    private void wall(Pawn p, V3 at, V3 wanted) {
        if (time - p.lastWallHit < 0.5) return;
        p.lastWallHit = time;
        p.wallHits++;
        WorldEvent e = event(WorldEvent.Type.WALL, p);
        e.location = at;
        e.normal = at.sub(wanted).unit();
        emit(e);
    }

    /** Whether a pawn can take this pickup now (health below its limit, ammo not full, ...). */
    public synchronized boolean wants(Pawn p, Kind k) {
        switch (k.cat) {
            case WEAPON: return !p.weapons.contains(k) || p.ammo(k) < k.gun.maxAmmo;
            case AMMO: return p.ammo(k.weapon()) < k.weapon().gun.maxAmmo;
            case HEALTH: return p.health < (k == Kind.HEALTH_PACK ? Pawn.FULL_HEALTH : Pawn.MAX_HEALTH);
            case ARMOR: return k == Kind.SHIELD_PACK ? p.lowArmor < Pawn.MAX_LOW_ARMOR : p.highArmor < Pawn.MAX_HIGH_ARMOR;
            case ADRENALINE: return p.adrenaline < 100;
            default: return true;
        }
    }

    /** Gives a pickup's content to a pawn; false when the pawn cannot take it now (a command always gives). */
    boolean give(Pawn p, Kind k, Spot spot) {
        if (spot != null && !wants(p, k)) return false;
        boolean newWeapon = k.cat == Kind.Cat.WEAPON && !p.weapons.contains(k);
        switch (k.cat) {
            case WEAPON:
                if (!p.weapons.contains(k)) p.weapons.add(k);
                p.ammo.put(k, Math.min(k.gun.maxAmmo, p.ammo(k) + k.amount));
                break;
            case AMMO:
                p.ammo.put(k.weapon(), Math.min(k.weapon().gun.maxAmmo, p.ammo(k.weapon()) + k.amount));
                break;
            case HEALTH:
                p.health = Math.min(k == Kind.HEALTH_PACK ? Pawn.FULL_HEALTH : Pawn.MAX_HEALTH, p.health + k.amount);
                break;
            case ARMOR:
                if (k == Kind.SHIELD_PACK) p.lowArmor = Math.min(Pawn.MAX_LOW_ARMOR, p.lowArmor + k.amount);
                else p.highArmor = Math.min(Pawn.MAX_HIGH_ARMOR, p.highArmor + k.amount);
                break;
            case ADRENALINE:
                p.adrenaline = Math.min(100, p.adrenaline + k.amount);
                break;
            default:
                p.uDamageUntil = time + k.amount;
        }
        WorldEvent e = event(WorldEvent.Type.PICKUP, p);
        e.kind = k;
        e.spot = spot;
        e.amount = k.amount;
        e.newWeapon = newWeapon;
        emit(e);
        return true;
    }

    void damage(Pawn victim, Pawn by, double amount, Kind weapon) {
        if (!victim.alive || victim.invulnerable || amount <= 0) return;
        if (by != null && time < by.uDamageUntil) amount *= 2;
        int dmg = (int) Math.round(amount);
        int absorbed = Math.min(victim.lowArmor + victim.highArmor, dmg / 2);
        int fromHigh = Math.min(victim.highArmor, absorbed);
        victim.highArmor -= fromHigh;
        victim.lowArmor -= absorbed - fromHigh;
        victim.health -= dmg - absorbed;
        victim.damageTaken += dmg;
        if (by != null && by != victim) by.damageCaused += dmg;
        WorldEvent e = event(WorldEvent.Type.DAMAGED, victim);
        e.other = by;
        e.amount = dmg;
        e.kind = weapon;
        emit(e);
        if (victim.health <= 0) kill(victim, by);
    }

    private void kill(Pawn victim, Pawn by) {
        victim.alive = false;
        victim.health = 0;
        victim.deaths++;
        victim.shooting = false;
        victim.moveTarget = null;
        victim.velocity = V3.ZERO;
        victim.respawnAt = time + 1.5;
        if (by != null && by != victim) {
            by.frags++;
            by.adrenaline = Math.min(100, by.adrenaline + 10);
        }
        drop(victim);
        WorldEvent e = event(WorldEvent.Type.KILLED, victim);
        e.other = by;
        e.location = victim.loc;
        emit(e);
    }

    private void drop(Pawn p) {
        TeamFlag f = p.carrying;
        if (f == null) return;
        p.carrying = null;
        f.holder = null;
        f.state = TeamFlag.State.DROPPED;
        f.loc = p.loc;
        f.droppedAt = time;
    }

    private void home(TeamFlag f) {
        if (f.holder != null) f.holder.carrying = null;
        f.holder = null;
        f.state = TeamFlag.State.HOME;
        f.loc = f.base.loc;
    }

    private void step() {
        time += DT;
        for (Pawn p : new ArrayList<Pawn>(pawns)) {
            if (!p.alive) {
                if (p.respawnAt >= 0 && time >= p.respawnAt) spawn(p);
                continue;
            }
            if (p.isNative && time >= p.nextThink) {
                p.nextThink = time + 0.3;
                think(p);
            }
            move(p);
            touch(p);
            fire(p);
            if ("Defensive".equals(p.combo) && time < p.comboUntil && p.health < Pawn.MAX_HEALTH) {
                p.health = Math.min(Pawn.MAX_HEALTH, p.health + 1);
            }
        }
        for (Spot s : map.spots) {
            if (!s.spawned && time >= s.respawnAt) s.spawned = true;
        }
        for (TeamFlag f : flags) {
            if (f.state == TeamFlag.State.DROPPED && time - f.droppedAt > 30) home(f);
        }
        for (Projectile pr : new ArrayList<Projectile>(projectiles)) fly(pr);
    }

    private void move(Pawn p) {
        p.jumping = time < p.jumpUntil;
        if (p.moveTarget == null) {
            p.velocity = V3.ZERO;
            if (p.isNative && p.route != null && !p.route.isEmpty()) p.moveTarget = p.route.remove(0).loc;
            return;
        }
        V3 d = p.moveTarget.sub(p.loc);
        double speed = RUN_SPEED * ("Speed".equals(p.combo) && time < p.comboUntil ? 1.4 : 1), step = speed * DT;
        if (d.length() <= step) {
            p.velocity = d.mul(1 / DT);
            moveBy(p, d);
            p.moveTarget = null;
        } else {
            p.velocity = d.unit().mul(speed);
            moveBy(p, p.velocity.mul(DT));
        }
        p.yaw = p.focus != null && p.focus.dist2D(p.loc) > 0 ? p.focus.sub(p.loc).yaw()
                : p.velocity.length() > 0 ? p.velocity.yaw() : p.yaw;
    }

    private void touch(Pawn p) {
        for (Spot s : map.spots) {
            if (s.spawned && s.loc().dist(p.loc) <= PICKUP_RADIUS && give(p, s.kind, s)) {
                s.spawned = false;
                s.respawnAt = time + s.kind.respawn;
            }
        }
        for (TeamFlag f : flags) {
            if (f.loc().dist(p.loc) > TOUCH || f.holder == p) continue;
            if (f.team != p.team && f.state != TeamFlag.State.HELD) {
                f.state = TeamFlag.State.HELD;
                f.holder = p;
                p.carrying = f;
            } else if (f.team == p.team && f.state == TeamFlag.State.DROPPED) {
                home(f);
            }
        }
        TeamFlag own = flag(p.team);
        if (p.carrying != null && own != null && own.state == TeamFlag.State.HOME && own.base.loc.dist(p.loc) <= TOUCH) {
            teamScore[p.team]++;
            home(p.carrying);
            emit(event(WorldEvent.Type.CAPTURE, p));
        }
    }

    private void fire(Pawn p) {
        if (!p.shooting || p.weapon == null || time < p.nextShot) return;
        if (p.target != null && !canSee(p, p.target)) return;
        V3 at = p.target != null ? p.target.loc : p.aimAt;
        if (at == null) return;
        Kind w = p.weapon;
        Kind.Gun g = w.gun;
        if (w != Kind.SHIELD_GUN) {
            if (p.ammo(w) <= 0) {
                for (Kind k : p.weapons) if (k != Kind.SHIELD_GUN && p.ammo(k) > 0) p.weapon = k;
                if (p.weapon == w) p.weapon = Kind.SHIELD_GUN;
                return;
            }
            p.ammo.put(w, p.ammo(w) - 1);
        }
        boolean alt = p.altFire && g.altDamage > 0;
        double damage = alt ? g.altDamage : g.damage, speed = alt ? g.altSpeed : g.speed;
        double range = alt ? g.altRange : g.range;
        p.nextShot = time + (alt ? g.altPeriod : g.period) * ("Berserk".equals(p.combo) && time < p.comboUntil ? 0.5 : 1);
        p.turnTo(at);
        for (Pawn o : pawns) {
            if (o != p && o.alive && o.loc.dist(p.loc) <= HEARING) {
                WorldEvent e = event(WorldEvent.Type.NOISE, o);
                e.other = p;
                e.location = p.loc;
                emit(e);
            }
        }
        if (speed > 0) {
            Projectile pr = new Projectile(nextId++, p, w, p.loc, at, speed, damage, g.splash, time);
            projectiles.add(pr);
            if (p.target != null) {
                WorldEvent e = event(WorldEvent.Type.INCOMING, p.target);
                e.projectile = pr;
                e.other = p;
                emit(e);
            }
        } else if (p.target != null) {
            double d = p.target.loc.dist(p.loc);
            double chance = (0.25 + 0.65 * p.accuracy) * (1 - 0.6 * d / range) * (p.target.isMoving() ? 0.85 : 1);
            if (d <= range && random.nextDouble() < chance) damage(p.target, p, damage, w);
        }
    }

    private void fly(Projectile pr) {
        V3 next = pr.loc.add(pr.velocity.mul(DT));
        double step = pr.velocity.length() * DT;
        for (Pawn p : pawns) {
            if (p != pr.owner && p.alive && distToSegment(p.loc, pr.loc, next) < 60) {
                explode(pr, p.loc, p);
                return;
            }
        }
        if (pr.loc.dist(pr.aim) <= step) {
            explode(pr, pr.aim, null);
        } else if (map.clamp(next).dist(next) > 0.01 || time - pr.firedAt > 10) {
            explode(pr, map.clamp(next), null);
        } else {
            pr.loc = next;
        }
    }

    private void explode(Projectile pr, V3 at, Pawn hit) {
        projectiles.remove(pr);
        for (Pawn p : new ArrayList<Pawn>(pawns)) {
            if (!p.alive || p == pr.owner) continue;
            double d = p.loc.dist(at);
            if (p == hit) damage(p, pr.owner, pr.damage, pr.weapon);
            else if (d < pr.splash) damage(p, pr.owner, pr.damage * (1 - d / pr.splash), pr.weapon);
        }
    }

    private static double distToSegment(V3 p, V3 a, V3 b) {
        V3 ab = b.sub(a);
        double len2 = ab.dot(ab);
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, p.sub(a).dot(ab) / len2));
        return p.dist(a.add(ab.mul(t)));
    }

    /** A native bot: fights the nearest enemy it sees, runs for the enemy flag on a team map, else roams. */
    private void think(Pawn p) {
        Pawn enemy = null;
        for (Pawn o : pawns) {
            if (enemies(p, o) && canSee(p, o) && (enemy == null || o.loc.dist(p.loc) < enemy.loc.dist(p.loc))) enemy = o;
        }
        if (enemy != null) {
            double d = enemy.loc.dist(p.loc);
            Kind best = null;
            for (Kind k : p.weapons) {
                if (p.ammo(k) > 0 && k.gun.range >= d
                        && (best == null || k.gun.damage / k.gun.period > best.gun.damage / best.gun.period)) best = k;
            }
            if (best != null) p.weapon = best;
            if (p.target != enemy || !p.shooting) p.shoot(enemy, false);
            V3 side = new V3(-(enemy.loc.y - p.loc.y), enemy.loc.x - p.loc.x, 0).unit().mul(random.nextBoolean() ? 300 : -300);
            p.route = null;
            p.moveTarget = d > 800 ? enemy.loc : p.loc.add(side);
            return;
        }
        p.shooting = false;
        if (p.moveTarget != null || p.route != null && !p.route.isEmpty()) return;
        Nav goal;
        TeamFlag enemyFlag = flag(1 - p.team), own = flag(p.team);
        if (map.isTeamGame() && p.carrying != null && own != null) {
            goal = own.base;
        } else if (map.isTeamGame() && enemyFlag != null && enemyFlag.holder == null) {
            goal = map.nearest(enemyFlag.loc());
        } else {
            goal = map.navs.get(random.nextInt(map.navs.size()));
        }
        List<Nav> route = map.path(map.nearest(p.loc), goal);
        p.route = route == null ? null : new ArrayList<Nav>(route);
    }
}
