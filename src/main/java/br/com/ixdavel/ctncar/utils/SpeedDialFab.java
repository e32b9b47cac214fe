/*
 * Expandable floating action button that turns the floating action buttons declared inside it in
 * XML into a labelled column of actions above a main button. The constructor only reads the icon,
 * the colors and the overlay color. onFinishInflate then removes the declared children and
 * rebuilds the tree as a full-size dimming overlay plus a bottom-end vertical column holding one
 * row per action, with the main button last. Taps on the overlay and the main button go to
 * SpeedDialClickListener, and collapse reverses the expanded state by fading the overlay,
 * resetting the main button's rotation and hiding every action row.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.ui.widget.SpeedDialClickListener;
import br.com.ixdavel.ctncar.R;

/**
 * SpeedDial FAB - Botão flutuante expansível
 */
public class SpeedDialFab extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    public final Drawable mainIcon;
    public final ColorStateList mainBackgroundTint;
    public final ColorStateList mainIconTint;
    public final int overlayColor;
    public FloatingActionButton mainFab;
    public View overlay;
    public LinearLayout actionsLayout;
    public boolean expanded = false;
    public final ArrayList<View> actionItems = new ArrayList<>();
    public boolean closedOnTouchOutside = true;

    public SpeedDialFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 3 follow the SpeedDialFab styleable order. A missing icon leaves mainIcon
        // null, and the colors fall back to the speed_dial_fab_fundo color, white, and a
        // translucent ARGB black.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpeedDialFab);

        // FAB principal - ícone
        mainIcon = ta.getDrawable(3);

        // Cores do FAB principal
        int backgroundColor = ta.getColor(1, context.getColor(R.color.speed_dial_fab_fundo));
        mainBackgroundTint = ColorStateList.valueOf(backgroundColor);
        int iconColor = ta.getColor(2, Color.WHITE);
        mainIconTint = ColorStateList.valueOf(iconColor);
        // Cor do overlay
        overlayColor = ta.getColor(0, 0x99000000);

        ta.recycle();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Coleta as views filhas do layout
        ArrayList<View> childViews = new ArrayList<>();
        // Children are copied out before removeAllViews because each action button must lose its
        // parent before it can be added to a new row. Any child that is not a FloatingActionButton
        // is dropped.
        for (int i = 0; i < getChildCount(); i++) {
            childViews.add(getChildAt(i));
        }

        // Limpa o layout
        removeAllViews();

        // Permite que os FABs desenhem fora dos limites
        setClipChildren(false);
        setClipToPadding(false);

        // Overlay para escurecer a tela quando expandido
        overlay = new View(getContext());
        overlay.setBackgroundColor(overlayColor);
        overlay.setAlpha(0f);
        overlay.setVisibility(GONE);
        overlay.setOnClickListener(new SpeedDialClickListener(this, 0));
        LayoutParams overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Compensa o padding para o overlay ficar full-screen
        overlayParams.leftMargin = -getPaddingLeft();
        overlayParams.topMargin = -getPaddingTop();
        overlayParams.rightMargin = -getPaddingRight();
        overlayParams.bottomMargin = -getPaddingBottom();
        addView(overlay, overlayParams);

        // Container para ações
        actionsLayout = new LinearLayout(getContext());
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        actionsLayout.setGravity(Gravity.END);
        actionsLayout.setClipChildren(false);
        actionsLayout.setClipToPadding(false);
        LayoutParams actionsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        addView(actionsLayout, actionsParams);

        // Espaçamentos
        int spacingBetweenFabs = dpToPx(12);
        int labelMarginEnd = dpToPx(12);
        int labelPaddingHorizontal = dpToPx(12);
        int labelPaddingVertical = dpToPx(6);

        // Adiciona os FABs de ação
        for (int i = 0; i < childViews.size(); i++) {
            View child = childViews.get(i);

            if (child instanceof FloatingActionButton) {
                FloatingActionButton fab = (FloatingActionButton) child;
                CharSequence description = fab.getContentDescription();

                // Container horizontal para label + botão
                LinearLayout actionContainer = new LinearLayout(getContext());
                actionContainer.setOrientation(LinearLayout.HORIZONTAL);
                actionContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                actionContainer.setClipChildren(false);
                actionContainer.setClipToPadding(false);
                // Rows start INVISIBLE rather than GONE, so they keep their space, and the
                // column's height and the main button's position stay fixed when rows appear.
                actionContainer.setVisibility(View.INVISIBLE);
                actionContainer.setAlpha(0f);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = Gravity.END;
                containerParams.bottomMargin = spacingBetweenFabs;
                actionContainer.setLayoutParams(containerParams);

                // Label com a descrição do FAB
                if (description != null && description.length() > 0) {
                    TextView label = new TextView(getContext());
                    label.setText(description);
                    label.setTextColor(Color.WHITE);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    label.setBackgroundResource(R.drawable.speed_dial_label_fundo);
                    label.setPadding(labelPaddingHorizontal, labelPaddingVertical, labelPaddingHorizontal, labelPaddingVertical);
                    label.setOnClickListener(v -> fab.performClick());

                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    labelParams.rightMargin = labelMarginEnd;
                    labelParams.gravity = Gravity.CENTER_VERTICAL;
                    label.setLayoutParams(labelParams);

                    actionContainer.addView(label);
                }

                // FAB de ação
                LinearLayout.LayoutParams fabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fabParams.gravity = Gravity.CENTER_VERTICAL;
                fab.setLayoutParams(fabParams);
                actionContainer.addView(fab);

                actionsLayout.addView(actionContainer);
                actionItems.add(actionContainer);
            }
        }

        // FAB principal
        mainFab = new FloatingActionButton(getContext(), null);
        if (mainIcon != null) {
            mainFab.setImageDrawable(mainIcon);
        }
        mainFab.setBackgroundTintList(mainBackgroundTint);
        mainFab.setImageTintList(mainIconTint);
        mainFab.setOnClickListener(new SpeedDialClickListener(this, 1));
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainParams.gravity = Gravity.END;
        actionsLayout.addView(mainFab, mainParams);
    }

    public final void collapse(boolean animate) {
        // Returning early when already collapsed makes repeated calls harmless and avoids
        // restarting the fade animations.
        if (!expanded) return;
        expanded = false;

        // Anima o overlay
        if (animate) {
            overlay.animate()
                    .alpha(0f)
                    .setDuration(220)
                    .withEndAction(() -> overlay.setVisibility(GONE))
                    .start();

            // Volta o ícone principal para a posição original
            mainFab.animate()
                    .rotation(0f)
                    .setDuration(220)
                    .start();
        } else {
            overlay.setAlpha(0f);
            overlay.setVisibility(GONE);
            mainFab.setRotation(0f);
        }

        // Each row slides down 12 dp while fading. The end action puts the translation back to 0
        // so the row rests in place for its next appearance.
        int translation = dpToPx(12);
        for (int i = 0; i < actionItems.size(); i++) {
            View item = actionItems.get(i);
            if (animate) {
                item.animate()
                        .alpha(0f)
                        .translationY(translation)
                        .setDuration(220)
                        .setStartDelay((actionItems.size() - 1 - i) * 40L)
                        .withEndAction(() -> {
                            item.setVisibility(INVISIBLE);
                            item.setTranslationY(0f);
                        })
                        .start();
            } else {
                item.setVisibility(INVISIBLE);
                item.setAlpha(0f);
                item.setTranslationY(0f);
            }
        }
    }

    public void setClosedOnTouchOutside(boolean enabled) {
        closedOnTouchOutside = enabled;
    }

    public FloatingActionButton getMainFab() {
        return mainFab;
    }

    public final int dpToPx(int dp) {
        // Scales by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel. For example, 12 dp at density 2.75 gives 33 + 0.5, which truncates to 33.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
