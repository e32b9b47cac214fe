package app.ui.widget;

import android.view.View;

import br.com.ixdavel.ctncar.utils.SpeedDialFab;

/**
 * Clicks of a SpeedDialFab. Kind 0 is the dimmed overlay: it collapses the menu when
 * closedOnTouchOutside is on. Kind 1 is the main button: it collapses an expanded menu and
 * otherwise expands it, the reverse of SpeedDialFab.collapse (overlay fades in, the icon turns
 * 45 degrees and the items rise 12dp while fading in, the one nearest the button first).
 */
public final class SpeedDialClickListener implements View.OnClickListener {
    public final SpeedDialFab fab;
    public final int kind;

    public SpeedDialClickListener(SpeedDialFab fab, int kind) {
        this.fab = fab;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                if (fab.closedOnTouchOutside) {
                    fab.collapse(true);
                }
                return;
            default:
                if (fab.expanded) {
                    fab.collapse(true);
                    return;
                }
                fab.expanded = true;
                fab.overlay.setVisibility(View.VISIBLE);
                fab.overlay.animate().alpha(1f).setDuration(220).start();
                fab.mainFab.animate().rotation(45f).setDuration(220).start();
                int translation = fab.dpToPx(12);
                int size = fab.actionItems.size();
                for (int i = 0; i < size; i++) {
                    View item = fab.actionItems.get(i);
                    item.setVisibility(View.VISIBLE);
                    item.setAlpha(0f);
                    item.setTranslationY(translation);
                    item.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setDuration(220)
                            .setStartDelay((size - 1 - i) * 40L)
                            .start();
                }
        }
    }
}
