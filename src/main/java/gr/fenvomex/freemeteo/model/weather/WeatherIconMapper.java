/*
 * Looks up the drawable for a WeatherCondition in one static HashMap, filled once when the class
 * loads and only read afterwards. getIcon builds up to four candidate conditions from the one
 * given, using WeatherCondition's night and fog toggles, and returns the drawable of the first
 * candidate the map holds, or 0 when none matches. Because the lookup goes through a HashMap, a
 * match depends on WeatherCondition's equals and hashCode. A new WeatherCondition constant needs
 * its own entry in the static block, or it only gets an icon through one of the toggled
 * candidates.
 */
package gr.fenvomex.freemeteo.model.weather;

import androidx.annotation.DrawableRes;

import gr.fenvomex.freemeteo.R;
import gr.fenvomex.freemeteo.domain.entity.base.icon.WeatherCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a {@link WeatherCondition} to its icon. Each constant of WeatherCondition has its own
 * drawable; a condition is looked up by equals, so freshly built values find their constant.
 */
public final class WeatherIconMapper {

    /**
     * Keys are WeatherCondition values and values are drawable ids; a second put for the same key
     * would silently replace the first drawable.
     */
    private static final Map<WeatherCondition, Integer> ICONS = new HashMap<>();

    static {
        // Codes 1 to 3 each have four entries: plain, night, fog, and fog at night.
        ICONS.put(WeatherCondition.CONDITION_1, R.drawable.ic_condition_1);
        ICONS.put(WeatherCondition.CONDITION_1_NIGHT, R.drawable.ic_condition_1_night);
        ICONS.put(WeatherCondition.CONDITION_1_FOG, R.drawable.ic_condition_1_fog);
        ICONS.put(WeatherCondition.CONDITION_1_FOG_NIGHT, R.drawable.ic_condition_1_fog_night);
        ICONS.put(WeatherCondition.CONDITION_2, R.drawable.ic_condition_2);
        ICONS.put(WeatherCondition.CONDITION_2_NIGHT, R.drawable.ic_condition_2_night);
        ICONS.put(WeatherCondition.CONDITION_2_FOG, R.drawable.ic_condition_2_fog);
        ICONS.put(WeatherCondition.CONDITION_2_FOG_NIGHT, R.drawable.ic_condition_2_fog_night);
        ICONS.put(WeatherCondition.CONDITION_3, R.drawable.ic_condition_3);
        ICONS.put(WeatherCondition.CONDITION_3_NIGHT, R.drawable.ic_condition_3_night);
        ICONS.put(WeatherCondition.CONDITION_3_FOG, R.drawable.ic_condition_3_fog);
        ICONS.put(WeatherCondition.CONDITION_3_FOG_NIGHT, R.drawable.ic_condition_3_fog_night);
        // Code 4 has plain and fog only; a night request for it has to be resolved by the toggled
        // candidates in getIcon.
        ICONS.put(WeatherCondition.CONDITION_4, R.drawable.ic_condition_4);
        ICONS.put(WeatherCondition.CONDITION_4_FOG, R.drawable.ic_condition_4_fog);
        // Codes 5, 6, 8 and 9 have only a plain entry.
        ICONS.put(WeatherCondition.CONDITION_5, R.drawable.ic_condition_5);
        ICONS.put(WeatherCondition.CONDITION_6, R.drawable.ic_condition_6);
        // Codes 7 and 10 have plain and fog entries, with no night variant.
        ICONS.put(WeatherCondition.CONDITION_7, R.drawable.ic_condition_7);
        ICONS.put(WeatherCondition.CONDITION_7_FOG, R.drawable.ic_condition_7_fog);
        ICONS.put(WeatherCondition.CONDITION_8, R.drawable.ic_condition_8);
        ICONS.put(WeatherCondition.CONDITION_9, R.drawable.ic_condition_9);
        ICONS.put(WeatherCondition.CONDITION_10, R.drawable.ic_condition_10);
        ICONS.put(WeatherCondition.CONDITION_10_FOG, R.drawable.ic_condition_10_fog);
        // Codes 11 to 25, 27 and 29 are plain only.
        ICONS.put(WeatherCondition.CONDITION_11, R.drawable.ic_condition_11);
        ICONS.put(WeatherCondition.CONDITION_12, R.drawable.ic_condition_12);
        ICONS.put(WeatherCondition.CONDITION_13, R.drawable.ic_condition_13);
        ICONS.put(WeatherCondition.CONDITION_14, R.drawable.ic_condition_14);
        ICONS.put(WeatherCondition.CONDITION_15, R.drawable.ic_condition_15);
        ICONS.put(WeatherCondition.CONDITION_16, R.drawable.ic_condition_16);
        ICONS.put(WeatherCondition.CONDITION_17, R.drawable.ic_condition_17);
        ICONS.put(WeatherCondition.CONDITION_18, R.drawable.ic_condition_18);
        ICONS.put(WeatherCondition.CONDITION_19, R.drawable.ic_condition_19);
        ICONS.put(WeatherCondition.CONDITION_20, R.drawable.ic_condition_20);
        ICONS.put(WeatherCondition.CONDITION_21, R.drawable.ic_condition_21);
        ICONS.put(WeatherCondition.CONDITION_22, R.drawable.ic_condition_22);
        ICONS.put(WeatherCondition.CONDITION_23, R.drawable.ic_condition_23);
        ICONS.put(WeatherCondition.CONDITION_24, R.drawable.ic_condition_24);
        ICONS.put(WeatherCondition.CONDITION_25, R.drawable.ic_condition_25);
        ICONS.put(WeatherCondition.CONDITION_26, R.drawable.ic_condition_26);
        // Codes 26 and 28 add a fog entry, with no night variant.
        ICONS.put(WeatherCondition.CONDITION_26_FOG, R.drawable.ic_condition_26_fog);
        ICONS.put(WeatherCondition.CONDITION_27, R.drawable.ic_condition_27);
        ICONS.put(WeatherCondition.CONDITION_28, R.drawable.ic_condition_28);
        ICONS.put(WeatherCondition.CONDITION_28_FOG, R.drawable.ic_condition_28_fog);
        ICONS.put(WeatherCondition.CONDITION_29, R.drawable.ic_condition_29);
        // Codes 30 to 49 each have plain and night entries and no fog entries, so a fog request
        // for them can only match through the fog-toggled candidates.
        ICONS.put(WeatherCondition.CONDITION_30, R.drawable.ic_condition_30);
        ICONS.put(WeatherCondition.CONDITION_30_NIGHT, R.drawable.ic_condition_30_night);
        ICONS.put(WeatherCondition.CONDITION_31, R.drawable.ic_condition_31);
        ICONS.put(WeatherCondition.CONDITION_31_NIGHT, R.drawable.ic_condition_31_night);
        ICONS.put(WeatherCondition.CONDITION_32, R.drawable.ic_condition_32);
        ICONS.put(WeatherCondition.CONDITION_32_NIGHT, R.drawable.ic_condition_32_night);
        ICONS.put(WeatherCondition.CONDITION_33, R.drawable.ic_condition_33);
        ICONS.put(WeatherCondition.CONDITION_33_NIGHT, R.drawable.ic_condition_33_night);
        ICONS.put(WeatherCondition.CONDITION_34, R.drawable.ic_condition_34);
        ICONS.put(WeatherCondition.CONDITION_34_NIGHT, R.drawable.ic_condition_34_night);
        ICONS.put(WeatherCondition.CONDITION_35, R.drawable.ic_condition_35);
        ICONS.put(WeatherCondition.CONDITION_35_NIGHT, R.drawable.ic_condition_35_night);
        ICONS.put(WeatherCondition.CONDITION_36, R.drawable.ic_condition_36);
        ICONS.put(WeatherCondition.CONDITION_36_NIGHT, R.drawable.ic_condition_36_night);
        ICONS.put(WeatherCondition.CONDITION_37, R.drawable.ic_condition_37);
        ICONS.put(WeatherCondition.CONDITION_37_NIGHT, R.drawable.ic_condition_37_night);
        ICONS.put(WeatherCondition.CONDITION_38, R.drawable.ic_condition_38);
        ICONS.put(WeatherCondition.CONDITION_38_NIGHT, R.drawable.ic_condition_38_night);
        ICONS.put(WeatherCondition.CONDITION_39, R.drawable.ic_condition_39);
        ICONS.put(WeatherCondition.CONDITION_39_NIGHT, R.drawable.ic_condition_39_night);
        ICONS.put(WeatherCondition.CONDITION_40, R.drawable.ic_condition_40);
        ICONS.put(WeatherCondition.CONDITION_40_NIGHT, R.drawable.ic_condition_40_night);
        ICONS.put(WeatherCondition.CONDITION_41, R.drawable.ic_condition_41);
        ICONS.put(WeatherCondition.CONDITION_41_NIGHT, R.drawable.ic_condition_41_night);
        ICONS.put(WeatherCondition.CONDITION_42, R.drawable.ic_condition_42);
        ICONS.put(WeatherCondition.CONDITION_42_NIGHT, R.drawable.ic_condition_42_night);
        ICONS.put(WeatherCondition.CONDITION_43, R.drawable.ic_condition_43);
        ICONS.put(WeatherCondition.CONDITION_43_NIGHT, R.drawable.ic_condition_43_night);
        ICONS.put(WeatherCondition.CONDITION_44, R.drawable.ic_condition_44);
        ICONS.put(WeatherCondition.CONDITION_44_NIGHT, R.drawable.ic_condition_44_night);
        ICONS.put(WeatherCondition.CONDITION_45, R.drawable.ic_condition_45);
        ICONS.put(WeatherCondition.CONDITION_45_NIGHT, R.drawable.ic_condition_45_night);
        ICONS.put(WeatherCondition.CONDITION_46, R.drawable.ic_condition_46);
        ICONS.put(WeatherCondition.CONDITION_46_NIGHT, R.drawable.ic_condition_46_night);
        ICONS.put(WeatherCondition.CONDITION_47, R.drawable.ic_condition_47);
        ICONS.put(WeatherCondition.CONDITION_47_NIGHT, R.drawable.ic_condition_47_night);
        ICONS.put(WeatherCondition.CONDITION_48, R.drawable.ic_condition_48);
        ICONS.put(WeatherCondition.CONDITION_48_NIGHT, R.drawable.ic_condition_48_night);
        ICONS.put(WeatherCondition.CONDITION_49, R.drawable.ic_condition_49);
        ICONS.put(WeatherCondition.CONDITION_49_NIGHT, R.drawable.ic_condition_49_night);
    }

