/*
 * Runs DatePickerPresenter.showDates with a view that collects the year models, then flattens them
 * into text such as "2024: 11/2 12;". Along the way it checks that each month's weeks are numbered
 * from 1 and cover day 1 through the last day without gaps or overlaps. The expected strings show
 * twelve months from the start month, running into the next year when needed.
 */
package gr.fenvomex.freemeteo.model.mvp.presenter.longTerm.datePicker;

import static org.junit.Assert.assertEquals;

import gr.fenvomex.freemeteo.model.date.month.MonthDateViewModel;
import gr.fenvomex.freemeteo.model.date.week.WeekDateViewModel;
import gr.fenvomex.freemeteo.model.date.year.YearDateViewModel;
import gr.fenvomex.freemeteo.model.mvp.view.longTerm.datePicker.DatePickerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerPresenterTest {

    private final List<YearDateViewModel> shown = new ArrayList<>();
    private final DatePickerView view = new DatePickerView() {
        @Override
        public void showDates(List<YearDateViewModel> yearViewModels) {
            shown.addAll(yearViewModels);
        }
    };

    /** "year: month month ..." with the selected week as month/week */
    private String show(int year, int month, int week) {
        // Months are 1-based here, which is why the calendar is set with getMonth() - 1.
        new DatePickerPresenter(view, year, month, week).showDates();
        StringBuilder s = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        for (YearDateViewModel y : shown) {
            s.append(y.getYear()).append(':');
            for (MonthDateViewModel m : y.getMonths()) {
                s.append(' ').append(m.getMonth());
                // Clearing first leaves no leftover time fields; the date is then set to day 1 of
                // the month for getActualMaximum.
                calendar.clear();
                calendar.set(y.getYear(), m.getMonth() - 1, 1);
                // the weeks are numbered from 1 and cover the month's days without gaps
                int next = 1;
                for (WeekDateViewModel w : m.getWeeks()) {
                    assertEquals(m.getWeeks().indexOf(w) + 1, w.getWeek());
                    assertEquals(next, w.getFirstDay());
                    // Each week must start the day after the previous one ends.
                    next = w.getLastDay() + 1;
                    if (w.isSelected()) s.append('/').append(w.getWeek());
                }
                // After the last week, next must be the month's length plus one: 29 for February
                // 2025, for example.
                assertEquals(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1, next);
            }
            s.append(';');
        }
        return s.toString();
    }

    @Test
    public void aStartNearTheYearsEndRollsIntoTheNextYear() {
        // Starting in November 2024 gives November and December, then January to October 2025,
        // which is twelve months.
        assertEquals("2024: 11/2 12;2025: 1 2 3 4 5 6 7 8 9 10;", show(2024, 11, 2));
        // The view appends to shown, so it must be emptied before the next call.
        shown.clear();
        assertEquals("2024: 12/5;2025: 1 2 3 4 5 6 7 8 9 10 11;", show(2024, 12, 5));
    }

    @Test
    public void aStartInJanuaryStaysInOneYear() {
        assertEquals("2025: 1/1 2 3 4 5 6 7 8 9 10 11 12;", show(2025, 1, 1));
    }
}
