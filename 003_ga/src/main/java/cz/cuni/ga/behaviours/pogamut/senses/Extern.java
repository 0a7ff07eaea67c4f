package cz.cuni.ga.behaviours.pogamut.senses;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Located;
import cz.cuni.pogamut.MessageObjects.Triple;

/** Functions mostly related to relation of bot and other objects on the map. */
public class Extern {
    /**Returns 1 if agent see any enemy, 0 otherwise.*/
	public static class SeeAnyEnemy extends AgentFunction<Double>{

		public Double call() throws Exception {
			// Maps the boolean to 1 or 0 so it can be combined with numeric functions.
			return getAgent().getMemory().getSeeAnyEnemy() ? 1. :0. ;
		}
		
	}    
    
    /** Returns distance from current Agent location location  point of interest. */
	public static class DistanceTo extends AgentFunction<Double>{
		
		/** The location funct. */
		@FunctionParam(returnType=Located.class)
		Function<? extends Located> locationFunct = null;
		
		public DistanceTo(){}
		
		public DistanceTo(Function<? extends Located> located){
			locationFunct = located;
		}

		/**Returns d/100 mapped to <0;1) where d is distance from agent to location returned by locationFunct, or 1 if any of locations is null.*/
		@Override
		public Double call() throws Exception {
			Located located = locationFunct.call();
			if (located !=null && located.getLocation() != null && memory().getAgentLocation() != null) {
				double dist = Triple.distanceInSpace(memory().getAgentLocation(), located.getLocation()); 
				// Example: a distance of 100 gives atan(1)/(pi/2) = 0.5, and 300 gives about 0.8.
				// The result approaches 1 but never reaches it.
				dist/=100.;
				// Mapping <0;inf> to <0;1> by sigmoid.
				dist = Math.atan(dist)/(Math.PI/2);
				return dist;
			} else {
				// A missing location scores 1, the same as an infinitely distant one.
				return 1.;
			}
		}
		
	}
	

}
