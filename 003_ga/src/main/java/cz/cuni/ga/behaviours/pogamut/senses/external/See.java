/*
 * Returns 1 when the object from visFunc is non-null and reports itself visible, otherwise 0, as a
 * numeric input.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Visible;

/** Checks whether there is direct visibility between bot and given object. */
public class See extends Function<Double> {
	
	@FunctionParam(returnType=Visible.class)
	Function<? extends Visible> visFunc = null;
	
	public See(){}
	
	public See(Function<? extends Visible> visFunc){
		this.visFunc = visFunc;
	}
	
	@Override
	public Double call() throws Exception {
		Visible vis = visFunc.call();
		// Checking null first makes a missing object read as unseen.
		if (vis!=null && vis.getVisibility()){
			return 1.;
		}else {
			return 0.;
		}
	}
	
}
