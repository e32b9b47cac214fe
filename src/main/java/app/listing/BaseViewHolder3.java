/*
 * Abstract RecyclerView holder base that adds nothing beyond storing the row view.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder3 extends RecyclerView.ViewHolder {
    public BaseViewHolder3(View view) {
        super(view);
    }
}
