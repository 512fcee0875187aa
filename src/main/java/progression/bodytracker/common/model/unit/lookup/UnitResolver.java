/*
 * Maps a unit symbol to its Unit; both shown implementations throw for unknown symbols.
 */
package progression.bodytracker.common.model.unit.lookup;

import progression.bodytracker.common.model.unit.Unit;

public interface UnitResolver {
	Unit resolve(final String name);
}
