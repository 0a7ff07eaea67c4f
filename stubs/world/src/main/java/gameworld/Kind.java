package gameworld;

/**
 * Stand-in game server: the kinds of pickups, with the numbers that the simulated match plays by.
 * Weapons are named by their inventory class; their pickup class adds "Pickup".
 */
public enum Kind {
    //                 category       class name                     amount respawn  gun
    SHIELD_GUN(Cat.WEAPON, "XWeapons.ShieldGun", 100, 30, new Gun(40, .6, 150, 0, 0, 1, 150, 0, 0, 100)),
    ASSAULT_RIFLE(Cat.WEAPON, "XWeapons.AssaultRifle", 100, 30, new Gun(7, .16, 4000, 0, 70, 1, 3000, 1000, 220, 200)),
    BIO_RIFLE(Cat.WEAPON, "XWeapons.BioRifle", 20, 30, new Gun(35, .33, 2500, 2000, 100, 2.5, 2000, 1000, 120, 50)),
    SHOCK_RIFLE(Cat.WEAPON, "XWeapons.ShockRifle", 20, 30, new Gun(45, .7, 6000, 0, 45, .6, 4000, 1150, 150, 50)),
    LINK_GUN(Cat.WEAPON, "XWeapons.LinkGun", 70, 30, new Gun(30, .2, 3000, 1000, 9, .12, 1200, 0, 0, 220)),
    MINIGUN(Cat.WEAPON, "XWeapons.Minigun", 150, 30, new Gun(7.5, .07, 3500, 0, 15, .2, 2500, 0, 0, 300)),
    FLAK_CANNON(Cat.WEAPON, "XWeapons.FlakCannon", 15, 30, new Gun(117, .9, 1200, 0, 90, 1.1, 2500, 1200, 220, 35)),
    ROCKET_LAUNCHER(Cat.WEAPON, "XWeapons.RocketLauncher", 12, 30, new Gun(90, .9, 6000, 1350, 90, .95, 6000, 1350, 220, 30)),
    LIGHTNING_GUN(Cat.WEAPON, "XWeapons.SniperRifle", 15, 30, new Gun(70, 1.65, 10000, 0, 70, 1.65, 10000, 0, 0, 40)),
    SNIPER_RIFLE(Cat.WEAPON, "UTClassic.ClassicSniperRifle", 15, 30, new Gun(60, 1.3, 10000, 0, 60, 1.3, 10000, 0, 0, 40)),
    REDEEMER(Cat.WEAPON, "XWeapons.Redeemer", 1, 90, new Gun(250, 2, 8000, 950, 250, 2, 8000, 950, 1000, 1)),
    ION_PAINTER(Cat.WEAPON, "XWeapons.Painter", 1, 90, new Gun(100, 3, 8000, 0, 100, 3, 8000, 0, 0, 1)),
    SUPER_SHOCK_RIFLE(Cat.WEAPON, "XWeapons.SuperShockRifle", 100, 30, new Gun(300, .7, 8000, 0, 300, .7, 8000, 0, 0, 100)),
    ONS_MINE_LAYER(Cat.WEAPON, "Onslaught.ONSMineLayer", 8, 30, new Gun(95, 1, 1500, 800, 95, 1, 1500, 800, 200, 25)),
    ONS_GRENADE_LAUNCHER(Cat.WEAPON, "Onslaught.ONSGrenadeLauncher", 5, 30, new Gun(100, .9, 2000, 1200, 100, .9, 2000, 1200, 200, 50)),
    ONS_AVRIL(Cat.WEAPON, "Onslaught.ONSAVRiL", 5, 30, new Gun(125, 4, 6000, 1200, 125, 4, 6000, 1200, 200, 10)),

