/*
 * Handles clicks on the fuel-station suggestion screen, choosing the branch by mode. Modes 1 to 4
 * form a location flow. Mode 1 checks the fine-location permission and then the network before
 * opening the address picker, falling back to an explanation dialog or a retry snackbar. Mode 2
 * requests the permission, mode 3 opens the app's system settings page, and mode 4 is the retry
 * action. Mode 0 shows a confirmation dialog, and any other mode builds the brand list for a
 * picker.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PostoCombustivelSugestaoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.BandeiraRepository;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;
import app.util3.SearchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class PostoSugestaoClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 select the cases below; any other value opens the brand picker.
     */
    public final int mode;
    public final PostoCombustivelSugestaoActivity activity;

    public PostoSugestaoClickListener(PostoCombustivelSugestaoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                new ConfirmationDialog(activity.activity, 1).show();
                break;
            case 1:
                // Permission is checked before connectivity, so without the permission the
                // explanation dialog appears even when the device is offline.
                if (ContextCompat.checkSelfPermission(activity.activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.isNetworkAvailable(activity.activity)) {
                        activity.openEnderecoPicker();
                    } else {
                        // The snackbar action is a new listener in mode 4, which skips both checks
                        // and opens the picker directly on retry.
                        AppUtils.showErrorSnackbarAction(activity.activity,
                                activity.activity.getString(R.string.erro_sem_internet),
                                activity.enderecoButton,
                                R.string.ok,
                                new PostoSugestaoClickListener(activity, 4));
                    }
                } else {
                    AbstractDialog dialog = new ConfirmationDialog(activity.activity, 12);
                    dialog.messageRes = R.string.permissao_local_descricao;
                    // Dismissing the dialog hands control to ActivityCallbacks in mode 25, built
                    // with this listener rather than the activity.
                    dialog.dismissListener = new ActivityCallbacks(this, 25);
                    dialog.show();
                }
                break;
            case 2:
                String[] strArr = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                // 0 is the request code that the permission result carries back to the activity.
                ActivityCompat.requestPermissions(activity, strArr, 0);
                break;
            case 3:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            case 4:
                activity.openEnderecoPicker();
                break;
            default:
                activity.trackEvent(activity.screenName, "Bandeira", "Click");
                BandeiraRepository dataProvider = activity.bandeiraRepository;
                ArrayList<BandeiraDTO> bandeiras = dataProvider.getBandeiras();
                // Sorted in place with the repository's holder, cast to MultiComparator, so picker
                // order follows that comparator. The cast fails if holder is another type.
                Collections.sort(bandeiras, (MultiComparator) dataProvider.holder);
                ArrayList<Search> arrayList = new ArrayList<>();
                Iterator<BandeiraDTO> it = bandeiras.iterator();
                while (it.hasNext()) {
                    BandeiraDTO next = it.next();
                    Search search = new Search(next.id, next.nome);
                    search.idIcone = next.idIcone;
                    // Entries with id -1 are shown as not editable.
                    if (next.id == -1) {
                        search.editavel = false;
                    }
                    arrayList.add(search);
                }
                BandeiraRepository dataProvider2 = activity.bandeiraRepository;
                // An extra Outros entry with id -1 and the shield icon is appended after the
                // sorting, so it stays last whatever the comparator does. It passes through the
                // same -1 check as the other entries.
                BandeiraDTO bandeiraDTO = new BandeiraDTO((Context) dataProvider2.context, -1,
                        R.string.outros, R.drawable.ic_form_bandeira_escudo);
                Search search = new Search(bandeiraDTO.id, bandeiraDTO.nome);
                search.idIcone = bandeiraDTO.idIcone;
                if (bandeiraDTO.id == -1) {
                    search.editavel = false;
                }
                arrayList.add(search);
                // The picker receives the sorted brands followed by the Outros entry.
                SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_BANDEIRA, arrayList);
                break;
        }
    }
}
