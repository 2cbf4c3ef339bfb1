/*
 * Builds a dialog holding a platform date picker and an OK button from the values that Builder
 * collects. The constructor bounds the picker by startDate and endDate and opens it on currentDate
 * clamped into that range. OK reads the picked day, month and year, closes the dialog, and hands
 * those values with their midnight timestamp to the listener if one is set. By default Builder
 * allows 1 January 1900 through 1 January 2100 and opens on the present moment.
 */
package zaltetra.health.Datepicker.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

import zaltetra.health.Datepicker.utils.DateUtils;
import zaltetra.health.Datepicker.view.datePicker.DatePicker;

/**
 * A dialog with a date picker limited to a start and an end date. OK reports the picked date to
 * the listener and closes the dialog.
 */
public class DatePickerPopup extends Dialog {

    /**
     * month is 0-based as in Calendar, and date is DateUtils.getTimeMiles of the same three
     * values.
     */
    public interface OnDateSelectListener {
        void onDateSelected(DatePicker dp, long date, int day, int month, int year);
    }

    private final DatePicker picker;

    private DatePickerPopup(Builder b) {
        super(b.context);
        picker = new DatePicker(b.context);
        picker.setMinDate(b.startDate);
        picker.setMaxDate(b.endDate);
        Calendar current = Calendar.getInstance();
        // Clamping keeps the opening date inside the allowed range. With a start in 2020, an end
        // in 2022 and a current date in 2025, the picker opens on the end date.
        current.setTimeInMillis(Math.max(b.startDate, Math.min(b.endDate, b.currentDate)));
        picker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));

        Button ok = new Button(b.context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            int day = picker.getDayOfMonth();
            int month = picker.getMonth();
            int year = picker.getYear();
            // The values are read before dismiss, and the listener runs after the dialog has
            // closed.
            dismiss();
            if (b.listener != null) {
                b.listener.onDateSelected(picker, DateUtils.getTimeMiles(year, month, day), day, month, year);
            }
        });

        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is eight times offset on every side; for example, offset 2 gives 16 pixels.
        root.setPadding(b.offset * 8, b.offset * 8, b.offset * 8, b.offset * 8);
        // Set only when darkModeEnabled is true; otherwise the dialog keeps its theme background.
        if (b.darkModeEnabled) {
            root.setBackgroundColor(Color.WHITE);
        }
        root.addView(picker);
        root.addView(ok);
        setContentView(root);
    }

    public static class Builder {
        /**
         * Must be set with from before build, because the dialog and all its views are created
         * from it.
         */
        private Context context;
        private int offset;
        private boolean darkModeEnabled;
        private long startDate = DateUtils.getTimeMiles(1900, 0, 1);
        private long endDate = DateUtils.getTimeMiles(2100, 0, 1);
        private long currentDate = DateUtils.getCurrentTime();
        private OnDateSelectListener listener;

        public Builder from(Context context) {
            this.context = context;
            return this;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder darkModeEnabled(boolean darkModeEnabled) {
            this.darkModeEnabled = darkModeEnabled;
            return this;
        }

        /** Only the wheel mode (0) is offered. */
        public Builder pickerMode(int pickerMode) {
            return this;
        }

        /** The wheels keep the platform's text size. */
        public Builder textSize(int textSize) {
            return this;
        }

        public Builder startDate(long startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder currentDate(long currentDate) {
            this.currentDate = currentDate;
            return this;
        }

        public Builder listener(OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerPopup build() {
            return new DatePickerPopup(this);
        }
    }
}
