package gr.fenvomex.freemeteo.model.weather;

import androidx.annotation.DrawableRes;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.domain.entity.weather.BackgroundCondition;

/**
 * Maps a {@link BackgroundCondition} to the widget's background drawable: one for each background
 * condition code the server sends (1 clear, 2 mostly clear, 3 partly cloudy, 4 cloudy, 5 light
 * rain, 6 rain), by day and by night. The station flag does not change the background.
 */
public class BackgroundIconMapper {

    private static final int[] DAY = {R.drawable.widget_background_1, R.drawable.widget_background_2,
            R.drawable.widget_background_3, R.drawable.widget_background_4, R.drawable.widget_background_5,
            R.drawable.widget_background_6};

    private static final int[] NIGHT = {R.drawable.widget_background_1_night, R.drawable.widget_background_2_night,
            R.drawable.widget_background_3_night, R.drawable.widget_background_4_night,
            R.drawable.widget_background_5_night, R.drawable.widget_background_6_night};

    /**
     * @return the drawable, or 0 for a code without one (the widget then keeps its color).
     */
    @DrawableRes
    public static int getIcon(BackgroundCondition backgroundCondition) {
        int index = backgroundCondition.getConditionCode() - 1;
        if (index < 0 || index >= DAY.length) {
            return 0;
        }
        return backgroundCondition.isNight() ? NIGHT[index] : DAY[index];
    }
}
