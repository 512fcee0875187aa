/*
 * Resolves unit symbols through the resolver held in a SingletonHolder, whose create builds a
 * CachingUnitResolver. Unknown symbols throw InvalidUnitNameException from DefaultUnitResolver.
 */
package progression.bodytracker.common.model.unit;

import progression.bodytracker.common.model.unit.lookup.CachingUnitResolver;
import progression.bodytracker.common.model.unit.lookup.UnitResolver;
import progression.bodytracker.common.prefs.SingletonHolder;

public final class UnitRegistry {
	private static final SingletonHolder<UnitResolver> resolver = new SingletonHolder<UnitResolver>() {
		@Override
		protected UnitResolver create() {
			return createResolver();
		}

		protected UnitResolver createResolver() {
			return new CachingUnitResolver();
		}
	};

	public static Unit lookup(String unitName) {
		return resolver.get().resolve(unitName);
	}
}
