/*
 * ViewPager that, when its height is not fixed, sizes itself to the tallest attached page. It also
 * keeps a data-set observer registered on whichever adapter it currently holds.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.widget.PagerDataObserver;

public class WrapContentViewPager extends ViewPager {
    private PagerAdapter mObservedAdapter;
    private DataSetObserver mObserver;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // Verifica se a altura não foi fixada (não especificada ou wrap_content)
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // This first super call lets ViewPager populate its page children so they can be
            // measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int largerHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View currentView = getChildAt(i);
                // Each page is measured with an unspecified height so it reports its natural
                // height. Pages of 120 and 300 px give largerHeight 300, and no children gives 0.
                currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int currentViewHeight = currentView.getMeasuredHeight();

                if (currentViewHeight > largerHeight) {
                    largerHeight = currentViewHeight;
                }
            }

            // The tallest height becomes an exact spec for the final measure pass.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(largerHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter aAdapter) {
        super.setAdapter(aAdapter);

        // The old adapter is unregistered before the new one is registered, so at most one adapter
        // holds this pager's observer. Passing null only detaches it.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
            mObservedAdapter = null;
            mObserver = null;
        }

        if (aAdapter != null) {
            DataSetObserver observer = new PagerDataObserver(4, this);
            aAdapter.registerDataSetObserver(observer);
            mObservedAdapter = aAdapter;
            mObserver = observer;
        }
    }
}
