/*
 * Binds one badge-achievement row of the history list. The constructor sets the ball image once.
 * bind first decides whether the end image shows, based on the position and the first item. It
 * then fills the badge icon, the badge description and the formatted end date from the
 * CategoryRecord at that position in the adapter's items.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.Badge;

public final class ConquestViewHolder extends ItemViewHolder
{
    public final ImageView endImage, badgeImage;
    public final RobotoTextView badgeText, dateText;
    public final HistoryAdapter adapter;

    public ConquestViewHolder (HistoryAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        endImage = itemView.findViewById(R.id.IV_RuaFim);
        ImageView ballImage = itemView.findViewById(R.id.IV_Bola);

        // These images are set once here and never changed in bind, so every row of this kind
        // shows the same ball.
        ballImage.setBackgroundResource(R.drawable.bola_default);
        ballImage.setImageResource(R.drawable.ic_conquista_branco);

        badgeImage = itemView.findViewById(R.id.IV_Badge);
        badgeText = itemView.findViewById(R.id.TV_TextoBadge);
        dateText = itemView.findViewById(R.id.TV_Data);
    }

    @Override public void bind (int position)
    {
        HistoryAdapter a = adapter;
        ImageView er = endImage;

        // The end image is hidden on the first row. On the second row it is hidden only when item
        // 0 is an income-type record. From position 2 onward it always shows.
        if (position == 0)
        {
            er.setVisibility(View.GONE);
        }
        else if (position == 1)
        {
            // Requires item 0 to be a CategoryRecord, or this cast throws.
            CategoryRecord prevRecord = (CategoryRecord) a.items.get(0);
            if (prevRecord.isIncomeType())
            {
                er.setVisibility(View.GONE);
            }
            else
            {
                er.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Every branch sets the visibility explicitly because recycled holders would otherwise
            // keep the previous row's state.
            er.setVisibility(View.VISIBLE);
        }

        CategoryRecord record = (CategoryRecord) a.items.get(position);

        Badge badge = record.badge;
        badgeImage.setImageResource(badge.unlockedIcon);

        // The description is built with the adapter's context, so its text comes from that
        // context's resources.
        String description = badge.buildDescription(a.context);
        badgeText.setText(description);

        String dateString = HistoryAdapter.formatDate(a, record.endDate);
        dateText.setText(dateString);
    }
}
