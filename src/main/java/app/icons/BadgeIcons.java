package app.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Menu icons that carry a count badge, such as the number of active filters.
 */
public final class BadgeIcons {

    private BadgeIcons() {
    }

    public static Drawable withCount(Context context, int count) {
        return new MenuIcons.FilterDrawable(context, true, String.valueOf(count));
    }
}
