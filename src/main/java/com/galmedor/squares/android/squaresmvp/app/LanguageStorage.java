/*
 * Keeps language strings in the private "language" preferences file, under one of two keys chosen
 * from the endpoint name.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public final class LanguageStorage {
    public static LanguageStorage instance = null;

    private LanguageStorage() {
        instance = this;
    }

    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor edit = SquaresApplication.getAppContext().getSharedPreferences("language", 0).edit();
        return edit;
    }

    public static ArrayList<String> getLanguageList(String endPoint, Gson gson) {
        SharedPreferences sharedPreferences = SquaresApplication.getAppContext().getSharedPreferences("language", 0);
        // A missing key reads as "[]", giving an empty list; the result is copied into a new
        // ArrayList so callers can add to it.
        String[] values = (String[]) gson.fromJson(sharedPreferences.getString(getStorageKey(endPoint), "[]"), String[].class);
        return new ArrayList<>(Arrays.asList((String[]) Arrays.copyOf(values, values.length)));
    }

    public static void removeLanguage(String endPoint) {
        getEditor().remove(getStorageKey(endPoint)).commit();
    }

    public static String getStorageKey(String endPoint) {
        // Matching is case-sensitive: "request" maps to "notification_request", while "Request" or
        // any other endpoint maps to "notifications".
        return (kotlin.text.StringsKt.equals("request", endPoint, false) || kotlin.text.StringsKt.equals("requests/documents", endPoint, false)) ? "notification_request" : "notifications";
    }

    static {
        new LanguageStorage();
    }
}
