package gr.fenvomex.freemeteo.ui.linearLayout.expandable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gr.fenvomex.freemeteo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // wraps text by its real width
    public void expandingWithoutAnimationShowsAllTheWrappedLinesOfTheDetails() {
        Application app = RuntimeEnvironment.getApplication();
        ExpandableLinearLayout layout = new ExpandableLinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new View(app));
        TextView details = new TextView(app);
        details.setText("Mostly clear with a light wind from the north, turning colder at night");
        layout.addView(details, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);

        layout.expandNonAnimated();
        layout.measure(width, height);
        int shown = details.getMeasuredHeight();
        details.measure(width, height);
        assertTrue(details.getLineCount() > 1);
        assertEquals(details.getMeasuredHeight(), shown);
    }
}
