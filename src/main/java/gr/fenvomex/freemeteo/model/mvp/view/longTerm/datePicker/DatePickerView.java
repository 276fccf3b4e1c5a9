package gr.fenvomex.freemeteo.model.mvp.view.longTerm.datePicker;

import gr.fenvomex.freemeteo.model.date.year.YearDateViewModel;

import java.util.List;

public interface DatePickerView {
    /**
     * The months the picker offers, grouped under their years in order, each with its weeks.
     */
    void showDates(List<YearDateViewModel> yearViewModels);
}
