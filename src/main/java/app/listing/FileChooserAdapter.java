/*
 * Feeds a file chooser ListView from a list of SortableItem entries. Each row shows an icon and
 * the entry name; entries not marked selected also show a readable size taken from the item's id
 * field. Rows are recycled through an ImageTextHolder stored in the view tag, so findViewById runs
 * only when a new row is inflated.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.FileChooserActivity;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.AppUtils;
import app.util3.SortableItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class FileChooserAdapter extends BaseAdapter {
    public final FileChooserActivity activity;
    public final ArrayList items;

    public FileChooserAdapter(FileChooserActivity fileChooserActivity, ArrayList array) {
        this.activity = fileChooserActivity;
        this.items = array;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int id) {
        return (SortableItem) this.items.get(id);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ImageTextHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its child
        // views are cached in a holder on the tag.
        if (view == null) {
            view = ((LayoutInflater) this.activity.getSystemService("layout_inflater"))
                    .inflate(R.layout.file_chooser_item, (ViewGroup) null);
            holder = new ImageTextHolder();
            holder.icon = ((ImageView) view.findViewById(R.id.iv_icon));
            holder.title = ((RobotoTextView) view.findViewById(R.id.tv_nome));
            holder.subtitle = ((RobotoTextView) view.findViewById(R.id.tv_tamanho));
            view.setTag(holder);
        } else {
            holder = (ImageTextHolder) view.getTag();
        }
        SortableItem sortableItem = (SortableItem) this.items.get(position);
        if (sortableItem != null) {
            String displayName = sortableItem.name;
            String tamanho;
            // Selected entries get the folder icon and no size line. GONE also frees the line's
            // space, and the other branch sets it back to VISIBLE because a reused row may arrive
            // with it hidden.
            if (sortableItem.selected) {
                holder.icon.setImageResource(R.drawable.ic_form_pasta);
                holder.subtitle.setVisibility(8);
            } else {
                String fileExtension = AppUtils.getFileExtension(displayName);
                holder.icon.setImageResource(AppUtils.getFileIconRes(fileExtension));
                holder.subtitle.setVisibility(0);
                TextView textView = holder.subtitle;
                long fileSize = sortableItem.id;
                // Zero or negative sizes print a bare "0" with no unit and skip the logarithm,
                // which is undefined for them.
                if (fileSize <= 0) {
                    tamanho = "0";
                } else {
                    String units[] = {"b", "KB", "MB", "GB", "TB"};
                    double size = fileSize;
                    // The unit index is log base 1024 of the size, truncated. 1536 bytes gives
                    // about 1.06, so index 1, KB, and 1536/1024 = 1.5 is shown as "1.50 KB"; 500
                    // bytes gives index 0 and shows "500 b".
                    int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
                    double scaled = size / Math.pow(1024.0, digitGroups);
                    String unit = units[digitGroups];
                    // bytes get at most one decimal, larger units always two
                    tamanho = unit.equalsIgnoreCase("b")
                            ? new DecimalFormat("##0.#").format(scaled) + " " + unit
                            : new DecimalFormat("##0.00").format(scaled) + " " + unit;
                }
                textView.setText(tamanho);
            }
            holder.title.setText(displayName);
        }
        return view;
    }

}
