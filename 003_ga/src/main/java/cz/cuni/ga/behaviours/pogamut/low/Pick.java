/*
 * Groups item-collecting behaviours that share one scheme: a subclass supplies an item array and a
 * suitability, the base multiplies that by the weight, and the action runs around those items on
 * the map. GeneralPick takes both values from functions, while the other three check the agent's
 * memory for health, weapon count or having any weapon.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Ammo;
import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.Weapon;

import java.util.Arrays;

public class Pick {
	static abstract class AbstractPick extends BehFunctionWeighted {
		
		protected abstract double computeSuitability(final Item[] items) throws Exception;
		protected abstract Item[] computeItems() throws Exception;
		/**
		 * An empty array gives 0.0 without evaluating weight or computeSuitability; otherwise
		 * suitability 1.0 and weight 0.7 give 0.7.
		 */
		private double computeSuit(final Item[] items) throws Exception {
			return items.length > 0 ? computeSuitability(items) * weight.call() : 0.0;
		}
		
		
		@Override
		public BehaviourResult computeResult() throws Exception {
			// Items are fetched once and captured, so the action moves over the same array the
			// strength was computed from.
			final Item[] items = computeItems();
			return new BehaviourResult(computeSuit(items), new Action() {
				@Override
				public void run() {
					// With an empty array the action does nothing, matching its 0.0 strength.
					if (items.length > 0)
						getAgent().getMap().runAroundItemsInTheMap(Arrays.asList(items), false);
				}
			});
		}
		
	}

	public static class GeneralPick extends AbstractPick {
		@FunctionParam(returnType=Item[].class)
		Function<Item[]> itemFunc = null;
		@FunctionParam(returnType=Double.class)
		Function<Double> weightFunc = null;
		
		public GeneralPick() { }
		/**
		 * Strength is weightFunc's value times the inherited weight, which this constructor does
		 * not set.
		 */
		public GeneralPick(Function<Item[]> itemFunc, Function<Double> weightFunc) {
			this.itemFunc = itemFunc;
			this.weightFunc = weightFunc;
		}
		
		@Override
		protected double computeSuitability(Item[] items) throws Exception {
			return weightFunc.call();
		}

		@Override
		protected Item[] computeItems() throws Exception {
			return itemFunc.call();
		}
	}
	
	public static class PickHealth extends AbstractPick {
		public PickHealth() { }
		public PickHealth(Function<Health[]> healthFunc, Function<Double> weight) {
			this.healthFunc = healthFunc;
			this.weight = weight;
		}
		
		@FunctionParam(returnType=Health[].class)
		Function<Health[]> healthFunc = null;
	
		@Override
		protected double computeSuitability(Item[] items) throws Exception {
			// Any health under 100 counts, so health 99 with weight 0.5 gives 0.5, while full
			// health gives 0.0 whatever items exist.
			return getAgent().getMemory().getAgentHealth() < 100 ? 1.0 : 0.0;
		}

		@Override
		protected Item[] computeItems() throws Exception {
			return healthFunc.call();
		}
	}
	
	public static class PickWeapon extends AbstractPick {
		public PickWeapon() { }
		public PickWeapon(Function<Weapon[]> weaponFunc, Function<Double> weight) {
			this.weaponFunc = weaponFunc;
			this.weight = weight;
		}
		
		@FunctionParam(returnType=Weapon[].class)
		Function<Weapon[]> weaponFunc = null;
		
		@Override
		protected double computeSuitability(Item[] items) throws Exception {
			// Active only while memory holds fewer than 5 weapons; 4 known weapons give the full
			// weight.
			return getAgent().getMemory().getCopyOfAllWeapons().size() < 5 ? 1.0 : 0.0;
		}

		@Override
		protected Item[] computeItems() throws Exception {
			return weaponFunc.call();
		}
		
	}
	
	public static class PickAmmo extends AbstractPick {
		
		public PickAmmo() { }
		public PickAmmo(Function<Ammo[]> ammoFunc, Function<Double> weight) {
			this.ammoFunc = ammoFunc;
			this.weight = weight;
		}
		
		@FunctionParam(returnType=Ammo[].class)
		Function<Ammo[]> ammoFunc = null;
		
		@Override
		protected double computeSuitability(Item[] items) throws Exception {
			// Active only when memory reports no weapon at all.
			return getAgent().getMemory().getAnyWeapon() == null ? 1.0 : 0.0;
		}

		@Override
		protected Item[] computeItems() throws Exception {
			return ammoFunc.call();
		}
		
	}
}
