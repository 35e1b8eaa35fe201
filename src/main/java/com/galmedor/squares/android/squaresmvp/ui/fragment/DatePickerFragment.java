package com.galmedor.squares.android.squaresmvp.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CalendarDate;

import java.util.HashMap;

/**
 * Fragment for selecting dates. Custom min date logic follows.
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, CalendarDate.CalendarDateListener {

    /**
     * Never filled here. It is only cleared when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Holds the starting date, the minimum time and the field index reported back to the listener.
     * These are set by the caller before show.
     */
    CalendarDate calendarDate = new CalendarDate();
    DateSelectionListener listener;

    /**
     * Defines a set of functions which will be triggered as part of several potential date selection scenarios:
     * - The user selects a date
     * - The user cancels out of the dialog
     */
    public interface DateSelectionListener {

        /**
         * Triggered when the user selects a date.
         *
         * @param selectedIndex The field selected for populating with date data.
         * @param year          The selected year
         * @param month         The selected month
         * @param day           The selected day
         */
        void onDateSelected(int selectedIndex, int year, int month, int day);

        /**
         * Triggered when the user cancels the dialog.
         *
         * @param selectedIndex The field selected for populating with date data.
         */
        void onDateSelectionCancelled(int selectedIndex);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            DateSelectionListener dateSelectionListener = this.listener;
            if (dateSelectionListener != null) {
                dateSelectionListener.onDateSelectionCancelled(this.calendarDate.selectedIndex);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This fragment registers as the CalendarDate listener before the dialog is built. The
        // dialog and the picker both open on the stored date.
        this.calendarDate.listener = this;
        CalendarDate calendarDate = this.calendarDate;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, calendarDate.year, calendarDate.month, calendarDate.day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        CalendarDate calendar = this.calendarDate;
        datePicker.init(calendar.year, calendar.month, calendar.day, new DatePicker.OnDateChangedListener() {

            @Override
            public final void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Compares year, then month, then day against the stored date. For example, with
                // stored month 3 and day 10 in the same year, month 2 or month 3 day 9 is reset.
                // Month 3 day 10 or month 4 day 1 is kept. Months are zero-based, as DatePicker
                // gives them.
                boolean check;
                boolean yearCheck;
                CalendarDate calendarDate = DatePickerFragment.this.calendarDate;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) datePicker, "picker");
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(datePicker, "picker");
                // a date before the stored one is reset to it
                if (calendarDate.year == year) {
                    if (calendarDate.month == month) {
                        yearCheck = calendarDate.day <= dayOfMonth;
                    } else {
                        yearCheck = calendarDate.month <= month;
                    }
                    check = yearCheck;
                } else {
                    check = calendarDate.year <= year;
                }
                if (!check) {
                    CalendarDate resetDate = DatePickerFragment.this.calendarDate;
                    datePicker.updateDate(resetDate.year, resetDate.month, resetDate.day);
                }
            }
        });
        // Besides the check above, the picker itself is bounded by minTime.
        datePicker.setMinDate(this.calendarDate.minTime);
        return datePickerDialog;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        if (this.listener != null) {
            DateSelectionListener dateSelectionListener = this.listener;
            if (dateSelectionListener != null) {
                dateSelectionListener.onDateSelected(this.calendarDate.selectedIndex, year, month, dayOfMonth);
            }
        }
    }
}
