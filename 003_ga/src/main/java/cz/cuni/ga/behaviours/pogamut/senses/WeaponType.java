/*
 * Holds one weapon ItemType as a tunable constant function: call returns the stored type, and
 * randomize replaces it with an entry chosen uniformly from a fixed list of weapons.
 */
package cz.cuni.ga.behaviours.pogamut.senses;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Randomizable;
import cz.cuni.pogamut.MessageObjects.ItemType;

import java.util.Random;

/**
 * Type of weapon as return value of function for optimisation.
 */
public class WeaponType extends Function<ItemType> implements Randomizable {

    /**
     * The only candidates randomize can choose; adding an entry makes that weapon reachable.
     */
    protected final static ItemType[] weapons = new ItemType[] {
            ItemType.SHIELD_GUN,  ItemType.ASSAULT_RIFLE, ItemType.BIO_RIFLE
            ,  ItemType.ONS_MINE_LAYER,  ItemType.SHOCK_RIFLE, ItemType.MINIGUN,  ItemType.LINK_GUN
            ,  ItemType.FLAK_CANNON,  ItemType.ONS_GRENADE_LAUNCHER, 
            ItemType.ROCKET_LAUNCHER,  ItemType.ONS_AVRIL,  ItemType.LIGHTNING_GUN, 
            ItemType.SNIPER_RIFLE,  ItemType.REDEEMER
    };

    /** Type of weapon. */
    protected ItemType weaponType = null;
    
    /**
     * Leaves weaponType null, so call returns null until randomize runs.
     */
    public WeaponType() {
        //NOP
    }

    /**
     * @param type initial weapon type;
     */
    public WeaponType(ItemType type) {
        this.weaponType = type;
    }
    
    public ItemType call() throws Exception {
        return weaponType;
    }

    public void randomize(Random rnd) {
    	// nextInt(length) gives 0 to length-1, so each of the entries is equally likely.
    	weaponType = weapons[rnd.nextInt(weapons.length)];
    	
    }

}
