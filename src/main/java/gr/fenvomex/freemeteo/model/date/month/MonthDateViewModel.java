package gr.fenvomex.freemeteo.model.date.month;

import gr.fenvomex.freemeteo.model.date.week.WeekDateViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A month (1 to 12) of the date picker, its display name and its weeks, numbered from 1.
 */
public class MonthDateViewModel {

    private int month;
    private String name;
    private List<WeekDateViewModel> weeks = new ArrayList<>();

    public MonthDateViewModel(int month, String name) {
        this.month = month;
        this.name = name;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public List<WeekDateViewModel> getWeeks() {
        return weeks;
    }
}
