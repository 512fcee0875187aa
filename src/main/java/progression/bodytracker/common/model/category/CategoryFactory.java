/*
 * Maps a stored category id to a new Category with its allowed unit symbols; the first symbol of
 * each matches ConfigUnitRepository.defaultUnitName.
 */
package progression.bodytracker.common.model.category;

import progression.bodytracker.common.model.enums.InvalidIntEnumException;

public final class CategoryFactory {

    public static Category fromId(final int categoryId) {
        switch (categoryId) {
            case 1:
                return new Category(1, "kg", "lb");
            case 2:
                return new Category(2, "cm", "inches");
            case 3:
                return new Category(3, "%");
            // Any id other than 1, 2 or 3 throws InvalidIntEnumException.
            default:
                throw new InvalidIntEnumException(categoryId);
        }
    }
}
