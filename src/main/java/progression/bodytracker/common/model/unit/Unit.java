/*
 * Pairs a unit symbol with a converter to and from a base value. Equality and hashing use only the
 * symbol, so two units with the same name but different converters compare equal.
 */
package progression.bodytracker.common.model.unit;

public final class Unit
{
	private final String	mName;
	
	private final UnitConverter mConverter;
	
	public Unit(final String name, final UnitConverter converter)
	{
		mName = name;
		mConverter = converter;
	}
	
	/**
	 * Zero maps straight to zero without calling the converter, here and in fromBase.
	 */
	public final float toBase(final float value)
	{
		return value != 0 ? mConverter.toBase(value) : 0;
	}
	
	public final float fromBase(final float value)
	{
		return value != 0 ? mConverter.fromBase(value) : 0;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		Unit unit = (Unit) o;
		return mName.equals(unit.mName);
	}
	
	@Override
	public int hashCode()
	{
		return mName.hashCode();
	}
	
	public String getSymbol()
	{
		return mName;
	}
	
	@Override
	public String toString()
	{
		return "Unit{" +
				"mName='" + mName + '\'' +
				'}';
	}
	
	public interface UnitConverter
	{
		float toBase(final float entryValue);
		
		float fromBase(final float entryValue);
	}
}
