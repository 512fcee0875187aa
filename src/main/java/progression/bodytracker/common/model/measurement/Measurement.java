package progression.bodytracker.common.model.measurement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import progression.bodytracker.common.model.category.Category;
import progression.bodytracker.common.model.category.CategoryFactory;

/**
 * Represents a single measured value relating to the user's body.
 * {@code id} identifies this measurement in the database.
 * {@code nameResId} specifies which name should be used for this measurement.<br>
 * <br>
 * Call {@code getName(Context)} or {@code getColor(Context)} in order to obtain name and color (mColor)
 * for this measurement.
 */
public class Measurement implements Parcelable
{
	private final int	mId;
	private final int	mUnitId;
	
	/**
	 * 0 means not yet resolved, so a color that resolves to 0 is looked up again on every call.
	 */
	private int	mColor;
	private String	mName;
	
	private final int	mNameResId;
	private final int	mMeasurementColorResId;
	
	public Measurement(final int id,
					   final int nameResId,
					   final int colorResId,
					   final int unitId)
	{
		mId			= id;
		mNameResId				= nameResId;
		mMeasurementColorResId	= colorResId;
		mUnitId		= unitId;
	}
	
	public final String getName(final Context context)
	{
		// The string is resolved once, by the first Context passed in, and then reused.
		if (mName == null) mName = context.getString(mNameResId);
		return mName;
	}
	
	public final int getColor(final Context context)
	{
		if (mColor == 0)	mColor = context.getResources().getColor(mMeasurementColorResId);
		return mColor;
	}
	
	public int getId()
	{
		return mId;
	}
	
	public int getUnitId()
	{
		return mUnitId;
	}
	
	public Category getCategory()
	{
		// mUnitId is the id handed to CategoryFactory, not a Unit.
		return CategoryFactory.fromId(mUnitId);
	}
	
	/**
	 * Equality and hash use only the id, matching how parcels rebuild an instance.
	 */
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

		Measurement that = (Measurement) o;

		return mId == that.mId;
	}

	@Override
	public int hashCode()
	{
		return mId;
	}
	
	@Override
	public int describeContents() { return 0; }
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// Only the id is written. Reading it back goes through MeasurementRegistry, so any id the
		// factory does not know throws InvalidIntEnumException.
		dest.writeInt(mId);
	}
	
	public static final Creator<Measurement> CREATOR = new Creator<Measurement>()
	{
		@Override
		public Measurement createFromParcel(Parcel parcel)
		{
			final int measurementId = parcel.readInt();
			return MeasurementRegistry.get(measurementId);
		}
		
		@Override
		public Measurement[] newArray(int size)
		{
			return new Measurement[size];
		}
	};
}
