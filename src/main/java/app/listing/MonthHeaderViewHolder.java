/*
 * Month separator row for HistoryAdapter. bind takes the record at the position from the adapter's
 * items and shows its end date as a capitalised month and year. It also decides whether the street
 * icon is shown, looking at the first record when bound at position 1. The whole row is clickable
 * through a ClickHandler built around this holder.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import app.ui.listeners.ClickHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MonthHeaderViewHolder extends ItemViewHolder {
    public final HistoryAdapter adapter;
    public final ImageView streetIcon;
    public final RobotoTextView dateText;
    public final SimpleDateFormat monthFormat;

    public MonthHeaderViewHolder(HistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ClickHandler listener = new ClickHandler(this, 17);
        this.streetIcon = (ImageView) view.findViewById(R.id.IV_Rua);
        this.dateText = (RobotoTextView) view.findViewById(R.id.TV_Data);
        this.itemView.setOnClickListener(listener);
        this.monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }

    @Override
    public final void bind(int position) {
        HistoryAdapter adapter = this.adapter;
        CategoryRecord categoryRecord = (CategoryRecord) adapter.items.get(position);
        ImageView imageView = this.streetIcon;
        // The icon is hidden at position 0, and at position 1 only when the record at 0 is an
        // income type; it is visible everywhere else.
        if (position == 0) {
            imageView.setVisibility(8);
        } else if (position == 1) {
            if (((CategoryRecord) adapter.items.get(0)).isIncomeType()) {
                imageView.setVisibility(8);
            } else {
                imageView.setVisibility(0);
            }
        } else {
            imageView.setVisibility(0);
        }
        String formattedDate = this.monthFormat.format(categoryRecord.endDate);
        // SimpleDateFormat gives month names in the default locale, which may be lower case, so
        // only the first character is raised.
        String capitalizedDate = formattedDate.substring(0, 1).toUpperCase() + formattedDate.substring(1);
        this.dateText.setText(capitalizedDate);
    }
}
