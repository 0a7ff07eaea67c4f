/*
 * Builds, in the same process, the messages a client receives, straight from the simulated world's
 * state and events, where the real client reads them as text from a GameBots server in Unreal
 * Tournament over a socket. So which navpoints, items and players count as seen comes from this
 * world's canSee test, not from the game.
 */
package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.AddAmmo;
import cz.cuni.pogamut.MessageObjects.AddItem;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Ammo;
import cz.cuni.pogamut.MessageObjects.Armor;
import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.BeginMessage;
import cz.cuni.pogamut.MessageObjects.BotDamaged;
import cz.cuni.pogamut.MessageObjects.BotKilled;
import cz.cuni.pogamut.MessageObjects.ChangedWeapon;
import cz.cuni.pogamut.MessageObjects.DeleteFromBatch;
import cz.cuni.pogamut.MessageObjects.EndMessage;
import cz.cuni.pogamut.MessageObjects.FlagInfo;
import cz.cuni.pogamut.MessageObjects.GlobalChat;
import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.HearNoise;
import cz.cuni.pogamut.MessageObjects.IncommingProjectile;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerDamaged;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;
import cz.cuni.pogamut.MessageObjects.Self;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Special;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.MessageObjects.WallCollision;
import cz.cuni.pogamut.MessageObjects.Weapon;
import gameworld.Kind;
import gameworld.Nav;
import gameworld.Pawn;
import gameworld.Spot;
import gameworld.TeamFlag;
import gameworld.V3;
import gameworld.World;
import gameworld.WorldEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the client API: the server's side of the connection, turning the simulated match
 * into the messages a client receives (call under the world's lock).
 */
public final class Messages {

    public static Triple t(V3 v) {
        return v == null ? null : new Triple(v.x, v.y, v.z);
    }

    public static V3 v(Triple t) {
        return t == null ? null : new V3(t.x, t.y, t.z);
    }

    static int navId(Nav n) {
        return n.index + 1;
    }

    /** The player's team; 255 (none) on a deathmatch map, where everybody plays alone. */
    static int team(Pawn p) {
        return p.world.map.isTeamGame() ? p.team() : 255;
    }

    static String inventoryId(Pawn p, Kind weapon) {
        return p.unrealId + "." + weapon.className;
    }

    public static Self self(Pawn p) {
        Self s = new Self();
        s.ID = p.id;
        s.UnrealID = p.unrealId;
        s.name = p.name();
        s.team = team(p);
        s.location = t(p.loc());
        s.rotation = new Triple(0, p.yaw(), 0);
        s.velocity = t(p.velocity());
        s.health = p.health();
        s.armor = p.armor();
        s.adrenaline = (int) p.adrenaline();
        s.weapon = p.weapon() == null ? null : inventoryId(p, p.weapon());
        s.currentAmmo = s.currentAltAmmo = p.weapon() == null ? 0 : p.ammo(p.weapon());
        s.shooting = p.isShooting();
        s.altFiring = p.isAltFiring() ? 1 : 0;
        return s;
    }

    public static Player player(Pawn p, boolean visible) {
        Player m = new Player();
        m.ID = p.id;
        m.UnrealID = p.unrealId;
        m.name = p.name();
        m.team = team(p);
        m.location = t(p.loc());
        m.rotation = new Triple(0, p.yaw(), 0);
        m.velocity = t(p.velocity());
        m.visible = visible;
        m.reachable = visible;
        m.weapon = p.weapon() == null ? null : p.weapon().className;
        m.shooting = !p.isShooting() ? 0 : p.isAltFiring() ? 2 : 1;
        return m;
    }

    public static NavPoint navPoint(World w, Nav n, boolean visible) {
        NavPoint m = new NavPoint();
        m.ID = navId(n);
        m.UnrealID = n.id;
        m.location = t(n.loc);
        m.visible = visible;
        m.reachable = visible;
        m.snipingSpot = n.is("snipe");
        m.roamingSpot = n.is("roam");
        if (m.snipingSpot || m.roamingSpot) {
            V3 middle = new V3((w.map.minX + w.map.maxX) / 2, (w.map.minY + w.map.maxY) / 2, n.loc.z);
            m.rotation = t(middle.sub(n.loc).unit());
        }
        if (n.spot != null) {
            m.itemID = n.spot.id;
            m.itemUnrealID = n.spot.unrealId;
        }
        return m;
    }

    public static Item item(Spot s, boolean visible) {
        Item m;
        switch (s.kind.cat) {
            case WEAPON:
                Weapon w = new Weapon();
                w.weaponType = ItemType.of(s.kind);
                m = w;
                break;
            case AMMO:
                Ammo a = new Ammo();
                a.typeOfWeapon = ItemType.of(s.kind.weapon());
                m = a;
                break;
            case HEALTH:
                Health h = new Health();
                h.boostable = s.kind != Kind.HEALTH_PACK;
                m = h;
                break;
            case ARMOR:
                Armor r = new Armor();
                r.strenght = s.kind.amount;
                m = r;
                break;
            default:
                Special sp = new Special();
                sp.typeOfSpecial = ItemType.of(s.kind);
                m = sp;
        }
        m.ID = s.id;
        m.UnrealID = s.unrealId;
        m.location = t(s.loc());
        m.visible = visible;
        m.reachable = visible;
        m.navPoint = s.nav.id;
        m.amount = s.kind.amount;
        return m;
    }

    static FlagInfo flag(World w, Pawn me, TeamFlag f) {
        FlagInfo m = new FlagInfo();
        m.team = f.team;
        m.holderID = f.holder() == null ? -1 : f.holder().id;
        m.state = f.state() == TeamFlag.State.HOME ? "Home" : f.state() == TeamFlag.State.HELD ? "Held" : "Dropped";
        m.location = t(f.loc());
        m.visible = w.canSee(me, f.loc());
        return m;
    }

    /** What a client learns on entering: all navpoints and items of the map, and itself. */
    static List<MessageObject> handshake(World w, Pawn me) {
        List<MessageObject> l = new ArrayList<MessageObject>();
        synchronized (w) {
            l.add(self(me));
            for (Nav n : w.map.navs) l.add(navPoint(w, n, w.canSee(me, n.loc)));
            for (Spot s : w.map.spots) l.add(item(s, false));
        }
        return l;
    }

    /**
     * A regular batch: BEGIN, SELF, the navpoints, items (spawned ones) and players it sees, the
     * flags, its auto-trace rays, DELETE_FROM_BATCH for what it saw last time and not now, END.
     * lastSeen (message type by id) is updated for the next batch.
     */
    static List<MessageObject> batch(World w, Pawn me, Map<String, Triple[]> rays, Map<Integer, MessageType> lastSeen) {
        List<MessageObject> l = new ArrayList<MessageObject>();
        Map<Integer, MessageType> seen = new HashMap<Integer, MessageType>();
        synchronized (w) {
            BeginMessage b = new BeginMessage();
            b.time = w.time();
            l.add(b);
            l.add(self(me));
            for (Nav n : w.map.navs) {
                if (!w.canSee(me, n.loc)) continue;
                l.add(navPoint(w, n, true));
                seen.put(navId(n), MessageType.NAV_POINT);
            }
            for (Spot s : w.map.spots) {
                if (!s.isSpawned() || !w.canSee(me, s.loc())) continue;
                l.add(item(s, true));
                seen.put(s.id, MessageType.ITEM);
            }
            for (Pawn p : w.pawns()) {
                if (!w.canSee(me, p)) continue;
                l.add(player(p, true));
                seen.put(p.id, MessageType.PLAYER);
            }
            for (TeamFlag f : w.flags()) l.add(flag(w, me, f));
            // Auto-trace rays are traced here against the simulated map (a ray's direction is
            // taken relative to the agent's yaw and its length from the x of the second triple),
            // whereas in the real game the engine traces them.
            V3 ahead = V3.ofYaw(me.yaw()), right = new V3(-ahead.y, ahead.x, 0);
            for (Map.Entry<String, Triple[]> r : rays.entrySet()) {
                AutoTraceRay ray = new AutoTraceRay();
                Triple d = r.getValue()[0];
                double length = r.getValue()[1].x;
                V3 dir = ahead.mul(d.x).add(right.mul(d.y)).unit();
                V3 hit = w.map.trace(me.loc(), dir, length);
                ray.UnrealID = r.getKey();
                ray.from = t(me.loc());
                ray.to = t(me.loc().add(dir.mul(length)));
                ray.result = hit != null;
                ray.hitLocation = t(hit);
                l.add(ray);
            }
        }
        for (Map.Entry<Integer, MessageType> e : lastSeen.entrySet()) {
            if (seen.containsKey(e.getKey())) continue;
            DeleteFromBatch d = new DeleteFromBatch();
            d.ID = e.getKey();
            d.msgType = e.getValue();
            l.add(d);
        }
        lastSeen.clear();
        lastSeen.putAll(seen);
        l.add(new EndMessage());
        return l;
    }

    /** The messages a world event means for this client (none when it does not concern it). */
    static List<MessageObject> event(World w, Pawn me, WorldEvent e) {
        List<MessageObject> l = new ArrayList<MessageObject>();
        String damageType = e.kind == null ? null : e.kind.className;
        switch (e.type) {
            case SPAWN:
                if (e.subject != me) break;
                l.add(new Spawn());
                for (Kind k : me.weapons()) l.add(addWeapon(me, k, true));
                break;
            case KILLED:
                if (e.subject == me) {
                    BotKilled k = new BotKilled();
                    k.killerID = e.other == null ? -1 : e.other.id;
                    k.damageType = damageType;
                    l.add(k);
                } else {
                    PlayerKilled k = new PlayerKilled();
                    k.playerID = e.subject.id;
                    k.killerID = e.other == null ? -1 : e.other.id;
                    k.damageType = damageType;
                    l.add(k);
                }
                break;
            case DAMAGED:
                if (e.subject == me) {
                    BotDamaged d = new BotDamaged();
                    d.damage = (int) e.amount;
                    d.damageType = damageType;
                    d.idInstigator = e.other == null ? -1 : e.other.id;
                    l.add(d);
                } else if (e.other == me) {
                    PlayerDamaged d = new PlayerDamaged();
                    d.hitID = e.subject.id;
                    d.damage = (int) e.amount;
                    d.damageType = damageType;
                    l.add(d);
                }
                break;
            case PICKUP:
                if (e.subject != me) break;
                if (e.kind.cat == Kind.Cat.WEAPON) {
                    l.add(addWeapon(me, e.kind, e.newWeapon));
                } else if (e.kind.cat == Kind.Cat.AMMO) {
                    AddAmmo a = new AddAmmo();
                    a.ID = e.spot == null ? 0 : e.spot.id;
                    a.weaponType = ItemType.of(e.kind.weapon());
                    a.amount = (int) e.amount;
                    l.add(a);
                } else {
                    AddItem a = new AddItem();
                    a.ID = e.spot == null ? 0 : e.spot.id;
                    a.UnrealID = e.spot == null ? null : e.spot.unrealId;
                    a.itemType = ItemType.of(e.kind);
                    a.amount = (int) e.amount;
                    l.add(a);
                }
                break;
            case INCOMING:
                if (e.subject != me) break;
                IncommingProjectile p = new IncommingProjectile();
                p.ID = e.projectile.id;
                p.origin = t(e.projectile.origin);
                p.location = t(e.projectile.loc());
                p.velocity = t(e.projectile.velocity);
                p.direction = t(e.projectile.velocity.unit());
                p.time = e.projectile.timeTo(me.loc());
                p.damageRadius = e.projectile.splash;
                l.add(p);
                break;
            case WALL:
                if (e.subject != me) break;
                WallCollision c = new WallCollision();
                c.location = t(e.location);
                c.normal = t(e.normal);
                l.add(c);
                break;
            case NOISE:
                if (e.subject != me) break;
                HearNoise n = new HearNoise();
                n.sourceID = e.other.id;
                n.rotation = new Triple(0, e.location.sub(me.loc()).yaw(), 0);
                l.add(n);
                break;
            case WEAPON:
                if (e.subject != me) break;
                ChangedWeapon cw = new ChangedWeapon();
                cw.ID = e.kind.ordinal() + 1;
                cw.cls = e.kind.className;
                l.add(cw);
                break;
            case CHAT:
                GlobalChat g = new GlobalChat();
                g.ID = e.subject.id;
                g.name = e.subject.name();
                g.text = e.text;
                l.add(g);
                break;
            default:
        }
        return l;
    }

    /** ID 0 marks a weapon the agent did not have before. */
    private static AddWeapon addWeapon(Pawn me, Kind k, boolean newWeapon) {
        AddWeapon a = new AddWeapon();
        a.ID = newWeapon ? 0 : k.ordinal() + 1;
        a.UnrealID = inventoryId(me, k);
        a.weaponType = ItemType.of(k);
        a.currentAmmo = a.currentAltAmmo = me.ammo(k);
        a.maxAmmo = k.gun.maxAmmo;
        return a;
    }
}
