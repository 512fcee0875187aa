/*
 * Resolves and stores the unit chosen for each category by reading and writing the selection in
 * Config. Every getUnit overload reduces its argument to an int id and ends in getUnitName, which
 * falls back to defaultUnitName when Config holds no selection; the setters reduce a Unit or
 * Category to its symbol and id before writing.
 */
package progression.bodytracker.common.model.category.repository;

import progression.bodytracker.common.model.category.Category;
import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.common.model.unit.UnitRegistry;
import progression.bodytracker.common.mvp.config.Config;

public class ConfigUnitRepository implements UnitRepository {

    private final Config config;

    public ConfigUnitRepository(final Config config) {
        this.config = config;
    }

    @Override
    public Unit getUnit(final Measurement measurement) {
        // The measurement's unit id is passed on as a category id.
        return getUnit(measurement.getUnitId());
    }

    @Override
    public Unit getUnit(final Category category) {
        return getUnit(category.getId());
    }

    @Override
    public Unit getUnit(int categoryId) {
        return UnitRegistry.lookup(getUnitName(categoryId));
    }

    @Override
    public String getUnitName(final int categoryId) {
        final String selectedUnit = config.getSelectedUnit(categoryId);
        // An id with a stored selection returns that selection without checking the id, so only
        // unselected ids outside 1 to 3 throw. Example: with no selection stored for id 1, this
        // yields "kg".
        return selectedUnit == null ? defaultUnitName(categoryId) : selectedUnit;
    }

    @Override
    public void setUnit(final Category category, final Unit unit) {
        setUnit(category, unit.getSymbol());
    }

    public void setUnit(final Category category, final String unitSymbol) {
        setUnitName(category.getId(), unitSymbol);
    }

    @Override
    public void setUnitName(final int categoryId, final String unitSymbol) {
        config.setSelectedUnit(categoryId, unitSymbol);
    }

    // Unit symbol used when no unit has been selected for the category.
    public static String defaultUnitName(final int categoryId) {
        switch (categoryId) {
            case 1: return "kg";
            case 2: return "cm";
            case 3: return "%";
            default: throw new InvalidIntEnumException(categoryId);
        }
    }
}
