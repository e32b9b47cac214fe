/*
 * Runs a four-page introduction with a pager, page indicator and per-page background colors, and
 * in init also starts an IntroAtualizacaoTask with argument 1. Unlike IntroducaoActivity, it
 * builds new fragments for each activity instance, passes 1 to the pager adapter instead of 0,
 * wires only a single next button, and has no exception handling in setupUi, so a failure there
 * propagates to the caller. It has no method that writes preferences or opens another screen.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.pm.ActivityInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import a0.BackgroundColorAnimator;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;

import d3.IntroAtualizacaoTask;

import f3.IntroAtualizacaoClickListener;

import o.IntroPagerAdapter;
import o.IntroAtualizacaoPageChangeListener;

import t.IntroAtualizacaoFragmentOne;
import t.IntroAtualizacaoFragmentTwo;
import t.IntroAtualizacaoFragmentThree;
import t.IntroAtualizacaoFragmentFour;

import app.util3.AppUtils;

import app.ui.widget.UiUtils;

public class IntroducaoAtualizacaoActivity extends BaseActivity {

	public BackgroundColorAnimator backgroundAnimator;
	public final Fragment[] fragments;
	public ViewPager viewPager;
	public ImageButton nextButton;

	public IntroducaoAtualizacaoActivity() {
		// Four fresh fragments per instance, one per background color and status bar color defined
		// in setupUi.
		this.fragments = new Fragment[] { new IntroAtualizacaoFragmentOne(),
				new IntroAtualizacaoFragmentTwo(), new IntroAtualizacaoFragmentThree(),
				new IntroAtualizacaoFragmentFour()};
	}

	@Override
	public final void refreshData() {
		// Nothing here (used by the parent)
	}

	@Override
	public final void init() {
		// layoutId, toolbarEnabled and screenName are inherited fields; init sets them before
		// starting the task.
		layoutId = R.layout.introducao_atualizacao_ativity;
		toolbarEnabled = false;
		screenName = "Introducao Atualizacao";

		// Phones are locked to sensor portrait; tablets keep their default orientation.
		if(!AppUtils.isTablet(this)) {
			// Bloqueia a tela
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// Roda a Task
        new IntroAtualizacaoTask(this, 1).execute();
	}

	/**
	 * No try/catch here: a missing view or resource throws out of setupUi.
	 */
	@Override
	public final void setupUi() {
		// Encontra o layout de fundo
		RelativeLayout RL_IntroFundo = findViewById(R.id.RL_IntroFundo);

		// Cria o adapter
		IntroPagerAdapter adapter = new IntroPagerAdapter(this, getSupportFragmentManager(),
                1);

		// Encontra o ViewPager e define o adapter
		viewPager = findViewById(R.id.pager);
		viewPager.setAdapter(adapter);

		// Encontra o indicador e define o item
		CirclePageIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new IntroAtualizacaoPageChangeListener(this));

		// Define as cores do fundo
		int[] colors = {
				getResources().getColor(R.color.intro_atualizacao_fundo_1),
				getResources().getColor(R.color.intro_atualizacao_fundo_2),
				getResources().getColor(R.color.intro_atualizacao_fundo_3),
				getResources().getColor(R.color.intro_atualizacao_fundo_4) };

		// Inicia o componente de mudança de cores no fundo
		backgroundAnimator = new BackgroundColorAnimator(colors);
		backgroundAnimator.attachTo(RL_IntroFundo);

		// Status bar colors are the page colors darkened index by index, so this array must stay
		// the same length as colors.
		int[] statusBarColors = {
                UiUtils.darkenColor(colors[0], false),
                UiUtils.darkenColor(colors[1], false),
                UiUtils.darkenColor(colors[2], false),
                UiUtils.darkenColor(colors[3], false) };
		backgroundAnimator.setStatusBarColors(getWindow(), statusBarColors);

		// Encontra o botão
		nextButton = findViewById(R.id.IV_Proxima);
		// Only the next button is wired, with the value 11 passed to
		// IntroAtualizacaoClickListener.
		nextButton.setOnClickListener(
                new IntroAtualizacaoClickListener(
                        this,
                        11
                )
        );
	}
}
