/*
 * Builds the BMI page of the profile list from the latest stored weight and the configured height.
 * If either is missing, it appends one FlagPair and stops. Otherwise it appends one KeyedItem per
 * BMI band in ascending order, and inserts a BmiItem summary for the band holding the current BMI.
 * Each band supplies its own BMI label and the weight range it implies at the user's height.
 */
package progression.bodytracker.ui.home.fragments.profile.contenttype.types;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.category.CategoryFactory;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.BmiItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.FlagPair;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.KeyedItem;
import progression.bodytracker.ui.home.fragments.profile.contenttype.ContentType;
import progression.bodytracker.utils.format.FloatFormatter;
import progression.bodytracker.utils.format.UnitFormatter;

public class BmiContentType extends ContentType {

    /**
     * The bands ascend and adjoin without gaps, since each maxBmi equals the next band's minBmi.
     * So any BMI from 0 up to Float.MAX_VALUE matches exactly one band.
     */
    private final List<BmiCategory> categories = Arrays.asList(
        new BmiCategory(R.string.bmi_category_underweight, R.color.bmi_underweight,
                0.0f, 18.5f) {
            @Override
            String getRangeText() {
                return "<" + FloatFormatter.format(18.5f);
            }

            @Override
            String getWeightRangeText(Context context, UnitFormatter unitFormatter, float heightM) {
                final float weight = BmiContentType.weightFromBmi(maxBmi, heightM);
                final String weightString = unitFormatter.formatValue(weight, true, false);
                return context.getString(R.string.bmi_weight_range_under, weightString);
            }
        }, new BmiCategory(R.string.bmi_category_normal_weight, R.color.bmi_normal_weight,
                18.5f, 25.0f) {
            @Override
            String getRangeText() {
                // The label ends at 24.9, while the active test and the weight range use the
                // exclusive bound 25.0.
                return FloatFormatter.format(18.5f) + " - " + FloatFormatter.format(24.9f);
            }

            @Override
            String getWeightRangeText(Context context, UnitFormatter unitFormatter, float heightM) {
                final float minWeight = BmiContentType.weightFromBmi(minBmi, heightM);
                final String minWeightString = unitFormatter.format(minWeight);
                // At a height of 1.80 m the band spans 18.5 × 3.24 = 59.94 to 25.0 × 3.24 = 81.0.
                final float maxWeight = BmiContentType.weightFromBmi(maxBmi, heightM);
                final String maxWeightString = unitFormatter.formatValue(maxWeight, true, false);
                return context.getString(R.string.bmi_weight_range_between, minWeightString,
                        maxWeightString);
            }
        }, new BmiCategory(R.string.bmi_category_overweight, R.color.bmi_overweight,
                25.0f, 30.0f) {
            @Override
            String getRangeText() {
                return FloatFormatter.format(25.0f) + " - " + FloatFormatter.format(29.9f);
            }

            @Override
            String getWeightRangeText(Context context, UnitFormatter unitFormatter, float heightM) {
                final float minWeight = BmiContentType.weightFromBmi(minBmi, heightM);
                final String minWeightString = unitFormatter.format(minWeight);
                final float maxWeight = BmiContentType.weightFromBmi(maxBmi, heightM);
                final String maxWeightString = unitFormatter.formatValue(maxWeight, true, false);
                return context.getString(R.string.bmi_weight_range_between, minWeightString,
                        maxWeightString);
            }
        }, new BmiCategory(R.string.bmi_category_obese, R.color.bmi_obese,
                30.0f, Float.MAX_VALUE) {
            @Override
            String getRangeText() {
                return FloatFormatter.format(30.0f) + '+';
            }

            @Override
            String getWeightRangeText(Context context, UnitFormatter unitFormatter, float heightM) {
                // Only the lower bound is used, because the band has no finite top. At 1.80 m it
                // is 30.0 × 3.24 = 97.2.
                final float minWeight = BmiContentType.weightFromBmi(minBmi, heightM);
                final String minWeightString = unitFormatter.formatValue(minWeight, true, false);
                return context.getString(R.string.bmi_weight_range_over, minWeightString);
            }
        }
    );

