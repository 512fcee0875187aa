/*
 * Caches resolved units keyed by the name's hashCode. A null name throws NullPointerException
 * there, and an unknown name throws before anything is cached.
 */
package progression.bodytracker.common.model.unit.lookup;

import android.util.SparseArray;

import progression.bodytracker.common.model.unit.Unit;

public class CachingUnitResolver extends DefaultUnitResolver {
	private final SparseArray<Unit> cache = new SparseArray<>();

	@Override
	public Unit resolve(String name) {
		final int key = name.hashCode();
		Unit unit = cache.get(key);
		if (unit == null) {
			unit = super.resolve(name);
			cache.put(key, unit);
		}
		return unit;
	}
}
