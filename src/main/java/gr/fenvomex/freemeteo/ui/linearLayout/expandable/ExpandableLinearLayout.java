/*
 * A LinearLayout whose second child (index 1) can be shown or hidden, either instantly or with a
 * 300 ms animation that changes its height while sliding and fading it. An optional indicator
 * view, found by a styled resource id or passed in, is rotated between a collapsed and an expanded
 * angle in step with the animation. Until expand(), collapse() or expandNonAnimated() runs,
 * onMeasure holds the child at height 0. The isExpanded flag drives toggle(); it is set by the
 * non-animated methods, by setExpanded, or when an animation set ends.
 */
package gr.fenvomex.freemeteo.ui.linearLayout.expandable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import gr.fenvomex.freemeteo.R;

public class ExpandableLinearLayout extends LinearLayout {
    /**
     * Index of the child that expands and collapses; other children are not resized by this class.
     */
    private static final int DEFAULT_EXPANDABLE_POSITION = 1;

    private int expandablePosition = DEFAULT_EXPANDABLE_POSITION;
    /**
     * Read by toggle() and updateExpandIndicatorRotation(); during an animation it still holds the
     * state from before that animation started.
     */
    private boolean isExpanded;
    private int expandIndicatorId;
    private float collapsedRotation;
    private float expandedRotation;
    private View expandIndicatorView;
    private boolean defaultExpanded = false;
    /**
     * Set by expand(), collapse() and expandNonAnimated(). Once true, onMeasure stops forcing the
     * child to zero height and shouldAnimate() can return true.
     */
    private boolean isToggled = false;
    private AnimationUpdateListener animationUpdateListener;

    public ExpandableLinearLayout(Context context) {
        super(context);

        init(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLinearLayout, 0, 0);

            try {
                // Attributes are read by styleable index, each defaulting to 0: index 1 as the
                // indicator's view id, 0 as the collapsed rotation and 2 as the expanded rotation.
                // recycle() in finally releases the TypedArray even if a read throws.
                expandIndicatorId = a.getResourceId(1, 0);
                collapsedRotation = a.getFloat(0, 0);
                expandedRotation = a.getFloat(2, 0);
            } finally {
                a.recycle();
            }
        }

        // The indicator id is resolved just before the first draw, when inflated children are
        // attached. The listener then removes itself, so this runs once.
        if(expandIndicatorId != 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    expandIndicatorView = getExpandIndicator();

                    updateExpandIndicatorRotation();

                    if(getViewTreeObserver().isAlive()) {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    // Returning false cancels the current draw pass, so the indicator is not drawn
                    // at a stale rotation.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until expand(), collapse() or expandNonAnimated() is first called, the expandable child
        // is forced to height 0, so the layout starts collapsed.
        if (!defaultExpanded && !isToggled) {
            View expandedView = getExpandedView();
            if (null != expandedView) {
                ViewGroup.LayoutParams params = expandedView.getLayoutParams();
                params.height = 0;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only records the state used by toggle() and the indicator; it neither resizes the child nor
     * rotates the indicator.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * With no child at the expandable index nothing happens. isToggled is already true here, so
     * shouldAnimate() depends only on that child existing.
     */
    public void expand() {
        isToggled = true;

        View expandedView = getExpandedView();
        if (shouldAnimate()) {
            // An UNSPECIFIED height spec ignores the size passed, so the child reports its full
            // natural height, which becomes the animation's end value.
            expandedView.measure(expandedWidthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));

            animate(expandedView, 0, expandedView.getMeasuredHeight());
        }
    }

    /**
     * Measures the child's full height as the start value and animates it down to 0. isExpanded
     * turns false only when the animation set ends.
     */
    public void collapse() {
        isToggled = true;

        View expandedView = getExpandedView();
        if (shouldAnimate()) {
            expandedView.measure(expandedWidthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));

            animate(expandedView, expandedView.getMeasuredHeight(), 0);
        }
    }

    /**
     * Sets the indicator, translation, alpha and height straight to their expanded values. The new
     * height takes effect on the next measure pass.
     */
    public void expandNonAnimated() {
        isToggled = true;

        if(null != expandIndicatorView) {
            expandIndicatorView.setRotation(expandedRotation);
        }

        View expandedView = getExpandedView();
        if (null != expandedView) {
            expandedView.measure(expandedWidthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));

            expandedView.setTranslationY(0);
            expandedView.getLayoutParams().height = expandedView.getMeasuredHeight();
            expandedView.setAlpha(1);
        }

        isExpanded = true;
    }

    /**
     * Unlike the other three methods, this does not set isToggled. So before any of them has run,
     * onMeasure keeps forcing the child's height to 0 regardless.
     */
    public void collapseNonAnimated() {
        if(null != expandIndicatorView) {
            expandIndicatorView.setRotation(collapsedRotation);
        }

        View expandedView = getExpandedView();
        if (null != expandedView) {
            expandedView.measure(expandedWidthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));

            // Shifts the child up by its full height, to where a collapse animation ends.
            expandedView.setTranslationY(-expandedView.getMeasuredHeight());
            expandedView.getLayoutParams().height = 0;
            expandedView.setAlpha(0);
        }

        isExpanded = false;
    }