    SHIELD_GUN_AMMO(Cat.AMMO, "XWeapons.ShieldAmmoPickup", 100, 30, null),
    ASSAULT_RIFLE_AMMO(Cat.AMMO, "XWeapons.AssaultAmmoPickup", 50, 30, null),
    BIO_RIFLE_AMMO(Cat.AMMO, "XWeapons.BioAmmoPickup", 20, 30, null),
    SHOCK_RIFLE_AMMO(Cat.AMMO, "XWeapons.ShockAmmoPickup", 10, 30, null),
    LINK_GUN_AMMO(Cat.AMMO, "XWeapons.LinkAmmoPickup", 50, 30, null),
    MINIGUN_AMMO(Cat.AMMO, "XWeapons.MinigunAmmoPickup", 50, 30, null),
    FLAK_CANNON_AMMO(Cat.AMMO, "XWeapons.FlakAmmoPickup", 10, 30, null),
    ROCKET_LAUNCHER_AMMO(Cat.AMMO, "XWeapons.RocketAmmoPickup", 9, 30, null),
    LIGHTNING_GUN_AMMO(Cat.AMMO, "XWeapons.SniperAmmoPickup", 10, 30, null),
    SNIPER_RIFLE_AMMO(Cat.AMMO, "UTClassic.ClassicSniperAmmoPickup", 10, 30, null),
    ONS_MINE_LAYER_AMMO(Cat.AMMO, "Onslaught.ONSMineAmmoPickup", 4, 30, null),
    ONS_GRENADE_LAUNCHER_AMMO(Cat.AMMO, "Onslaught.ONSGrenadeAmmoPickup", 5, 30, null),
    ONS_AVRIL_AMMO(Cat.AMMO, "Onslaught.ONSAVRiLAmmoPickup", 5, 30, null),

    HEALTH_PACK(Cat.HEALTH, "XPickups.HealthPack", 25, 30, null),
    MINI_HEALTH_PACK(Cat.HEALTH, "XPickups.MiniHealthPack", 5, 30, null),
    SUPER_HEALTH_PACK(Cat.HEALTH, "XPickups.SuperHealthPack", 100, 60, null),
    SHIELD_PACK(Cat.ARMOR, "XPickups.ShieldPack", 50, 30, null),
    SUPER_SHIELD_PACK(Cat.ARMOR, "XPickups.SuperShieldPack", 100, 60, null),
    ADRENALINE_PACK(Cat.ADRENALINE, "XPickups.AdrenalinePickup", 2, 30, null),
    U_DAMAGE_PACK(Cat.OTHER, "XPickups.UDamagePack", 30, 90, null);

    public enum Cat { WEAPON, AMMO, HEALTH, ARMOR, ADRENALINE, OTHER }

    /** Fire modes of a weapon: damage, seconds between shots, reach, projectile speed (0 = instant hit). */
    public static final class Gun {
        public final double damage, period, range, speed, altDamage, altPeriod, altRange, altSpeed, splash;
        public final int maxAmmo;

        Gun(double damage, double period, double range, double speed, double altDamage, double altPeriod,
                double altRange, double altSpeed, double splash, int maxAmmo) {
            this.damage = damage;
            this.period = period;
            this.range = range;
            this.speed = speed;
            this.altDamage = altDamage;
            this.altPeriod = altPeriod;
            this.altRange = altRange;
            this.altSpeed = altSpeed;
            this.splash = splash;
            this.maxAmmo = maxAmmo;
        }
    }

    public final Cat cat;
    /** Inventory class for a weapon, pickup class otherwise. */
    public final String className;
    /** Ammo, health, armour or adrenaline that a pickup gives; seconds of double damage for U_DAMAGE_PACK. */
    public final int amount;
    public final double respawn;
    public final Gun gun;

    Kind(Cat cat, String className, int amount, double respawn, Gun gun) {
        this.cat = cat;
        this.className = className;
        this.amount = amount;
        this.respawn = respawn;
        this.gun = gun;
    }

    public String pickupName() {
        return cat == Cat.WEAPON ? className + "Pickup" : className;
    }

    /** The weapon this ammo feeds, or the weapon itself. */
    public Kind weapon() {
        if (cat == Cat.WEAPON) return this;
        return cat == Cat.AMMO ? valueOf(name().substring(0, name().length() - 5)) : null;
    }

    /** The kind whose pickup or inventory class is this name, or null. */
    public static Kind byClassName(String name) {
        for (Kind k : values()) {
            if (k.className.equalsIgnoreCase(name) || k.pickupName().equalsIgnoreCase(name)) return k;
        }
        return null;
    }
}
