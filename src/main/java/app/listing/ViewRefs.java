/*
 * Mutable pair of a layout and an icon view, both null until assigned.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ViewRefs {
    public LinearLayout layout;
    public ImageView icon;
}
