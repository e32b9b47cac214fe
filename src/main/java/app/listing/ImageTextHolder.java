/*
 * Groups an icon, a title and a subtitle text view for one row; callers assign every field.
 */
package app.listing;

import android.widget.ImageView;

import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class ImageTextHolder
{
    public ImageView icon;
    public RobotoTextView title;
    public RobotoTextView subtitle;

    public ImageTextHolder()
    {
    }
}
