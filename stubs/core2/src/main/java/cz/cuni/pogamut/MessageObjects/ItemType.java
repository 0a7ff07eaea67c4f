package cz.cuni.pogamut.MessageObjects;

import gameworld.Kind;

/** Stand-in for the client API: the kinds of pickups of the game. */
public enum ItemType {
    SHIELD_GUN, ASSAULT_RIFLE, BIO_RIFLE, SHOCK_RIFLE, LINK_GUN, MINIGUN, FLAK_CANNON, ROCKET_LAUNCHER,
    LIGHTNING_GUN, SNIPER_RIFLE, REDEEMER, ION_PAINTER, SUPER_SHOCK_RIFLE, ONS_MINE_LAYER, ONS_GRENADE_LAUNCHER,
    ONS_AVRIL, SHIELD_GUN_AMMO, ASSAULT_RIFLE_AMMO, BIO_RIFLE_AMMO, SHOCK_RIFLE_AMMO, LINK_GUN_AMMO, MINIGUN_AMMO,
    FLAK_CANNON_AMMO, ROCKET_LAUNCHER_AMMO, LIGHTNING_GUN_AMMO, SNIPER_RIFLE_AMMO, ONS_MINE_LAYER_AMMO,
    ONS_GRENADE_LAUNCHER_AMMO, ONS_AVRIL_AMMO, HEALTH_PACK, MINI_HEALTH_PACK, SUPER_HEALTH_PACK, SHIELD_PACK,
    SUPER_SHIELD_PACK, ADRENALINE_PACK, U_DAMAGE_PACK;

    public Kind kind() {
        return Kind.valueOf(name());
    }

    public static ItemType of(Kind kind) {
        return kind == null ? null : valueOf(kind.name());
    }
}
