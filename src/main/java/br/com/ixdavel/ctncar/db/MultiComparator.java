/*
 * Provides one Comparator whose tipo, fixed at construction, picks both the element type and the
 * ordering. compare casts both arguments to that type, so a list must hold only objects that match
 * the tipo it is sorted with, or the cast throws ClassCastException. The orderings include
 * case-insensitive names, ascending distances, dates with numeric fallbacks, byte-array lengths,
 * string URIs and labels, and natural ordering. Any tipo without its own case, such as 8 or 12,
 * compares TextPair values.
 */
package br.com.ixdavel.ctncar.db;

import app.util3.SplitTag;
import app.util3.TextPair;

import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;


import java.util.Comparator;
import java.util.Date;

public final class MultiComparator implements Comparator {

    public final int tipo;

    public MultiComparator(int tipo) {
        this.tipo = tipo;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.tipo) {
            case 0:
                BandeiraDTO bandeiraDTO1 = (BandeiraDTO) o1;
                BandeiraDTO bandeiraDTO2 = (BandeiraDTO) o2;
                // Both names are lowercased before comparing, so "Shell" and "shell" compare
                // equal; a null nome throws NullPointerException.
                return bandeiraDTO1.nome.toLowerCase().compareTo(bandeiraDTO2.nome.toLowerCase());
            case 1:
                CategoryRecord historyItem = (CategoryRecord) o1;
                CategoryRecord historyItem2 = (CategoryRecord) o2;
                // When both end dates exist, they decide first. Otherwise, or when the dates are
                // equal, totalB ascending decides. On equal totalB, o1 sorts first when only it
                // lacks an end date or has totalB 0, and after o2 when only o2 does.
                Date date1 = historyItem.endDate;
                Date date2 = historyItem2.endDate;
                if (date1 != null && date2 != null) {
                    int comp = date1.compareTo(date2);
                    if (comp != 0) {
                        return comp;
                    }
                }

                if (historyItem.totalB < historyItem2.totalB) {
                    return -1;
                } else if (!(historyItem.totalB > historyItem2.totalB)) {
                    boolean first1 = historyItem.endDate == null || historyItem.totalB == 0;
                    boolean first2 = historyItem2.endDate == null || historyItem2.totalB == 0;
                    if (first1 && !first2) {
                        return -1;
                    }

                    if (first2 && !first1) {
                        return 1;
                    }

                    return 0;
                } else {
                    return 1;
                }
            case 2:
                LembreteDTO lembreteDTO1 = (LembreteDTO) o1;
                LembreteDTO lembreteDTO2 = (LembreteDTO) o2;

                Date date = lembreteDTO1.dataAlerta;
                Date date3 = lembreteDTO2.dataAlerta;
                // Alert dates decide only when both are set and differ. Otherwise valorAlerta
                // ascending decides, so a reminder with 500 sorts before one with 1000 when either
                // one lacks a date.
                if (date != null && date3 != null) {
                    int comp = date.compareTo(date3);
                    if (comp != 0) {
                        return comp;
                    }
                }

                return lembreteDTO1.valorAlerta < lembreteDTO2.valorAlerta ? -1 : (lembreteDTO1.valorAlerta > lembreteDTO2.valorAlerta ? 1 : 0);

            case 3:
                MarcaDTO marcaDTO1 = (MarcaDTO) o1;
                MarcaDTO marcaDTO2 = (MarcaDTO) o2;
                return marcaDTO1.nome.toLowerCase().compareTo(marcaDTO2.nome.toLowerCase());

            case 4:
                PostoCombustivelDTO postoCombustivelDTO1 = (PostoCombustivelDTO) o1;
                PostoCombustivelDTO postoCombustivelDTO2 = (PostoCombustivelDTO) o2;
                // Double.compare puts the nearest station first and gives NaN a fixed place after
                // every number, so the comparator stays consistent.
                return Double.compare(postoCombustivelDTO1.distancia, postoCombustivelDTO2.distancia);
            case 5:
                Search search1 = (Search) o1;
                Search search2 = (Search) o2;
                // Unlike cases 0 and 3, names here compare case-sensitively, so "Zeta" sorts
                // before "alpha".
                return search1.nome.compareTo(search2.nome);
            case 6:
                // Shorter arrays sort first. Subtracting two non-negative lengths cannot overflow
                // an int.
                return ((byte[]) o1).length - ((byte[]) o2).length;
            case 7:
                // Uses o1's natural ordering, so o1 must implement Comparable for o2's type.
                Comparable<Object> comparable = (Comparable<Object>) o1;
                return comparable.compareTo(o2);
            case 9:
                Scope scope1 = (Scope) o1;
                Scope scope2 = (Scope) o2;
                // Scopes are ordered by their URI strings, lexicographically.
                return scope1.getScopeUri().compareTo(scope2.getScopeUri());
            case 10:
                ActivityTransition activityTransition1 = (ActivityTransition) o1;
                ActivityTransition activityTransition2 = (ActivityTransition) o2;
                // A null element fails here with NullPointerException before any getter is called.
                Preconditions.checkNotNull(activityTransition1);
                Preconditions.checkNotNull(activityTransition2);
                // Activity type decides first and transition type breaks ties, so (1,0) sorts
                // before (1,1), which sorts before (2,0).
                if (activityTransition1.getActivityType() == activityTransition2.getActivityType()) {
                    if (activityTransition1.getTransitionType() == activityTransition2.getTransitionType()) {
                        return 0;
                    }
                    if (activityTransition1.getTransitionType() < activityTransition2.getTransitionType()) {
                        return -1;
                    }
                    return 1;
                }
                if (activityTransition1.getActivityType() < activityTransition2.getActivityType()) {
                    return -1;
                }
                return 1;
            case 11:
                WsEmpresaPlace wsEmpresaPlace1 = (WsEmpresaPlace) o1;
                WsEmpresaPlace wsEmpresaPlace2 = (WsEmpresaPlace) o2;
                return Double.compare(wsEmpresaPlace1.distancia, wsEmpresaPlace2.distancia);
            case 13:
                SplitTag splitTag = (SplitTag) o1;
                SplitTag splitTag2 = (SplitTag) o2;
                // Labels compare case-sensitively.
                return splitTag.label.compareTo(splitTag2.label);

            default:
                // This branch covers every tipo not listed above, including negative values.
                TextPair textPair1 = (TextPair) o1;
                TextPair textPair2 = (TextPair) o2;
                return textPair1.value.compareTo(textPair2.value);
        }
    }
}
