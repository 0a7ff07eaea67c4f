/*
 * Holds one time slice of combat observations for one weapon: a distance of -1 means no player was
 * seen, "?" marks an unknown damage type, and toString builds the tab-separated line that
 * WeaponTable.saveRecords writes.
 */
package elveren.learn;

public class Record {
	public int time=0;
	public int distance=-1;
	public int damage=0, selfDamage=0;
	public int ammo, altAmmo;
	public boolean altFiring=false;
	public boolean startShoot=false;
	public boolean stopShoot=false;
	public boolean noise=false;
	public String damageType="?";
	public String selfDamageType="?";
	
	@Override
	public String toString() {
		String sht1="",sht2="";
		String n=" ";
		if(startShoot) sht1="start";
		if(stopShoot) sht2="stop";
		if(noise) n="noise";
		return "time: "+time+'\t'+"distance: "+distance+'\t'+
		"damage: "+damage+'\t'+damageType+'\t'+selfDamage+'\t'+selfDamageType+'\t'+altFiring
		+'\t'+"ammo: "+ammo+'\t'+altAmmo+'\t'+n+'\t'+sht1+'\t'+sht2;
	}
}
