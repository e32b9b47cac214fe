/*
 * Inflates the static second-page layout of the account creation screens; there is no logic here
 * besides inflation.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ixdavel.ctncar.R;

public class CreateAccountItem2Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.criar_conta_item2_fragment, container, false);
    }
}
