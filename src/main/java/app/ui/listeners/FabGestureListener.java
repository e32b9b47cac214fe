/*
 * Keeps a floating action button and its label in the same touch state, so pressing either one
 * updates both. Mode 0 treats target as the button and finds its label through the fab_label tag;
 * any other mode treats target as a FabLabel and reaches the button through its button field.
 */
package app.ui.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import br.com.ixdavel.ctncar.R;

import com.github.clans.fab.FloatingActionButton;

public final class FabGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final View target;

    public FabGestureListener(int mode, View target) {
        this.mode = mode;
        this.target = target;
    }
    /**
     * On release, the label is set back to unpressed and the button's j() is called; the base
     * class result is returned, so default gesture handling is unchanged.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        switch (mode) {
            default:
                FabLabel fabLabel = (FabLabel) target;
                fabLabel.onReleased();
                FloatingActionButton floatingActionButton = fabLabel.button;
                if (floatingActionButton != null) {
                    floatingActionButton.j();
                    break;
                }
                break;
            case 0:
                FloatingActionButton floatingActionButton3 = (FloatingActionButton) target;
                FabLabel label2 = (FabLabel) floatingActionButton3.getTag(R.id.fab_label);
                if (label2 != null) {
                    label2.onReleased();
                }
                floatingActionButton3.j();
                break;
        }
        return super.onSingleTapUp(event);
    }
    /**
     * On touch down, the label's pressed state is set and the button's i() is called; a null label
     * or button is skipped.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        switch (mode) {
            case 0:
                FloatingActionButton floatingActionButton = (FloatingActionButton) target;
                FabLabel label = (FabLabel) floatingActionButton.getTag(R.id.fab_label);
                if (label != null) {
                    label.onPressed();
                }
                floatingActionButton.i();
                break;
            default:
                FabLabel fabLabel = (FabLabel) target;
                fabLabel.onPressed();
                FloatingActionButton floatingActionButton2 = fabLabel.button;
                if (floatingActionButton2 != null) {
                    floatingActionButton2.i();
                    break;
                }
                break;
        }
        return super.onDown(event);
    }
}
