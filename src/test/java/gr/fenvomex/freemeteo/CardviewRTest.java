/*
 * Checks by reflection that a hand-written androidx.cardview.R matches the app's generated R. For
 * each nested class of the former, it loads the app R's nested class of the same simple name and
 * compares every static field, comparing int arrays by content. The final count makes the test
 * fail when fields are added to or removed from the hand-written class without updating the
 * number.
 */
package gr.fenvomex.freemeteo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardviewRTest {

    /** Every id in the hand-written androidx.cardview.R equals the one aapt put in the app's R. */
    @Test
    public void handWrittenCardviewRMatchesResourceTable() throws Exception {
        int checked = 0;
        for (Class<?> hand : androidx.cardview.R.class.getDeclaredClasses()) {
            // '$' forms the binary name of a nested class; if the app's R has no such nested
            // class, Class.forName throws and the test fails.
            Class<?> generated = Class.forName(R.class.getName() + "$" + hand.getSimpleName());
            for (Field field : hand.getDeclaredFields()) {
                // The fields are static, so get takes null; a field missing from the generated
                // class throws NoSuchFieldException.
                Object expected = generated.getField(field.getName()).get(null);
                Object actual = field.get(null);
                // Styleable arrays are compared element by element, since assertEquals on two
                // arrays would compare references.
                if (actual instanceof int[]) {
                    assertArrayEquals(field.toString(), (int[]) expected, (int[]) actual);
                } else {
                    assertEquals(field.toString(), expected, actual);
                }
                checked++;
            }
        }
        // 37 is the total number of fields across all nested classes; adding or removing one means
        // changing this number.
        assertEquals(37, checked);
    }
}
