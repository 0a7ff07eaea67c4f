/*
 * Three flag states, each printed as its capitalised name through toString.
 */
package cz.cuni.ga.behaviours.pogamut.senses;

/**
 * Flag states.
 * 
 */
public enum FlagState {
	
	HELD("Held"), HOME("Home"),DROPPED("Dropped");
	
	String name = null;
	
	private FlagState(String name){
		this.name  =name;
	}
	
	public String toString(){
		return name;
	}
	
	
}
