// Stand-in for Play services Fitness (Google Fit), not the real library: one field value of a
// data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private boolean set;
    private float value;

    Value() {
    }

    public void setFloat(float value) {
        this.value = value;
        set = true;
    }

    public float asFloat() {
        if (!set) {
            throw new IllegalStateException("Value is not set.");
        }
        return value;
    }

    @Override
    public String toString() {
        return set ? Float.toString(value) : "unset";
    }
}
