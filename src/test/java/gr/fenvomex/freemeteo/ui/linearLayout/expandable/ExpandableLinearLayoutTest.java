package gr.fenvomex.freemeteo.ui.linearLayout.expandable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import gr.fenvomex.freemeteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLinearLayoutTest {

    @Test
    public void takesCollapsedRotationIndicatorAndExpandedRotationFromItsAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.collapsedRotation, "10")
                .addAttribute(R.attr.expandIndicator, "@android:id/icon")
                .addAttribute(R.attr.expandedRotation, "190")
                .build();
        ExpandableLinearLayout layout = new ExpandableLinearLayout(app, attrs);
        ImageView indicator = new ImageView(app);
        indicator.setId(android.R.id.icon);
        layout.addView(indicator);
        layout.addView(new View(app));

        // the indicator is looked up by the id read at index 1, on the first pre-draw
        layout.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(10f, indicator.getRotation(), 0.01f);

        layout.expandNonAnimated();
        assertEquals(190f, indicator.getRotation(), 0.01f);
        layout.collapseNonAnimated();
        assertEquals(10f, indicator.getRotation(), 0.01f);
    }
}
