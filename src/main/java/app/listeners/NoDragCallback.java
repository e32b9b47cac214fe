/*
 * Stops the user from dragging the app bar by refusing every drag request.
 */
package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

public final class NoDragCallback extends AppBarLayout.Behavior.DragCallback {

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
