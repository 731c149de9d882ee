package com.google.api.client.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class provides a sub classes to use data members' values as the Map's
 * values.
 */
public class o extends AbstractMap<String, Object> implements Cloneable {

    /**
     * Enum of special features.
     */
    public enum c {
        /**
         * Ignores upper and lower case matching for well-known properties and unknown keys.
         */
        IGNORE_CASE
    }

    /**
     * class information.
     */
    final ClassInfo d_3;

    /**
     * unknown keys
     */
    Map<String, Object> c_3 = ArrayMap.create();

    public o() {
        this(EnumSet.noneOf(c.class));
    }

    /**
     * @param features special features
     */
    public o(EnumSet<c> features) {
        // The ignore-case flag is fixed here for the life of the instance. Known fields are always
        // looked up by the name as given. Only unknown keys are lowercased when the flag is set.
        this.d_3 = ClassInfo.of(getClass(), features.contains(c.IGNORE_CASE));
    }

    @Override public o clone() {
        try {
            // super.clone() copies field references, so until c_3 is reassigned below, the clone
            // and the original share one unknown-keys map.
            o result = (o) super.clone();
            // deep clone all data members
            Data.deepCopy(this, result);
            // deep clone unknown keys
            result.c_3 = Data.clone(c_3);
            return result;
        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new IllegalStateException(e);
        }
    }

    @Override public Set<Entry<String, Object>> entrySet() {
        return new b_2();
    }

    @Override public final Object get(Object key) {
        // Keys that are not strings can never match, so they read as absent instead of throwing.
        if (!(key instanceof String)) {
            return null;
        }
        String name = (String) key;
        FieldInfo field = d_3.getFieldInfo(name);
        if (field != null) {
            return field.getValue(this);
        }
        // A known field takes precedence. Lowercasing applies only to the unknown-key lookup,
        // matching how put and set store those keys.
        if (d_3.getIgnoreCase()) {
            name = name.toLowerCase();
        }
        return c_3.get(name);
    }

    /**
     * Returns the class information for the data type.
     */
    public final ClassInfo getClassInfo() {
        return d_3;
    }

    /**
     * Returns the unknown keys.
     */
    public final Map<String, Object> getUnknownKeys() {
        return c_3;
    }

    @Override public final Object put(String fieldName, Object value) {
        Object result;
        FieldInfo fieldInfo = d_3.getFieldInfo(fieldName);
        // Reads the old value before overwriting it, so the Map.put contract of returning the
        // previous value holds for fields too.
        if (fieldInfo != null) {
            result = fieldInfo.getValue(this);
            fieldInfo.setValue(this, value);
        } else {
            String key = d_3.getIgnoreCase() ? fieldName.toLowerCase() : fieldName;
            result = c_3.put(key, value);
        }
        return result;
    }

    @Override public final void putAll(Map<? extends String, ? extends Object> map) {
        // Goes through set so that each key lands in a field or in the unknown keys by the same
        // rule as put.
        for (Map.Entry<? extends String, ? extends Object> entry : map.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
    }

    @Override public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        String fieldName = (String) key;
        // Known fields cannot be removed, only overwritten. Only unknown keys are actually
        // deleted.
        if (d_3.getFieldInfo(fieldName) != null) {
            throw new UnsupportedOperationException();
        }
        String actualFieldName = d_3.getIgnoreCase() ? fieldName.toLowerCase() : fieldName;
        return c_3.remove(actualFieldName);
    }

    /**
     * Sets a data member's value or appends to the unknown keys, and then
     * returns {@code this} instance to enable chaining.
     *
     * @param fieldName  data member's name or unknown key name
     * @param value      value to be set a data member or an unknown key
     * @return {@code this} instance
     */
    public o set(String fieldName, Object value) {
        FieldInfo fieldInfo = d_3.getFieldInfo(fieldName);
        if (fieldInfo != null) {
            fieldInfo.setValue(this, value);
        } else {
            String key = d_3.getIgnoreCase() ? fieldName.toLowerCase() : fieldName;
            c_3.put(key, value);
        }
        return this;
    }

    /**
     * Sets the unknown keys.
     */
    public final void setUnknownKeys(Map<String, Object> unknownKeys) {
        // The given map is kept as it is, so later put, set and remove calls change the caller's
        // map.
        this.c_3 = unknownKeys;
    }

    /**
     * Entry iterator.
     */
    final class a_2 implements Iterator<Map.Entry<String, Object>> {

        /**
         * Iterator for the known entries.
         */
        private final Iterator<Map.Entry<String, Object>> c;
        /**
         * Iterator for the unknown entries.
         */
        private final Iterator<Map.Entry<String, Object>> d;

        /**
         * Is the iterator currently in the unknown entries?
         */
        private boolean b;

        /**
         * @param entries entry set
         */
        a_2(DataMap.EntrySet entries) {
            c = entries.iterator();
            // Both iterators are created up front. The unknown-key iterator is over the map held
            // in c_3 at this moment.
            d = c_3.entrySet().iterator();
        }

        public boolean hasNext() {
            return c.hasNext() || d.hasNext();
        }

        /**
         * Known fields come first and unknown keys after them. Once b is set, the known-field
         * iterator is never consulted again.
         */
        public Map.Entry<String, Object> next() {
            // first go through the known entries then go through the unknown keys
            if (!b) {
                if (c.hasNext()) {
                    return c.next();
                }
                // switch over to iterating over unknown keys
                b = true;
            }
            return d.next();
        }

        public void remove() {
            if (b) {
                d.remove();
            } else {
                c.remove();
            }
        }
    }

    /** Entry set. */
    final class b_2 extends AbstractSet<Map.Entry<String, Object>> {

        /** Entry set based on class information. */
        private final DataMap.EntrySet b;

        b_2() {
            // Each entrySet() call builds a fresh view over this object's fields, using the same
            // ignore-case flag.
            b = new DataMap(o.this, d_3.getIgnoreCase()).entrySet();
        }

        @Override public void clear() {
            // Clears the unknown keys and also the field-backed entries.
            c_3.clear();
            b.clear();
        }

        @Override public Iterator<Map.Entry<String, Object>> iterator() {
            return new a_2(b);
        }

        @Override public int size() {
            // The size is the count of unknown keys plus field entries. A name present in both
            // would be counted twice.
            return c_3.size() + b.size();
        }
    }
}
