/*
 * Lets the user pick a year, month and week and hands them back to the calling activity as a
 * result. onCreate presets a cancelled result, reads an optional start date from the intent,
 * builds the presenter from it or from today's date, and asks it to show the dates. The presenter
 * answers through showDates, whose adapter reports a choice back through onDateSelected, which
 * returns the three values and closes.
 */
package gr.fenvomex.freemeteo.activity.longTerm.datePicker;

import android.app.Activity;
import android.content.Intent;
import android.core.logging.console.TapLogger;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.activity.base.BaseActivity;
import gr.fenvomex.freemeteo.adapter.longTerm.datePicker.DatePickerRecyclerViewAdapter;
import gr.fenvomex.freemeteo.common.callbacks.datePicker.OnDatePickerSelectedListener;
import gr.fenvomex.freemeteo.model.date.year.YearDateViewModel;
import gr.fenvomex.freemeteo.model.longTerm.LongTermViewModel;
import gr.fenvomex.freemeteo.model.mvp.presenter.longTerm.datePicker.DatePickerPresenter;
import gr.fenvomex.freemeteo.model.mvp.view.longTerm.datePicker.DatePickerView;

import java.util.Calendar;
import java.util.List;

public class DatePickerActivity extends BaseActivity implements DatePickerView, OnDatePickerSelectedListener {

    private DatePickerPresenter datePickerPresenter;

    @BindView(R.id.dateRecyclerView)
    RecyclerView dateRecyclerView;

    private DatePickerRecyclerViewAdapter datePickerRecyclerViewAdapter;

    private int year;
    private int month;
    private int week;

    private LongTermViewModel longTermViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_date_picker);

        ButterKnife.bind(this);

        // The result is cancelled by default, so leaving through back or the back image returns no
        // date.
        setResult(Activity.RESULT_CANCELED);

        getPassData();

        initPresenter();

        // The layout manager is set before showDates so the list can lay out the adapter as soon
        // as it arrives.
        initLayout();

        datePickerPresenter.showDates();

    }

    @OnClick(R.id.backImageView)
    void backButtonClick() {

        finish();

    }

    @Override
    public void connectivityRefresh(boolean connectivity) {}

    @Override
    public void showDates(List<YearDateViewModel> yearViewModels) {

        // The activity serves both as context and as the listener the adapter calls on a
        // selection.
        datePickerRecyclerViewAdapter = new DatePickerRecyclerViewAdapter(this, yearViewModels, this);

        dateRecyclerView.setAdapter(datePickerRecyclerViewAdapter);

    }

    private void getPassData() {

        Intent intent = getIntent();

        Calendar calendar = Calendar.getInstance();

        // When the start date is passed, the year, month and week fields are left at zero.
        if (intent != null && intent.hasExtra("extra_date_picker_start_date")) {

            longTermViewModel = getIntent().getParcelableExtra("extra_date_picker_start_date");

        } else {

            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding one gives 1 to 12; March gives 2 + 1 = 3.
            month = calendar.get(Calendar.MONTH) + 1;
            week = calendar.get(Calendar.WEEK_OF_MONTH) + 1;

        }
        
    }

    private void initPresenter() {

        // A passed start date takes precedence. Otherwise the presenter gets the int fields, which
        // are filled only when no start date is passed.
        if (longTermViewModel != null) {

            datePickerPresenter = new DatePickerPresenter(this, longTermViewModel);

        } else {

            datePickerPresenter = new DatePickerPresenter(this, year, month, week);
        }

    }

    private void initLayout() {

        dateRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onDateSelected(int year, int month, int week) {

        TapLogger.d("DatePickerActivity -> onDateSelected -> year: " + year + ", month: " + month + ", week: " + week);

        Intent intent = new Intent();
        intent.putExtra("extra_date_picker_year", year);
        intent.putExtra("extra_date_picker_month", month);
        intent.putExtra("extra_date_picker_week", week);

        // The OK result must be set before finish so the caller receives the chosen values.
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

}
