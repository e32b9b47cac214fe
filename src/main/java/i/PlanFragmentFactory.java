/*
 * Builds one slider page per index. createFragment stores the index in the page's arguments
 * bundle, and BenefitPage reads it back when its view is built, then looks up that entry of
 * ProBenefit.benefits. Arguments survive when the framework recreates a fragment, so a recreated
 * page still finds its index.
 */
package i;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util3.ProBenefit;

/** Pages of the PRO screen's feature slider: page N shows the N-th PRO benefit, its icon above its text. */
public final class PlanFragmentFactory {

    public static Fragment createFragment(int page) {
        Fragment fragment = new BenefitPage();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    public static final class BenefitPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An index outside ProBenefit.benefits throws when the view is built, not when the
            // page is created.
            ProBenefit benefit = ProBenefit.benefits[requireArguments().getInt("page")];
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(benefit.textRes);
            view.setCompoundDrawablesWithIntrinsicBounds(0, benefit.iconRes, 0, 0);
            return view;
        }
    }
}
