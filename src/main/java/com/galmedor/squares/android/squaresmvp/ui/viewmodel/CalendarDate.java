/*
 * Captures the current date once at construction, plus minTime set one second before the current
 * time.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarDate {
    private final Calendar calendar;
    public final int year;
    public final int month;
    public final int day;
    public final long minTime;
    public int selectedIndex;
    public CalendarDateListener listener;

    public CalendarDate() {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance()");
        this.calendar = instance;
        // Fields 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH, so month
        // runs from 0 to 11.
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2);
        this.day = this.calendar.get(5);
        this.minTime = System.currentTimeMillis() - (long)1000;
    }

    public interface CalendarDateListener {

    }
}
