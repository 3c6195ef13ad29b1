package com.pelrolio;

/**
 * Property whose value is written as a primitive int; subclasses implement setInt instead of set.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setInt(T t, int value);

    @Override
    public final void set(T t, Integer value) {
        // Unboxes the value, so a null Integer throws NullPointerException here.
        setInt(t, value);
    }
}
