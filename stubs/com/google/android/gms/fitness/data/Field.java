// Stand-in for Play services Fitness (Google Fit), not the real library: a value field of a
// data type.
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_HEIGHT = new Field("height");
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_PERCENTAGE = new Field("percentage");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "(f)";
    }
}
