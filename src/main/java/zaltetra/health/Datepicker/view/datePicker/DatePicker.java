package zaltetra.health.Datepicker.view.datePicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker shown by DatePickerPopup: day, month and year wheels.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
