/*
 * Describes a measurement category as a numeric id plus the unit symbols it allows, and resolves
 * those symbols to Unit objects through UnitRegistry. Instances come from CategoryFactory, since
 * the constructor is package-private.
 */
package progression.bodytracker.common.model.category;

import java.util.Arrays;
import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.common.model.unit.UnitRegistry;

public final class Category {

    private final int id;
    private final String[] unitNames;

    Category(int id, String... unitNames) {
        this.id = id;
        this.unitNames = unitNames;
    }

    public final String getUnitName(int index) {
        return unitNames[index];
    }

    /**
     * An index outside the symbol array throws ArrayIndexOutOfBoundsException; for a category
     * built as (2, "cm", "inches"), index 1 looks up "inches".
     */
    public final Unit getUnit(int index) {
        return UnitRegistry.lookup(getUnitName(index));
    }

    public final String[] getUnitNames() {
        return unitNames;
    }

    public int getId() {
        return id;
    }

    /**
     * Equality and hashCode use only the id, so two categories with the same id but different unit
     * lists compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        return id == category.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Category{" +
                "mOrdinal=" + id +
                ", mUnits=" + Arrays.toString(unitNames) +
                '}';
    }
}
