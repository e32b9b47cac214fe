/*
 * Returns the shared intro page layout, inflated against the container for its layout params but
 * not attached; the ViewPager adds it, as it does for the other update-intro pages.
 */
package t;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ixdavel.ctncar.R;

/** A page of IntroducaoAtualizacaoActivity. */
public final class IntroAtualizacaoFragmentTwo extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.introducao_pagina, container, false);
    }
}
