/*
 * Holds one place row from OptionsProvider kind 0, with type 1 station, 2 place, 0 other.
 */
package br.com.ixdavel.ctncar.db;

public final class PlaceItem {
    public int id;
    public int type;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
