/*
 * Lists vehicle transfer records in a RecyclerView, showing for each the vehicle name, the code
 * and the formatted registration and expiry dates. Callers set the transferencias list directly,
 * and each row's holder is created with this adapter.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

import java.util.List;

public final class TransferenciaAdapter extends RecyclerView.Adapter
{
    public final Context context;
    public List<WsTransferenciaDTO> transferencias;

    public TransferenciaAdapter(BaseActivity context)
    {
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no rows are bound before data is assigned.
        return transferencias != null ? transferencias.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        TransferHolder itemHolder = (TransferHolder) holder;
        TextView vehicleView = itemHolder.vehicleView;
        TextView codeView = itemHolder.codeView;
        TextView registerDateView = itemHolder.registerDateView;
        TextView expiryView = itemHolder.expiryView;

        // The bound record is stored on the holder and read back by the lines below.
        itemHolder.transfer = transferencias.get(position);

        // Every bind queries the vehicle table by the transfer's idVeiculo. When no vehicle
        // matches, the generic veiculo string is shown instead of a name.
        VeiculoDao vehicleDao = new VeiculoDao(context);
        VeiculoDTO vehicle = (VeiculoDTO) vehicleDao.findById(itemHolder.transfer.idVeiculo);

        if (vehicle != null)
            vehicleView.setText(vehicle.getNomeExibicao());
        else
            vehicleView.setText(R.string.veiculo);

        codeView.setText(itemHolder.transfer.codigo);
        // Both dates pass through AppUtils.formatDate with this adapter's context, so they follow
        // the same format.
        registerDateView.setText(AppUtils.formatDate(context, itemHolder.transfer.getData()));
        expiryView.setText(AppUtils.formatDate(context, itemHolder.transfer.getDataExpiracao()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewgroup, int i)
    {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.listagem_transferencia_item, viewgroup, false);
        return new TransferHolder(this, view);
    }
}
