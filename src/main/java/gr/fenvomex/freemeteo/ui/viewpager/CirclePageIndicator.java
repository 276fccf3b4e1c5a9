/*
 * Draws a horizontal row of dots, one for each page of the bound pager's adapter, filling the dot
 * of the current page and outlining the others. setViewPager registers this view as a page-change
 * listener and reads the starting page; after that, onPageSelected updates currentPage and
 * redraws. Width and height both come from the radius: each dot gets a square cell four radii
 * wide, and the row is centred in whatever size the parent allows.
 */
package gr.fenvomex.freemeteo.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import gr.fenvomex.freemeteo.R;

/**
 * A row of dots under a {@link ViewPager}, one a page, with the current page's dot filled. It
 * follows the pager given to {@link #setViewPager(ViewPager)}.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; with a density of 2 the radius is 8 px and the stroke below is about
        // 2.67 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        strokePaint.setColor(fillPaint.getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    /**
     * Binds to the pager, whose adapter gives the number of dots. Call it after the adapter is set.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregistering from the previous pager keeps its page changes from moving this view's
        // dot.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The new pager can have a different page count, which changes the measured width, so a
        // redraw alone would not be enough.
        requestLayout();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int getCount() {
        // With no pager bound yet, or a pager without an adapter, there are no dots and the view
        // is only as wide as its padding.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 pages with an 8 px radius need 5 × 32 = 160 px plus padding across and 32 px
        // plus padding in height; resolveSize lets the parent's limits override these sizes.
        int width = (int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // The dots are centred, each in a cell four radii wide.
        float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float centerY = getHeight() / 2f;
        // Example: a width of 200 px, 5 dots and an 8 px radius give a first centre of (200 − 160)
        // / 2 + 16 = 36 px, then 68, 100, 132 and 164.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * radius * 4, centerY, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page selection moves the filled dot; scroll progress is ignored, so the
        // dot jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