    @Override
    public void populate(Context context, List<Model> list) {
        // A result of 0 means no stored weight, and a height of 0 means none is configured. Both
        // are tested as greater than zero, so negative values also count as missing and
        // calculateBmi never divides by zero.
        final float rawCurrentWeight = getLatestWeight(context);
        final float heightM = getHeightMeters();
        final boolean isHeightSet = heightM > 0.0f;
        final boolean isWeightSet = rawCurrentWeight > 0.0f;
        if (!isHeightSet || !isWeightSet) {
            list.add(new FlagPair(!isWeightSet, !isHeightSet));
            return;
        }
        // Recorded before any band row is added, so the summary can be inserted ahead of every row
        // this call appends while earlier list contents stay in place.
        final int currentIndex = list.size();
        final float currentBmi = calculateBmi(rawCurrentWeight, heightM);
        final UnitFormatter unitFormatter = new UnitFormatter(CategoryFactory.fromId(1));
        for (BmiCategory category : categories) {
            final String title = context.getString(category.labelRes);
            final int color = ContextCompat.getColor(context, category.colorRes);
            final String bmiRange = category.getRangeText();
            final String weightRange = category.getWeightRangeText(context, unitFormatter, heightM);
            // The lower bound is inclusive and the upper one is not, so a BMI of 25.0 falls in
            // one band only.
            final boolean active = currentBmi >= category.minBmi && currentBmi < category.maxBmi;

            list.add(new KeyedItem(title, color, bmiRange, weightRange, active));

            if (active) {
                // The current BMI summary goes ahead of the category rows
                final String bmi = FloatFormatter.format(currentBmi);
                final String weight = unitFormatter.formatValue(rawCurrentWeight, true, false);
                // For example, with an empty list and a BMI of 25.0, the first three band rows sit
                // at 0 to 2 when the third is found active. The summary is inserted at 0, which
                // pushes them to 1 to 3, and the fourth band is then appended at 4.
                list.add(currentIndex, new BmiItem(bmi, weight, color));
            }
        }
    }

    /**
     * Returns the value of the newest row whose measurement column is 0. It returns 0 when the
     * provider gives no cursor or there is no such row.
     */
    private static float getLatestWeight(Context context) {
        final String[] projection = {"value"};
        final String selection = "measurement=?";
        final String[] selectionArgs = {Integer.toString(0)};
        // LIMIT 1 is carried in the sort order string, so only the newest row comes back.
        final String sortOrder = "timestamp DESC LIMIT 1";
        Cursor cursor = context.getContentResolver()
                .query(EntryContract.Entries.CONTENT_URI, projection, selection, selectionArgs,
                        sortOrder);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getFloat(0 /* VALUE */);
                }
            } finally {
                // The finally block closes the cursor on both the found path and the empty path,
                // including the early return above.
                cursor.close();
            }
        }
        return 0.0f;
    }

    private static float getHeightMeters() {
        return AppDependencies.getInstance()
                .getConfig().getHeight(LengthUnit.METERS);
    }

    /**
     * Inverts calculateBmi as weight = BMI × height², so 25.0 at 1.80 m gives 81.0.
     */
    static float weightFromBmi(float bmi, float heightM) {
        return bmi * heightM * heightM;
    }

    private static float calculateBmi(float weight, float heightM) {
        // Computes BMI as weight / height², so 81 at 1.80 m gives 81 / 3.24 = 25.0, which falls in
        // the 25.0 to 30.0 band. Callers must make sure heightM is positive.
        return weight / (heightM * heightM);
    }

    /**
     * One BMI band: label and colour resources plus a half-open [minBmi, maxBmi) range that
     * decides the active row. Subclasses supply the range label and the weight-range text for a
     * height in meters.
     */
    private static abstract class BmiCategory {
        final int labelRes;
        final int colorRes;
        final float minBmi;
        final float maxBmi;

        BmiCategory(int labelRes, int colorRes, float minBmi, float maxBmi) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
            this.minBmi = minBmi;
            this.maxBmi = maxBmi;
        }

        abstract String getRangeText();
        abstract String getWeightRangeText(Context context, UnitFormatter unitFormatter, float heightM);
    }
}
