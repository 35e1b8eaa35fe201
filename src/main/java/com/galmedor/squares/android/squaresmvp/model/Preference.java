/*
 * Plain preference entry with public mutable fields and value-based equality. One constructor can
 * swap any argument for its default through a bit mask.
 */
package com.galmedor.squares.android.squaresmvp.model;

import android.text.TextUtils;

/**
 * POJO for the preference
 */
public final class Preference {

    public int priority;
    public String prefKey;
    public String section;
    public boolean enabled;
    public String value;

    /**
     * Empty preference: priority 0, disabled, and empty strings rather than null for the text
     * fields.
     */
    public Preference() {
        this(0, "", "", false, "");
    }

    private Preference(int priority, String prefKey, String section, boolean enabled, String value) {
        this.priority = priority;
        this.prefKey = prefKey;
        this.section = section;
        this.enabled = enabled;
        this.value = value;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public Preference(int priority, String prefKey, String section, boolean enabled, String value, int defaultsMask) {
        // Mask bits are 1 for priority, 2 for prefKey, 4 for section, 8 for enabled and 0x10 for
        // value. For example, a mask of 6 keeps priority, enabled and value but sets prefKey and
        // section to "".
        this((defaultsMask & 1) != 0 ? 0 : priority,
                (defaultsMask & 2) != 0 ? "" : prefKey,
                (defaultsMask & 4) != 0 ? "" : section,
                (defaultsMask & 8) == 0 ? enabled : false,
                (defaultsMask & 0x10) != 0 ? "" : value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Preference)) return false;
        Preference preference = (Preference) other;
        // TextUtils.equals treats two nulls as equal, which matches hashCode mapping a null string
        // to 0.
        return (priority == preference.priority) &&
                TextUtils.equals(prefKey, preference.prefKey) &&
                TextUtils.equals(section, preference.section) &&
                (enabled == preference.enabled) &&
                TextUtils.equals(value, preference.value);
    }

    @Override
    public int hashCode() {
        int result = priority;
        result = 31 * result + (prefKey != null ? prefKey.hashCode() : 0);
        result = 31 * result + (section != null ? section.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only prefKey and value; priority, section and enabled are left out.
        return "prefKey = " + prefKey + ", value = " + value;
    }
}
