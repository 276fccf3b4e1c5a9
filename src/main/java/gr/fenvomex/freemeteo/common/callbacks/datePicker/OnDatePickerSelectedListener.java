package gr.fenvomex.freemeteo.common.callbacks.datePicker;

/**
 * Called with the chosen year, month (1 to 12) and week of that month (from 1).
 */
public interface OnDatePickerSelectedListener {
    void onDateSelected(int year, int month, int week);
}
