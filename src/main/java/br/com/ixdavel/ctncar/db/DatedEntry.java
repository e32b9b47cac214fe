/*
 * Pairs a Badge with a Date; both fields start null.
 */
package br.com.ixdavel.ctncar.db;

import app.util3.Badge;

import java.util.Date;

public final class DatedEntry {

    public Badge badge;
    public Date data;

    public DatedEntry() {
    }
}
