/*
 * Checks the week picker, which is started with a LongTermViewModel start date and returns the
 * picked year, month and week in a RESULT_OK Intent, or RESULT_CANCELED when backed out of. The
 * list shows the year, then the month, then that month's weeks. The tests read and click its
 * laid-out children by position, after idling the main looper so the list has its children.
 */
package gr.fenvomex.freemeteo.activity.longTerm.datePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.model.longTerm.LongTermViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DatePickerActivityTest {

    private DatePickerActivity start() {
        // This start date must open the list on 2024 and November.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatePickerActivity.class)
                .putExtra("extra_date_picker_start_date", new LongTermViewModel(2024, 11, 2));
        DatePickerActivity activity = Robolectric.buildActivity(DatePickerActivity.class, intent).setup().get();
        // Idling runs work the screen posted during setup, so the list has its children before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPickedWeekReturnsItsYearMonthAndWeek() {
        DatePickerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.dateRecyclerView);
        // 2024, November, then November's weeks
        assertEquals("2024", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("November", ((TextView) list.getChildAt(1)).getText().toString());
        // Children 0 and 1 are the year and month rows, so child 3 is the second week row; the
        // result must carry week 2.
        list.getChildAt(3).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(2024, result.getIntExtra("extra_date_picker_year", 0));
        assertEquals(11, result.getIntExtra("extra_date_picker_month", 0));
        assertEquals(2, result.getIntExtra("extra_date_picker_week", 0));
    }

    @Test
    public void backReturnsCanceled() {
        DatePickerActivity activity = start();
        // Both ways out, the back icon and the system back dispatcher, must finish with
        // RESULT_CANCELED; each gets a fresh activity.
        activity.findViewById(R.id.backImageView).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAStartDateItOpensOnTheCurrentMonth() {
        // The clock is read first; the expected month name uses the standalone "LLLL" pattern in
        // the default locale.
        Calendar now = Calendar.getInstance();
        DatePickerActivity activity = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.dateRecyclerView);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(new SimpleDateFormat("LLLL", Locale.getDefault()).format(now.getTime()), ((TextView) list.getChildAt(1)).getText().toString());
    }
}
