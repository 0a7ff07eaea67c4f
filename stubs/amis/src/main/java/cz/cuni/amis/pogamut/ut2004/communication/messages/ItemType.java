package cz.cuni.amis.pogamut.ut2004.communication.messages;

import gameworld.Kind;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the bot library: the kinds of pickups of the game, with their category and group. */
public enum ItemType {
    SHIELD_GUN, ASSAULT_RIFLE, BIO_RIFLE, SHOCK_RIFLE, LINK_GUN, MINIGUN, FLAK_CANNON, ROCKET_LAUNCHER,
    LIGHTNING_GUN, SNIPER_RIFLE, REDEEMER, ION_PAINTER, SUPER_SHOCK_RIFLE, ONS_MINE_LAYER, ONS_GRENADE_LAUNCHER,
    ONS_AVRIL, SHIELD_GUN_AMMO, ASSAULT_RIFLE_AMMO, BIO_RIFLE_AMMO, SHOCK_RIFLE_AMMO, LINK_GUN_AMMO, MINIGUN_AMMO,
    FLAK_CANNON_AMMO, ROCKET_LAUNCHER_AMMO, LIGHTNING_GUN_AMMO, SNIPER_RIFLE_AMMO, ONS_MINE_LAYER_AMMO,
    ONS_GRENADE_LAUNCHER_AMMO, ONS_AVRIL_AMMO, HEALTH_PACK, MINI_HEALTH_PACK, SUPER_HEALTH_PACK, SHIELD_PACK,
    SUPER_SHIELD_PACK, ADRENALINE_PACK, U_DAMAGE_PACK;

    public enum Category {
        HEALTH, ARMOR, ADRENALINE, WEAPON, AMMO, SHIELD, OTHER;

        public List<ItemType> getTypes() {
            List<ItemType> l = new ArrayList<ItemType>();
            for (ItemType t : ItemType.values()) if (t.getCategory() == this) l.add(t);
            return l;
        }
    }

    public enum Group {
        HEALTH, MINI_HEALTH, SUPER_HEALTH, SMALL_ARMOR, SUPER_ARMOR, ADRENALINE, UDAMAGE, WEAPON, AMMO
    }

    public Kind kind() {
        return Kind.valueOf(name());
    }

    public static ItemType of(Kind kind) {
        return kind == null ? null : valueOf(kind.name());
    }

    /** The pickup's class name, e.g. "XWeapons.ShockRiflePickup". */
    public String getName() {
        return kind().pickupName();
    }

    public Category getCategory() {
        return Category.valueOf(kind().cat.name());
    }

    public Group getGroup() {
        switch (this) {
            case HEALTH_PACK: return Group.HEALTH;
            case MINI_HEALTH_PACK: return Group.MINI_HEALTH;
            case SUPER_HEALTH_PACK: return Group.SUPER_HEALTH;
            case SHIELD_PACK: return Group.SMALL_ARMOR;
            case SUPER_SHIELD_PACK: return Group.SUPER_ARMOR;
            case ADRENALINE_PACK: return Group.ADRENALINE;
            case U_DAMAGE_PACK: return Group.UDAMAGE;
            // Here every weapon falls in Group.WEAPON and every ammo in Group.AMMO. In the library
            // each weapon shares a group of its own with its ammo, such as SHOCK_RIFLE.
            default: return getCategory() == Category.WEAPON ? Group.WEAPON : Group.AMMO;
        }
    }
}
