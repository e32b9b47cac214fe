/*
 * Routes a click on a reminder row button to the listener held in the history adapter's userPrefs
 * field, passing the holder's item: action 0 views it, 1 deletes it and any other value edits it.
 * ReminderViewHolder3 creates one of these per button.
 */
package app.listing;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final ReminderViewHolder3 owner;

    public ActionClickListener2(final ReminderViewHolder3 owner2, final int action2) {
        action = action2;
        owner = owner2;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case 0:
                // A null userPrefs makes the click do nothing, in every branch.
                if (owner.owner.userPrefs != null) {
                    owner.owner.userPrefs.viewItem(owner.item);
                }
                break;
            case 1:
                if (owner.owner.userPrefs != null) {
                    owner.owner.userPrefs.deleteItem(owner.item);
                }
                break;
            default:
                if (owner.owner.userPrefs != null) {
                    owner.owner.userPrefs.editItem(owner.item);
                }
                break;
        }
    }
}
