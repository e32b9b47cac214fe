/*
 * Shows a static page by inflating criar_conta_item3_fragment without attaching it to the
 * container, with no state or logic of its own.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ixdavel.ctncar.R;

public class CriarContaItem3Fragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.criar_conta_item3_fragment, container, false);
    }
}
