/*
 * Row holder for a list of places that shows an icon, a name and an address. The type given at
 * construction picks the click handler code. In bindItem it also picks which part of the adapter's
 * WsEmpresaPlace entry is shown: type 0 uses the company with its flag icon from the local
 * database, and any other type uses the map place.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import app.ui.listeners.ClickHandler;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

public final class PlaceHolder extends AbstractItemHolder {
    public final ImageView icon;
    public final EmpresaPlaceAdapter owner;
    public final RobotoTextView nameView;
    public final RobotoTextView addressView;
    public final int type;

    public PlaceHolder(EmpresaPlaceAdapter empresaPlaceAdapter, View view, int i) {
        super(view);
        this.type = i;
        this.owner = empresaPlaceAdapter;
        this.icon = (ImageView) view.findViewById(R.id.iv_modulo);
        this.nameView = (RobotoTextView) view.findViewById(R.id.tv_nome);
        this.addressView = (RobotoTextView) view.findViewById(R.id.tv_endereco);
        // Type 1 gets ClickHandler code 15; every other type, including 0, gets code 14.
        switch (i) {
            case 1:
                this.itemView.setOnClickListener(new ClickHandler(this, 15));
                break;
            default:
                this.itemView.setOnClickListener(new ClickHandler(this, 14));
                break;
        }
    }

    @Override // app.listing.AbstractItemHolder
    public final void bindItem(int i) {
        switch (this.type) {
            case 0:
                EmpresaPlaceAdapter empresaPlaceAdapter = this.owner;
                WsEmpresaDTO wsEmpresaDTO = ((WsEmpresaPlace) empresaPlaceAdapter.places.get(i)).empresa;
                // A new repository is built on each bind to look up the flag by the company's
                // idBandeira; that flag's idIcone becomes the row icon.
                BandeiraDTO bandeira = new BandeiraRepository(empresaPlaceAdapter.context, 1).getBandeira(wsEmpresaDTO.idBandeira);
                this.icon.setImageResource(bandeira.idIcone);
                this.nameView.setText(wsEmpresaDTO.nome);
                this.addressView.setText(wsEmpresaDTO.enderecoFormatado);
                return;
            default:
                // Any type other than 0 reads the entry's place field, taking the icon and the
                // address from its getters.
                WsGooglePlace wsGooglePlace = ((WsEmpresaPlace) this.owner.places.get(i)).place;
                this.icon.setImageResource(wsGooglePlace.getIcone());
                this.nameView.setText(wsGooglePlace.nome);
                this.addressView.setText(wsGooglePlace.getEndereco());
                return;
        }
    }
}
