/*
 * Grid adapter that shows badge icons for one vehicle, drawing each badge unlocked or locked
 * according to whether that vehicle's stored achievements contain its badgeId. The constructor
 * runs the DAO update once and caches the resulting rows. getView then matches the badge at each
 * position of Badge.BADGES against that cached list and attaches a click listener carrying the
 * position.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import app.util3.Badge;

import java.util.ArrayList;
import java.util.Iterator;

public final class AchievementAdapter extends BaseAdapter {

    public final ArrayList achievements;
    public final Context context;
    public final TabelaDao database;
    public final int vehicleId;

    public AchievementAdapter(Context context, int vehicleId) {
        this.context = context;
        this.vehicleId = vehicleId;
        // atualizarConquistas runs before listWhere, so the list read next reflects whatever that
        // call writes.
        TabelaDao tabelaDao = new TabelaDao(context, 2);
        this.database = tabelaDao;
        tabelaDao.atualizarConquistas(vehicleId);
        this.achievements = tabelaDao.listWhere(vehicleId, "IdVeiculo", null);
    }

    /**
     * The count is fixed at 20 rather than taken from the list, so position indexes Badge.BADGES
     * directly in getView.
     */
    public final int getCount() {
        return 20;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewRefs refs;
        // Only a freshly inflated row does the view lookups; a recycled row reuses the ViewRefs
        // stored in its tag.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.conquista_item, (ViewGroup) null);
            refs = new ViewRefs();
            refs.layout = (LinearLayout) view.findViewById(R.id.LL_Fundo);
            refs.icon = (ImageView) view.findViewById(R.id.IV_Img);
            view.setTag(refs);
        } else {
            refs = (ViewRefs) view.getTag();
        }
        Badge badge = Badge.BADGES[position];
        // Linear scan over the cached rows; the flag stays true once any row's badgeId matches,
        // whatever later rows hold.
        Iterator it = this.achievements.iterator();
        boolean isUnlocked = false;
        while (it.hasNext()) {
            if (((ConquistaDTO) it.next()).badgeId == badge.badgeId) {
                isUnlocked = true;
            }
        }
        if ((position / 4) % 2 == 0) {
            refs.layout.setBackgroundResource(R.color.fundo);
        } else {
            refs.layout.setBackgroundResource(R.color.fundo);
        }
        refs.icon.setImageResource(isUnlocked ? badge.unlockedIcon : badge.lockedIcon);
        refs.icon.setOnClickListener(new BadgeClickListener(this, position));
        return view;
    }
}
