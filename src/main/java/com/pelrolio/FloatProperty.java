package com.pelrolio;

/**
 * Property whose value is written as a primitive float; subclasses implement setFloat instead of
 * set.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setFloat(T t, float value);

    @Override
    public final void set(T t, Float value) {
        // Unboxes the value, so a null Float throws NullPointerException here.
        setFloat(t, value);
    }
}
