/*
 * Runs a three-page introduction with a pager, a page indicator and a background that changes
 * color per page, then records that the introduction was seen and opens the next screen. The
 * constructor fills the fragment array from static instances shared across activity instances.
 * setupUi wires the pager, indicator, color animator and three buttons; any exception there jumps
 * straight to finishIntro, so a broken setup skips the introduction instead of leaving a
 * half-built screen.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.pm.ActivityInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import a0.BackgroundColorAnimator;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;
import br.com.ixdavel.ctncar.utils.RobotoButton;

import o.IntroClickListener;
import o.IntroPagerAdapter;
import o.IntroPageChangeListener;

import t.IntroFragmentOne;
import t.IntroFragmentTwo;
import t.IntroFragmentThree;

import app.util3.AppUtils;

import app.ui.widget.UiUtils;

public class IntroducaoActivity extends BaseActivity {

	public static final int DEFAULT_REQUEST = 0;

	public BackgroundColorAnimator backgroundAnimator;
	public final Fragment[] fragments;
	public ViewPager viewPager;
	public ImageButton nextButton;
	public RobotoButton skipButton;
	public RobotoButton readyButton;

	public IntroducaoActivity() {
		// Each static instance is created only when still null, so a later IntroducaoActivity
		// reuses the same three fragment objects rather than building new ones.
		if (IntroFragmentOne.instance == null) {
			IntroFragmentOne.instance = new IntroFragmentOne();
		}
		if (IntroFragmentTwo.instance == null) {
			IntroFragmentTwo.instance = new IntroFragmentTwo();
		}
		if (IntroFragmentThree.instance == null) {
			IntroFragmentThree.instance = new IntroFragmentThree();
		}
		// The three fragments match the three background colors and three status bar colors set up
		// in setupUi, one per index.
		this.fragments = new Fragment[] { IntroFragmentOne.instance,
                IntroFragmentTwo.instance,
                IntroFragmentThree.instance
        };
	}

	/**
	 * Finaliza a introdução
	 */
	public final void finishIntro() {
		// context is the same object as this, held as BaseActivity for the preference calls below.
		BaseActivity context = this;

		// Registra que Exibiu a Introdução
		AppUtils.putPrefBoolean(context, "ExibirNotificacao", true);
		AppUtils.putPrefBoolean(context, "ConcluiuIntroducao", true);
		// All three flags are stored before goToLoginOrStart runs.
		AppUtils.putPrefBoolean(context, "ConcluiuIntroducaoAtualizacao32", true);

		// Abre a tela principal
		AppUtils.goToLoginOrStart(this);
	}
	
	@Override
	public final void refreshData() {
		// Nothing here (used by the parent)
	}

    @Override
	public final void init() {
		// layoutId, toolbarEnabled and screenName are inherited fields, set here for the parent to
		// use.
		layoutId = R.layout.introducao_ativity;
		toolbarEnabled = false;
		screenName = "Introdução";

		// Phones are locked to sensor portrait; tablets keep their default orientation.
		if(!AppUtils.isTablet(this)) {
			// Bloqueia a tela
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	@Override
	public final void setupUi() {
		// Every setup step sits inside this try, so a missing view or resource ends in
		// finishIntro.
		try {
			// Encontra o layout de fundo
			LinearLayout RL_IntroFundo = findViewById(R.id.RL_IntroFundo);

			// Cria o adapter
			IntroPagerAdapter adapter = new IntroPagerAdapter(this, getSupportFragmentManager(),
                    DEFAULT_REQUEST);

			// Encontra o ViewPager e define o adapter
			viewPager = findViewById(R.id.pager);
			viewPager.setAdapter(adapter);

			// Encontra o indicador e define o item
			CirclePageIndicator indicator = findViewById(R.id.indicator);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(new IntroPageChangeListener(this));

			// Define as cores do fundo
			int[] colors = {
					getResources().getColor(R.color.intro_fundo_1),
					getResources().getColor(R.color.intro_fundo_2),
					getResources().getColor(R.color.intro_fundo_3) };

			// Inicia o componente de mudança de cores no fundo
			backgroundAnimator = new BackgroundColorAnimator(colors);
			backgroundAnimator.attachTo(RL_IntroFundo);

			// Each status bar color is the page color at the same index passed to darkenColor, so
			// both arrays must keep the same length and order.
			int[] statusBarColors = {
					UiUtils.darkenColor(colors[0], false),
					UiUtils.darkenColor(colors[1], false),
					UiUtils.darkenColor(colors[2], false) };
			backgroundAnimator.setStatusBarColors(getWindow(), statusBarColors);

			// Encontra os botões
			nextButton = findViewById(R.id.IV_Proxima);
			// One IntroClickListener class serves all three buttons, told apart by the integer: 0
			// for nextButton, 1 for readyButton, 2 for skipButton.
			nextButton.setOnClickListener(new IntroClickListener(this, 0));

			readyButton = findViewById(R.id.btn_pronto);
			readyButton.setOnClickListener(new IntroClickListener(this, 1));

			skipButton = findViewById(R.id.btn_pular);
			skipButton.setOnClickListener(new IntroClickListener(this, 2));
		} catch (Exception e) {
			finishIntro();
		}
	}
}
