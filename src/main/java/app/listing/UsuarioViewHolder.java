/*
 * Serves two row kinds, fixed by the constructor that built the holder. viewType 1 is a
 * SharedVehicleAdapter period row and viewType 0 a UsuarioAdapter collaborator row. The three
 * Object fields change role by kind: lookup DAOs for shared vehicles, and views plus an
 * OptionsProvider for collaborators. bind casts them back according to viewType. Both branches
 * call the base bind first and then read the item from the adapter stored at construction.
 */
package app.listing;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public final class UsuarioViewHolder extends SelectableItemHolder {
    public final ImageView statusImage;
    public final RobotoTextView nameText;
    public final RobotoTextView detailText;
    public final RobotoTextView vehicleText;
    public final Object dataHolder;
    public final Object dao;
    public final Object cnhLayout;
    /**
     * bind reads items from this stored adapter and not from its adapter parameter.
     */
    public final SelectableListAdapter adapter;
    public final int viewType;

    /**
     * Shared-vehicle row: dataHolder is a VeiculoDao, dao a BandeiraRepository and cnhLayout a
     * ColaboradorDao. These are used for lookups during bind.
     */
    public UsuarioViewHolder(SharedVehicleAdapter parent, View view) {
        super(view);
        viewType = 1;
        adapter = parent;
        dataHolder = new VeiculoDao(parent.activity);
        dao = new BandeiraRepository(parent.activity, 2);
        cnhLayout = new ColaboradorDao(parent.activity);
        statusImage = view.findViewById(R.id.iv_marca);
        nameText = view.findViewById(R.id.tv_periodo);
        detailText = view.findViewById(R.id.tv_nome);
        vehicleText = view.findViewById(R.id.tv_veiculo);
    }

    /**
     * Collaborator row: dataHolder is the licence-expiry text view, cnhLayout its container, and
     * dao an OptionsProvider that names user types.
     */
    public UsuarioViewHolder(UsuarioAdapter parent, View view) {
        super(view);
        viewType = 0;
        adapter = parent;
        statusImage = view.findViewById(R.id.iv_status);
        nameText = view.findViewById(R.id.tv_nome);
        detailText = view.findViewById(R.id.tv_email);
        vehicleText = view.findViewById(R.id.tv_tipo_usuario);
        dataHolder = view.findViewById(R.id.tv_cnh_validade);
        cnhLayout = view.findViewById(R.id.ll_cnh);
        dao = new OptionsProvider(parent.activity, 5);
    }

    @Override
    public final void bind(SelectableListAdapter adapter, int position) {
        // The default branch handles viewType 1, the shared-vehicle row.
        switch (this.viewType) {
            default:
                super.bind(adapter, position);

                SharedVehicleAdapter adapter2 = (SharedVehicleAdapter) this.adapter;
                final VeiculoUsuarioDTO sharedVehicle = (VeiculoUsuarioDTO) adapter2.getItem(position);
                Context context = adapter2.activity;

                // Start text is the formatted date and time of dataInicial joined by a space.
                String inicio = AppUtils.formatDate(context, sharedVehicle.dataInicial) + " " + AppUtils.formatTime(context, sharedVehicle.dataInicial);
                // An open-ended share shows only the labelled start. Otherwise periodo_titulo is
                // filled with the start and end texts in that order.
                if (sharedVehicle.tempoIndeterminado) {
                    nameText.setText(context.getString(R.string.data_inicial) + ": " + inicio);
                } else {
                    String fim = AppUtils.formatDate(context, sharedVehicle.dataFinal) + " " + AppUtils.formatTime(context, sharedVehicle.dataFinal);
                    nameText.setText(String.format(context.getString(R.string.periodo_titulo), inicio, fim));
                }

                // A missing collaborator or vehicle clears its text with setText(null), so a
                // reused row shows no earlier value.
                final ColaboradorDTO colaborador = (ColaboradorDTO) ((ColaboradorDao) cnhLayout).findByPrimaryKey(sharedVehicle.idUsuario);
                if (colaborador != null) {
                    detailText.setText(colaborador.getFullName());
                } else {
                    detailText.setText(null);
                }

                final VeiculoDTO veiculo = ((VeiculoDao) dataHolder).findByPrimaryKey(sharedVehicle.idVeiculo);
                if (veiculo != null) {
                    vehicleText.setText(veiculo.getNomeExibicao());
                    // The brand image resource is taken from the ordem field of the brand found by
                    // findMarca. An idMarca of 0 or below, or a missing vehicle, uses
                    // marca_outros.
                    if (veiculo.idMarca > 0) {
                        statusImage.setImageResource(((BandeiraRepository) dao).findMarca(veiculo.idMarca).ordem);
                    } else {
                        statusImage.setImageResource(R.drawable.marca_outros);
                    }
                } else {
                    vehicleText.setText(null);
                    statusImage.setImageResource(R.drawable.marca_outros);
                }
    			return;
    		case 0:
            	super.bind(adapter, position);
            	
            	UsuarioAdapter usuarioAdapter = (UsuarioAdapter) this.adapter;
    			Context activity = usuarioAdapter.activity;
                final ColaboradorDTO colaborador2 = (ColaboradorDTO) usuarioAdapter.getItem(position);
                nameText.setText(colaborador2.name + " " + colaborador2.surname);
                // The email must be non-null here; it is lower-cased using the default locale.
                detailText.setText(colaborador2.email.toLowerCase());
                
                vehicleText.setText(((OptionsProvider) dao).getTipoUsuario(colaborador2.userType).nome);
                
                LinearLayout viewCnh = (LinearLayout) cnhLayout;
                // With no expiry date, the licence block is hidden and statusImage is left as it
                // was.
                if (colaborador2.licenseExpiry == null) {
                	viewCnh.setVisibility(View.GONE);
                } else {
                	viewCnh.setVisibility(View.VISIBLE);
                	((RobotoTextView)dataHolder).setText(AppUtils.formatDate(activity, colaborador2.licenseExpiry));
	                // Days are counted from now to the expiry. 30 or more gives green, 1 to 29
	                // yellow, and 0 or less red. Example: an expiry 10 days away shows yellow.
	                final int dias = AppUtils.daysBetween(activity, new Date(), colaborador2.licenseExpiry);
	                if (dias > 0) {
	                	if (dias >= 30)
	                		statusImage.setImageResource(R.drawable.bola_verde);
	                	else
	                		statusImage.setImageResource(R.drawable.bola_amarelo);
	                } else {
	                	statusImage.setImageResource(R.drawable.bola_vermelha);
	                }
                }
    	}
    }
}