    /**
     * isExpanded changes only when an animation ends, so a toggle() during a running animation
     * repeats the direction already in progress.
     */
    public void toggle() {
        if (isExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    private View getExpandedView() {
        return getChildAt(expandablePosition);
    }

    /**
     * The child is measured at this layout's width once that is known; before the first measure,
     * with no width, it is measured unconstrained.
     */
    private int expandedWidthMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                getMeasuredWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
    }

    private boolean shouldAnimate() {
        return null != getExpandedView() && isToggled;
    }

    /**
     * Animates the height from start to end in pixels, with a translation and an alpha animation
     * on the same child, all in one AnimatorSet. Growing, translationY runs from -end to start
     * (e.g. -200 to 0 for a 200 px child) and alpha from 0 to 1. Shrinking, translationY runs from
     * end to -start (0 to -200) and alpha from 1 to 0.
     */
    private void animate(final View expanded, final int start, final int end) {
        final boolean isGrowing = start < end;

        final float translationStart = isGrowing ? -end : end;
        final float translationEnd = isGrowing ? start : -start;
        final float alphaStart = isGrowing ? 0 : 1;
        final float alphaEnd = isGrowing ? 1 : 0;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = expanded.getLayoutParams();
                // The divisor is whichever of start and end is nonzero, i.e. the full height. So
                // fraction runs 0 to 1 when expanding and 1 to 0 when collapsing; e.g. value 50 of
                // 200 gives 0.25.
                float fraction = ((float) value) / (Math.abs( 0 == start ? end : start));

                if(null != animationUpdateListener) {
                    animationUpdateListener.onAnimationUpdate(fraction);
                }

                if(null != expandIndicatorView) {
                    // Linear interpolation between the two angles: with collapsed 0 and expanded
                    // 180, fraction 0.25 gives 45 degrees.
                    float rotation = collapsedRotation + (fraction * (expandedRotation - collapsedRotation));

                    expandIndicatorView.setRotation(rotation);
                }

                // Setting the height and calling requestLayout() on each frame makes the layout
                // re-measure the child at the new height.
                layoutParams.height = value;
                expanded.requestLayout();
            }
        });

        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(getExpandedView(),
                View.TRANSLATION_Y, translationStart, translationEnd);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getExpandedView(),
                View.ALPHA, alphaStart, alphaEnd);

        final AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isExpanded is updated only on completion. cancel() on Android also reaches
                // onAnimationEnd, so a cancelled run still records the target state.
                isExpanded = isGrowing;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // play().with() starts all three animators together. Only the ValueAnimator is given the
        // duration and interpolator explicitly; the other two keep their own default timing.
        animationSet.play(valueAnimator).with(translateAnimation).with(alphaAnimator);
        animationSet.start();
    }

    /**
     * Applies the rotation for the current isExpanded at once, and replaces any indicator found
     * through the styled id.
     */
    public void setExpandIndicator(View expandIndicatorView) {
        this.expandIndicatorView = expandIndicatorView;

        updateExpandIndicatorRotation();
    }

    private void updateExpandIndicatorRotation() {
        if (null != expandIndicatorView) {
            float rotation = !isExpanded ? collapsedRotation : expandedRotation;

            expandIndicatorView.setRotation(rotation);
            expandIndicatorView.requestLayout();
        }
    }

    private View getExpandIndicator() {
        // Reached only from the pre-draw listener, which is registered only when the styled id is
        // nonzero.
        return findViewById(expandIndicatorId);
    }

    public void setAnimationUpdateListener(AnimationUpdateListener animationUpdateListener) {
        this.animationUpdateListener = animationUpdateListener;
    }

    /**
     * Receives the completion fraction on each animation frame: 0 to 1 while expanding, 1 to 0
     * while collapsing.
     */
    public interface AnimationUpdateListener {
        void onAnimationUpdate(float animationCompletionFraction);
    }
}
