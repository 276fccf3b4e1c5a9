package gr.fenvomex.freemeteo.model.mvp.presenter.longTerm.datePicker;

import gr.fenvomex.freemeteo.model.date.month.MonthDateViewModel;
import gr.fenvomex.freemeteo.model.date.week.WeekDateViewModel;
import gr.fenvomex.freemeteo.model.date.year.YearDateViewModel;
import gr.fenvomex.freemeteo.model.longTerm.LongTermViewModel;
import gr.fenvomex.freemeteo.model.mvp.view.longTerm.datePicker.DatePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the months the date picker offers: twelve from the start month, grouped under their years.
 */
public class DatePickerPresenter {

    private static final int MONTHS_SHOWN = 12;

    private DatePickerView datePickerView;

    private int year;
    private int month;
    private int week;

    public DatePickerPresenter(DatePickerView datePickerView, LongTermViewModel longTermViewModel) {
        this(datePickerView, longTermViewModel.getYear(), longTermViewModel.getMonth(), longTermViewModel.getWeek());
    }

    /**
     * @param month 1 to 12
     * @param week  week of that month, from 1; it is marked as selected
     */
    public DatePickerPresenter(DatePickerView datePickerView, int year, int month, int week) {
        this.datePickerView = datePickerView;
        this.year = year;
        this.month = month;
        this.week = week;
    }

    public void showDates() {

        List<YearDateViewModel> yearViewModels = new ArrayList<>();
        // Stand-alone month names ("LLLL"), in the current language.
        SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar.MONTH is zero-based. Adding a month past December rolls into January of the next
        // year, which then starts a new year group.
        calendar.set(year, month - 1, 1);

        for (int i = 0; i < MONTHS_SHOWN; i++) {

            int monthYear = calendar.get(Calendar.YEAR);

            if (yearViewModels.isEmpty() || yearViewModels.get(yearViewModels.size() - 1).getYear() != monthYear) {
                yearViewModels.add(new YearDateViewModel(monthYear));
            }

            MonthDateViewModel monthViewModel = new MonthDateViewModel(calendar.get(Calendar.MONTH) + 1, monthFormat.format(calendar.getTime()));
            addWeeks(monthViewModel, (Calendar) calendar.clone(), i == 0);
            yearViewModels.get(yearViewModels.size() - 1).getMonths().add(monthViewModel);

            calendar.add(Calendar.MONTH, 1);
        }

        datePickerView.showDates(yearViewModels);
    }

    /**
     * A week starts on the month's first day and on each first day of the week (of the locale); the
     * weeks are numbered from 1. Only the start month marks its start week as selected.
     */
    private void addWeeks(MonthDateViewModel monthViewModel, Calendar calendar, boolean startMonth) {

        List<WeekDateViewModel> weeks = monthViewModel.getWeeks();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int day = 1; day <= days; day++) {

            calendar.set(Calendar.DAY_OF_MONTH, day);

            if (day == 1 || calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek()) {
                int number = weeks.size() + 1;
                weeks.add(new WeekDateViewModel(number, day, startMonth && number == week));
            }

            weeks.get(weeks.size() - 1).setLastDay(day);
        }
    }
}