    /**
     * Only static members, so no instances are made.
     */
    private WeatherIconMapper() {
    }

    /**
     * A combination with no constant of its own (for example code 5 at night) gets the icon of the
     * same code with the night flag, then the fog flag, then both flipped. An unknown code gives 0,
     * no drawable.
     */
    @DrawableRes
    public static int getIcon(WeatherCondition weatherCondition) {
        // Computed once because it feeds both the second and the fourth candidate.
        WeatherCondition nightToggled = WeatherCondition.weatherConditionToggleNight(weatherCondition);
        // The order matters: the exact condition comes first, so a constant with its own drawable
        // always gets it, and the toggled forms are tried only when it is missing. A candidate
        // equal to an earlier one just repeats a miss, and a null candidate also misses, since
        // HashMap.get accepts a null key.
        WeatherCondition[] candidates = {weatherCondition, nightToggled,
                WeatherCondition.weatherConditionToggleFog(weatherCondition),
                WeatherCondition.weatherConditionToggleFog(nightToggled)};
        for (WeatherCondition candidate : candidates) {
            // Integer rather than int, because get returns null for a missing key and unboxing
            // that would throw.
            Integer icon = ICONS.get(candidate);
            if (icon != null) {
                return icon;
            }
        }
        // 0 is not a valid resource id, so callers must treat it as no icon rather than pass it on
        // to be loaded.
        return 0;
    }
}
