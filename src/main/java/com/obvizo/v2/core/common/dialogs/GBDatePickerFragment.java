/*
 * Shows the platform DatePickerDialog inside a DialogFragment and reports the picked date to a
 * listener as a Calendar. onCreateDialog opens the dialog on initialCalendar, or on today when
 * that is null. It also applies the max and min bounds, but only when those fields are non-null.
 * The dialog calls back onDateSet on this fragment, which rebuilds the date and forwards it.
 */
package com.obvizo.v2.core.common.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GBDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    private Calendar initialCalendar;
    private OnDateListener onDateListener;
    private Calendar maxCalendar;
    private Calendar minCalendar;

    public interface OnDateListener{
        public void onDateSet(Calendar date);
    }

    /**
     * Leaves the listener null; a picked date is then not reported.
     */
    public GBDatePickerFragment(){
    }

    /**
     * Stores the given calendar reference as it is, so later changes to that object by the caller
     * change the date the dialog opens on.
     */
    public GBDatePickerFragment(OnDateListener onDateListener, Calendar initialCalendar){
        this.onDateListener = onDateListener;
        this.initialCalendar = initialCalendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = initialCalendar;
        if(calendar == null){
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the value is
        // passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        if (maxCalendar != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }
        if(minCalendar != null){
            datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The new calendar starts at the current moment, and only year, month and day are
        // replaced. The time of day therefore stays at the moment of picking: picking a date at
        // 14:30 yields that date at 14:30.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.set(Calendar.YEAR, year);
        gregorianCalendar.set(Calendar.MONTH, monthOfYear);
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (onDateListener != null) {
            onDateListener.onDateSet(gregorianCalendar);
        }
    }
}
