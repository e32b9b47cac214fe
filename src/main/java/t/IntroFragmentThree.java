package t;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.ixdavel.ctncar.R;

/** A page of IntroducaoActivity; the activity keeps one instance in the static field. */
public final class IntroFragmentThree extends Fragment {
    public static IntroFragmentThree instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.introducao_pagina, container, false);
    }
}
