// Stands in for SlideDateTimePicker (com.github.jjobes:slidedatetimepicker, not served): show() asks for a date, then
// a time (the platform's pickers, in a dialog fragment of the given FragmentManager), starting from the initial
// date, and gives the listener the date and time picked. Theme 1 is the dark one; the indicator colour tints the
// pickers' buttons.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {

    public static final int THEME_DARK = 1;

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final int theme;
    private final int indicatorColor;

    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        initialDate = builder.initialDate != null ? builder.initialDate : new Date();
        theme = builder.theme;
        indicatorColor = builder.indicatorColor;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private int theme;
        private int indicatorColor;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** The date dialog; once a date is set it opens the time dialog. */
    public static class PickerFragment extends DialogFragment {
        SlideDateTimePicker picker;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                // Recreated by the system without its picker: nothing to ask for.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            final int style = picker.theme == THEME_DARK
                    ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                    : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(picker.initialDate);
            final SlideDateTimePicker owner = picker;
            DatePickerDialog dateDialog = new DatePickerDialog(requireContext(), style, (view, year, month, day) -> {
                calendar.set(year, month, day);
                TimePickerDialog timeDialog = new TimePickerDialog(view.getContext(), style, (timeView, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    if (owner.listener != null) owner.listener.onDateTimeSet(calendar.getTime());
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(view.getContext()));
                timeDialog.setOnCancelListener(d -> {
                    if (owner.listener != null) owner.listener.onDateTimeCancel();
                });
                tint(timeDialog, owner.indicatorColor);
                timeDialog.show();
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            tint(dateDialog, owner.indicatorColor);
            return dateDialog;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null && picker.listener != null) picker.listener.onDateTimeCancel();
        }

        private static void tint(final android.app.AlertDialog dialog, final int color) {
            if (color == 0) return;
            dialog.setOnShowListener(d -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            });
        }
    }
}
