/*
 * Draws one small view per ViewPager page in a centered horizontal row and animates the indicator
 * of the selected page. setViewPager rebuilds the row from the adapter count, registers this view
 * as a page-change listener and selects the pager's current item. onPageSelected then swaps
 * background and animation between the previously selected child and the new one. Two Animator
 * instances serve every indicator, each retargeted to one view at a time. Size, spacing, animators
 * and drawables come from XML attributes, with 5dp and resource defaults.
 */
package br.com.ixdavel.ctncar.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;



import app.ui.widget.ReverseInterpolator;

/**
 * Circle Page Indicator
 */
public class CirclePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * -1 marks unset; the constructor replaces any negative value with 5dp converted to pixels.
     */
    public int itemWidth = -1;
    public int itemHeight = -1;
    public int spacing = -1;

    public int selectedAnimatorRes = R.animator.page_indicator;
    /**
     * One instance is shared by all indicators, so it can only animate one view at a time.
     */
    public final Animator selectedAnimator;

    public int unselectedAnimatorRes = 0;
    public final Animator unselectedAnimator;

    public int selectedDrawable = R.drawable.page_indicator_bola_branca;
    public int unselectedDrawable = R.drawable.page_indicator_bola_branca;

    public int currentPage = 0;
    public ViewPager pager = null;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.CirclePageIndicator);

            // Indices follow the attribute order in R.styleable.CirclePageIndicator. -1 keeps
            // the 5dp default below.
            itemWidth = (int) ta.getDimensionPixelSize(6, -1);

            itemHeight = (int) ta.getDimensionPixelSize(4, -1);

            spacing = (int) ta.getDimensionPixelSize(5, -1);

            selectedAnimatorRes = ta.getResourceId(0,
                    R.animator.page_indicator);

            unselectedAnimatorRes = ta.getResourceId(1, 0);

            // Both drawables first take attribute 2; attribute 3 then overrides only the
            // unselected one and falls back to the selected drawable.
            unselectedDrawable = selectedDrawable = ta.getResourceId(2,
                    R.drawable.page_indicator_bola_branca);
            unselectedDrawable = ta.getResourceId(3,
                    selectedDrawable);

            ta.recycle();
        }

        // Example: at density 2.0, 5 * 2.0 + 0.5 = 10.5, truncated to 10 px; adding 0.5 rounds to
        // the nearest pixel.
        itemWidth = (itemWidth < 0) ? (int) (5 * getResources().getDisplayMetrics().density + 0.5f) : itemWidth;
        itemHeight = (itemHeight < 0) ? (int) (5 * getResources().getDisplayMetrics().density + 0.5f) : itemHeight;
        spacing = (spacing < 0) ? (int) (5 * getResources().getDisplayMetrics().density + 0.5f) : spacing;

        selectedAnimatorRes = (selectedAnimatorRes != 0) ? selectedAnimatorRes : R.animator.page_indicator;
        selectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorRes);

        // if unselectedAnimatorRes = 0, default use the reverse of selectedAnimator
        if (unselectedAnimatorRes == 0) {
            // A separate instance is loaded so that setting the reversed interpolator does not
            // change selectedAnimator.
            unselectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorRes);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorRes);
        }

        selectedDrawable = (selectedDrawable != 0) ? selectedDrawable : R.drawable.page_indicator_bola_branca;
        unselectedDrawable = (unselectedDrawable != 0) ? unselectedDrawable : selectedDrawable;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // pager must be set before this runs; a missing or empty adapter leaves the row untouched.
        if ((pager.getAdapter() == null) || (pager.getAdapter().getCount() <= 0)){
            return;
        }
        // end() jumps a running animation to its final values before the animator is retargeted.
        if (unselectedAnimator.isRunning()){
            unselectedAnimator.end();
        }
        if (selectedAnimator.isRunning()){
            selectedAnimator.end();
        }

        // currentPage still holds the previous selection here; when position equals currentPage,
        // the same child is restyled unselected and then selected.
        View currentIndicator = getChildAt(currentPage);
        currentIndicator.setBackgroundResource(unselectedDrawable);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();

        View selectedIndicator = getChildAt(position);
        selectedIndicator.setBackgroundResource(selectedDrawable);
        selectedAnimator.setTarget(selectedIndicator);
        selectedAnimator.start();

        // Kept so the next selection knows which child to restyle as unselected.
        currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Set Circle Indicator into  <code>ViewPager</code>
     *
     * @param viewPager the ViewPager instance.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Reset to 0 to match the first indicator, which is created with the selected drawable.
        currentPage = 0;
        removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();

        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 0) {
                addIndicator(selectedDrawable, selectedAnimator);
                for (int i = 1; i < count; i++) {
                    addIndicator(unselectedDrawable, unselectedAnimator);
                }
            }
        }

        // Removing first keeps this listener registered only once when setViewPager is called
        // again.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // Syncs the row with a pager already on another page; with current item 2, child 0 is
        // restyled unselected and child 2 selected.
        onPageSelected(pager.getCurrentItem());
    }

    /**
     * @deprecated Use ViewPager.addOnPageChangeListener
     * {@link ViewPager#addOnPageChangeListener(ViewPager.OnPageChangeListener)}
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pager == null) {
            throw new NullPointerException(
                    "can not find Viewpager , setViewPager first");
        }
        pager.removeOnPageChangeListener(listener);
        pager.addOnPageChangeListener(listener);
    }

    public final void addIndicator(int backgroundDrawableId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
        }

        // Each child is a bare View of itemWidth by itemHeight with spacing on both sides, so
        // neighbouring dots sit 2 * spacing apart.
        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        addView(Indicator, itemWidth, itemHeight);

        LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = spacing;
        lp.rightMargin = spacing;
        Indicator.setLayoutParams(lp);

        // The shared animator is retargeted each time, so only the most recently added indicator
        // ends up running it.
        animator.setTarget(Indicator);
        animator.start();
    }
}
