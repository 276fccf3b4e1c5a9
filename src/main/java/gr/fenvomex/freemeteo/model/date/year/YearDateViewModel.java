package gr.fenvomex.freemeteo.model.date.year;

import gr.fenvomex.freemeteo.model.date.month.MonthDateViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A year of the date picker and the months of it that the picker offers, in order.
 */
public class YearDateViewModel {

    private int year;
    private List<MonthDateViewModel> months = new ArrayList<>();

    public YearDateViewModel(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public List<MonthDateViewModel> getMonths() {
        return months;
    }
}
