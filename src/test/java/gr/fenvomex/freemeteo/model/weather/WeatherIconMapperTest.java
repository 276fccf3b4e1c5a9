/*
 * Reads every public static field of WeatherCondition by reflection and checks that each maps to a
 * nonzero icon and that no two share an icon. It then checks that flag combinations without their
 * own constant map to the same icon as a named constant, and that the unknown code "50" maps to 0.
 */
package gr.fenvomex.freemeteo.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gr.fenvomex.freemeteo.domain.entity.base.icon.WeatherCondition;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class WeatherIconMapperTest {

    @Test
    public void eachConditionHasItsOwnIconAndOtherCombinationsFallBackToTheirCode() throws Exception {
        Set<Integer> icons = new HashSet<>();
        int constants = 0;
        for (Field field : WeatherCondition.class.getFields()) {
            // get(null) reads the static value. The cast expects each public field to be a
            // WeatherCondition.
            int icon = WeatherIconMapper.getIcon((WeatherCondition) field.get(null));
            assertTrue(field.getName(), icon != 0);
            icons.add(icon);
            constants++;
        }
        // If the number of distinct icons equals the number of constants, every icon is distinct.
        assertEquals(constants, icons.size());

        assertEquals(WeatherIconMapper.getIcon(WeatherCondition.CONDITION_5), WeatherIconMapper.getIcon(new WeatherCondition("5", false, true)));
        assertEquals(WeatherIconMapper.getIcon(WeatherCondition.CONDITION_4_FOG), WeatherIconMapper.getIcon(new WeatherCondition("4", true, true)));
        assertEquals(WeatherIconMapper.getIcon(WeatherCondition.CONDITION_30_NIGHT), WeatherIconMapper.getIcon(new WeatherCondition("30", true, true)));
        assertEquals(0, WeatherIconMapper.getIcon(new WeatherCondition("50", false, false)));
    }
}
