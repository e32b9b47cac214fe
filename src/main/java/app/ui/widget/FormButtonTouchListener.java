package app.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.utils.FormButton;

/**
 * Pressed-state feedback of a FormButton: while a finger is down the divider takes the selected
 * height, and it goes back to the normal height when the touch ends. The event is not consumed,
 * so the click still fires.
 */
public final class FormButtonTouchListener implements View.OnTouchListener {
    public final FormButton formButton;

    public FormButtonTouchListener(FormButton formButton) {
        this.formButton = formButton;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                formButton.divisor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, formButton.selectedDividerHeight));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                formButton.divisor.setLayoutParams(formButton.dividerLayout);
                break;
        }
        return false;
    }
}
