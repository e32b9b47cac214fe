/*
 * Wraps one of three result kinds, a WsGooglePlace, a WsEmpresaDTO or a WsEndereco, with flags
 * saying which one it holds. After construction exactly one of ehPlace, ehEmpresa and ehEndereco
 * is true; the company constructors rely on the field defaults.
 */
package br.com.ixdavel.ctncar.ws.model.models;

public class WsEmpresaPlace
{
    public WsGooglePlace place;
    public WsEmpresaDTO empresa;
    public WsEndereco endereco;

    /**
     * Only the two-argument company constructor sets this; otherwise it stays 0.0.
     */
    public double distancia;

    public boolean ehPlace = false;
    public boolean ehEmpresa = true;
    public boolean ehEndereco = false;

    public WsEmpresaPlace(WsGooglePlace place)
    {
        this.ehEmpresa = false;
        this.ehEndereco = false;
        this.ehPlace = true;

        this.place = place;
    }

    public WsEmpresaPlace(WsEmpresaDTO empresa, double distancia)
    {
        this.empresa = empresa;
        this.distancia = distancia;
    }

    public WsEmpresaPlace(WsEmpresaDTO empresa)
    {
        this.empresa = empresa;
    }

    public WsEmpresaPlace(WsEndereco endereco)
    {
        this.ehEmpresa = false;
        this.ehPlace = false;
        this.ehEndereco = true;

        this.endereco = endereco;
    }
}
