/*
 * Null-tolerant helpers for reading typed values out of a Gson JsonObject and for running Kotlin
 * lambdas only when their inputs are non-null.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.support.annotation.Nullable;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class JsonHelpers {
    // Reads a value of the given type, or its default when the key is missing or JSON null.
    public static final <T> T getJsonValue(JsonObject json, String key, Class<T> clazz) {
        // Also false when json itself is null, so the type's default comes back instead of a
        // NullPointerException.
        boolean hasValue = false;
        if (!(json == null || ((Object) json instanceof JsonNull) || json.get(key) == null || (json.get(key) instanceof JsonNull))) {
            hasValue = true;
        }
        // Only primitive classes match: int.class with {"n":5} gives 5 and with {} gives 0, while
        // Integer.class or Boolean.class fall through to the last branch and return null even when
        // the value is present.
        if (Boolean.TYPE.equals(clazz)) {
            if (!hasValue) {
                return (T) Boolean.FALSE;
            }
            JsonElement element = json.get(key);
            return (T) (element != null ? Boolean.valueOf(element.getAsBoolean()) : null);
        } else if (Integer.TYPE.equals(clazz)) {
            if (!hasValue) {
                return (T) Integer.valueOf(0);
            }
            JsonElement element = json.get(key);
            // A key holding non-numeric text makes getAsInt throw a NumberFormatException.
            return (T) (element != null ? Integer.valueOf(element.getAsInt()) : null);
        } else if (String.class.equals(clazz)) {
            if (!hasValue) {
                return (T) "";
            }
            JsonElement element = json.get(key);
            return (T) (element != null ? element.getAsString() : null);
        } else if (!JsonObject.class.equals(clazz)) {
            return null;
        } else {
            // Unlike the other types, a missing object gives null rather than an empty JsonObject.
            if (!hasValue) {
                return null;
            }
            JsonElement element = json.get(key);
            return (T) (element != null ? element.getAsJsonObject() : null);
        }
    }

    public static final <T1, R> R ifNotNullElse(@Nullable T1 value, Function1<? super T1, ? extends R> ifNotNull, Function0<? extends R> otherwise) {
        R r = null;
        // A non-null value with a null ifNotNull returns null without falling back to otherwise.
        if (value != null) {
            if (ifNotNull != null) {
                r = ifNotNull.invoke(value);
            }
            return r;
        }
        if (otherwise != null) {
            r = otherwise.invoke();
        }
        return r;
    }

    public static final <T1, T2, R> R ifBothNotNullElse(@Nullable T1 first, @Nullable T2 second, Function2<? super T1, ? super T2, ? extends R> ifNotNull, Function0<? extends R> otherwise) {
        R r = null;
        // Either argument null selects otherwise; with both present, ifNotNull receives them in
        // the same order.
        if (first == null || second == null) {
            if (otherwise != null) {
                r = otherwise.invoke();
            }
            return r;
        }
        if (ifNotNull != null) {
            r = ifNotNull.invoke(first, second);
        }
        return r;
    }

    public static Object ifAllNotNull(Object obj, Object obj2, Object obj3, Function3 function) {
        // Returns null if any of the three is null; function is not null-checked, so passing null
        // with three values throws a NullPointerException.
        if (obj != null && obj2 != null && obj3 != null) {
            return function.invoke(obj, obj2, obj3);
        }
        return null;
    }
}
