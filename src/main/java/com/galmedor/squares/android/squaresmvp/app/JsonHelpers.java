package com.galmedor.squares.android.squaresmvp.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class JsonHelpers {
    // Reads a value of the given type, or its default when the key is missing or JSON null.
    public static final Object getJsonValue(JsonObject json, String key, Class<?> clazz) {
        boolean hasValue = false;
        if (!(json == null || ((Object) json instanceof JsonNull) || json.b(key) == null || (json.b(key) instanceof JsonNull))) {
            hasValue = true;
        }
        if (Boolean.TYPE.equals(clazz)) {
            if (!hasValue) {
                return Boolean.FALSE;
            }
            JsonElement element = json.b(key);
            return element != null ? Boolean.valueOf(element.g()) : null;
        } else if (Integer.TYPE.equals(clazz)) {
            if (!hasValue) {
                return Integer.valueOf(0);
            }
            JsonElement element = json.b(key);
            return element != null ? Integer.valueOf(element.f()) : null;
        } else if (String.class.equals(clazz)) {
            if (!hasValue) {
                return "";
            }
            JsonElement element = json.b(key);
            return element != null ? element.c() : null;
        } else if (!JsonObject.class.equals(clazz)) {
            return null;
        } else {
            if (!hasValue) {
                return null;
            }
            JsonElement element = json.b(key);
            return element != null ? element.h() : null;
        }
    }

    public static final <T1, R> R ifNotNullElse(T1 value, Function1<? super T1, ? extends R> ifNotNull, Function0<? extends R> otherwise) {
        R r = null;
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

    public static final <T1, T2, R> R ifBothNotNullElse(T1 first, T2 second, Function2<? super T1, ? super T2, ? extends R> ifNotNull, Function0<? extends R> otherwise) {
        R r = null;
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
        if (obj != null && obj2 != null && obj3 != null) {
            return function.invoke(obj, obj2, obj3);
        }
        return null;
    }
}
