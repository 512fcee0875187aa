/*
 * Resolves a Unit once in the constructor, either through the unit repository of AppDependencies
 * or, for a symbol, through UnitRegistry. Each value is passed through that unit's toBase and then
 * formatted with FloatFormatter.
 */
package progression.bodytracker.utils.format;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.category.Category;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.unit.Unit;
import progression.bodytracker.common.model.unit.UnitRegistry;

/**
 * Formats stored (base unit) values in a display unit: the unit the user chose for a measurement
 * or category, or a unit given by its symbol.
 */
public class UnitFormatter {

    private final Unit unit;

    public UnitFormatter(Measurement measurement) {
        this(AppDependencies.getInstance().getUnitRepository().getUnit(measurement));
    }

    public UnitFormatter(int categoryId) {
        this(AppDependencies.getInstance().getUnitRepository().getUnit(categoryId));
    }

    public UnitFormatter(Category category) {
        this(AppDependencies.getInstance().getUnitRepository().getUnit(category));
    }

    public UnitFormatter(String unitSymbol) {
        this(UnitRegistry.lookup(unitSymbol));
    }

    /**
     * Every public constructor resolves its unit and ends here, so the lookup runs once per
     * formatter, not once per value.
     */
    private UnitFormatter(Unit unit) {
        this.unit = unit;
    }

    /** The converted number alone, e.g. "176.37" for 80 kg shown in lb. */
    public String format(float value) {
        return FloatFormatter.format(unit.toBase(value));
    }

    /**
     * With the unit, e.g. "80 kg"; signed puts a "+" before positive values, e.g. "+1.5 kg".
     */
    public String formatValue(float value, boolean withUnit, boolean signed) {
        final float converted = unit.toBase(value);
        final String number = FloatFormatter.format(converted);
        // Only a strictly positive converted value gets "+": 1.5 gives "+1.5", 0 stays "0", and -2
        // keeps its own minus sign.
        final String text = signed && converted > 0 ? "+" + number : number;
        // The symbol follows the number after a single space.
        return withUnit ? text + " " + unit.getSymbol() : text;
    }

    /**
     * Gives the same result as formatValue called with the same arguments.
     */
    public String format(float value, boolean withUnit, boolean signed) {
        return formatValue(value, withUnit, signed);
    }
}
