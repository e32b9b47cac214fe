/*
 * Carries one reminder forecast entry between Android components through a Parcel. It holds
 * numbers, flags and texts, an id, and the linked vehicle, reminder and configuration objects.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order and
 * with the same types. If either side changes alone, every later value is read from the wrong
 * position.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LembretePrevisaoDTO implements Parcelable
{
    public double valor;
    public int tipo;
    public String descricao;
    public double media;
    public boolean ativo;
    public boolean notificar;
    public double limite;
    public String unidadeLimite;
    public double intervalo;
    public int intervaloTipo;
    public String intervaloUnidade;
    public boolean concluido;
    public String observacao;
    public int diasAntecedencia;
    public int quantidadeAlertas;
    public String situacao;
    public String mensagem;

    public int id;
    public LembreteDTO lembrete;
    public VeiculoDTO veiculo;
    public ConfiguracaoDTO configuracao;
    public Date data, dataLimite;

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(this.valor);
        dest.writeInt(this.tipo);
        dest.writeString(this.descricao);
        dest.writeDouble(this.media);
        // Booleans travel as one byte, 1 or 0; createFromParcel reads any non-zero byte as true,
        // so a 1 comes back as true.
        dest.writeByte(this.ativo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notificar ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.limite);
        dest.writeString(this.unidadeLimite);
        dest.writeDouble(this.intervalo);
        dest.writeInt(this.intervaloTipo);
        dest.writeString(this.intervaloUnidade);
        dest.writeByte(this.concluido ? (byte) 1 : (byte) 0);
        dest.writeString(this.observacao);
        dest.writeInt(this.diasAntecedencia);
        dest.writeInt(this.quantidadeAlertas);
        dest.writeString(this.situacao);
        dest.writeString(this.mensagem);
        dest.writeInt(this.id);
        // Nested objects are written with their class names so readParcelable can rebuild them.
        // The order veiculo, lembrete, configuracao differs from the field declarations, and the
        // reads must follow this order.
        dest.writeParcelable(this.veiculo, flags);
        dest.writeParcelable(this.lembrete, flags);
        dest.writeParcelable(this.configuracao, flags);
    }

    public static final Parcelable.Creator<LembretePrevisaoDTO> CREATOR = new Parcelable.Creator<LembretePrevisaoDTO>()
    {
        // Reads in the order writeToParcel writes.
        @Override
        public LembretePrevisaoDTO createFromParcel(Parcel in)
        {
            LembretePrevisaoDTO dto = new LembretePrevisaoDTO();
            dto.valor = in.readDouble();
            dto.tipo = in.readInt();
            dto.descricao = in.readString();
            dto.media = in.readDouble();
            dto.ativo = in.readByte() != 0;
            dto.notificar = in.readByte() != 0;
            dto.limite = in.readDouble();
            dto.unidadeLimite = in.readString();
            dto.intervalo = in.readDouble();
            dto.intervaloTipo = in.readInt();
            dto.intervaloUnidade = in.readString();
            dto.concluido = in.readByte() != 0;
            dto.observacao = in.readString();
            dto.diasAntecedencia = in.readInt();
            dto.quantidadeAlertas = in.readInt();
            dto.situacao = in.readString();
            dto.mensagem = in.readString();
            dto.id = in.readInt();
            // Each nested read passes its own class's loader, so the parcel can instantiate the
            // app's Parcelable type rather than failing to find the class.
            dto.veiculo = in.readParcelable(VeiculoDTO.class.getClassLoader());
            dto.lembrete = in.readParcelable(LembreteDTO.class.getClassLoader());
            dto.configuracao = in.readParcelable(ConfiguracaoDTO.class.getClassLoader());
            return dto;
        }

        @Override
        public LembretePrevisaoDTO[] newArray(int size)
        {
            // Parcel uses this for typed arrays; the slots start null and are filled by
            // createFromParcel.
            return new LembretePrevisaoDTO[size];
        }
    };
}
