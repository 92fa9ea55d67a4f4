// Stands in for the kapati widgets' DatePicker: a View with no look of its own that, on show(), opens the platform
// date dialog at the last picked date (today at first) and reports the picked date to its listener (month 0-based).
package net.kapati.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class DatePicker extends View {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int day);
    }

    private OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    /** Opens the date dialog; a confirmed date goes to the listener. */
    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker picker, int pickedYear, int pickedMonth, int pickedDay) {
                year = pickedYear;
                month = pickedMonth;
                day = pickedDay;
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(DatePicker.this, pickedYear, pickedMonth, pickedDay);
                }
            }
        }, year, month, day);
        dialog.show();
    }
}
