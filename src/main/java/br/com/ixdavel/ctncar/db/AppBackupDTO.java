package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

/**
 * One kind of backup file that can be restored: type selects the importer, name and icon are
 * shown in the picker, example is a sample file name and extension the suffix the chosen file
 * must contain. It is not mapped to a table.
 */
public class AppBackupDTO implements Parcelable {

    public static final Parcelable.Creator<AppBackupDTO> CREATOR = new DtoParcelCreator(2);

    public int id;
    public int type;
    public String name;
    public int icon;
    public String example;
    public String extension;

    public AppBackupDTO(int id, int type, String name, int icon, String example, String extension) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.example = example;
        this.extension = extension;
    }

    public AppBackupDTO(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.icon = in.readInt();
        this.example = in.readString();
        this.extension = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeString(example);
        dest.writeString(extension);
    }
}
