/*
 * Mutable integer holder whose public count starts at zero.
 */
package br.com.ixdavel.ctncar.db;

public final class Counter {

    public int count;

    public Counter() {
    }
}
