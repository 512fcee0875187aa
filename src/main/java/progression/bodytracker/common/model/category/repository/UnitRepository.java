/*
 * Declares lookups and updates of the unit chosen per category, addressed by Measurement, Category
 * or raw category id; ConfigUnitRepository implements it on top of Config.
 */
package progression.bodytracker.common.model.category.repository;

import progression.bodytracker.common.model.category.Category;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.unit.Unit;

public interface UnitRepository {

    Unit getUnit(Measurement measurement);
    Unit getUnit(Category category);
    Unit getUnit(int categoryId);
    String getUnitName(int categoryId);
    void setUnit(Category category, Unit unit);
    void setUnitName(int categoryId, String unitSymbol);
}
