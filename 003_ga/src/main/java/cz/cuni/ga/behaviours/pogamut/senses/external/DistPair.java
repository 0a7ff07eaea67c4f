package cz.cuni.ga.behaviours.pogamut.senses.external;

/**
 * Pair of object and its distance.
 * 
 * @param <T>
 *            Type of object to be contained in the pair.
 */
class DistPair<T> implements Comparable<DistPair> {

	/**
	 * Object whose distance is contained in the pair.
	 */
	T object = null;
	/**
	 * Distance to be stored.
	 */
	double distance = 0;

	public DistPair(T object, double distance) {
		this.object = object;
		this.distance = distance;
	}
	
	@Override
	public int compareTo(DistPair o) {
		double dif = this.distance-o.distance;
		if (dif<0){
			return -1;
		}else
		if (dif>0){
			return 1;
		}else
			return 0;
	}
}
