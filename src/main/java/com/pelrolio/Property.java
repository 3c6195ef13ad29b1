package com.pelrolio;

/**
 * Named accessor for a value of type V on a target T. Read-only unless a subclass overrides set.
 */
public abstract class Property<T, V> {

    private final String name;

    private final Class<V> valueType;

    public Property(Class<V> valueType, String name) {
        this.name = name;
        this.valueType = valueType;
    }

    public abstract V get(T t);

    public String getName() {
        return name;
    }

    public void set(T t, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
