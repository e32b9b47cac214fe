/*
 * Database step that records the next allowed request time for a transport context. It works as an
 * upsert on transport_contexts, keyed by backend name and priority.
 */
package data.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import k1.j;
import h1.d;

import u1.a_2;

public final class UpdateTransportContextFunction implements DatabaseFunction
{
	public final j transportContext;
	public final long nextRequestMs;

	public UpdateTransportContextFunction(long nextRequestMs, j transportContext)
	{
		this.nextRequestMs = nextRequestMs;
		this.transportContext = transportContext;
	}

	@Override
	public Object apply(Object o)
	{
		SQLiteDatabase db = (SQLiteDatabase) o;
		ContentValues values = new ContentValues();
		values.put("next_request_ms", nextRequestMs);
		String backendName = transportContext.a;
		d priority = transportContext.c;
		// Priority is matched by its integer code from a_2.a, the same value inserted below, so
		// later updates find the row.
		int n = db
				.update(
						"transport_contexts",
						values,
						"backend_name = ? and priority = ?",
						new String[] {backendName, String.valueOf(a_2.a(priority))});

		// When no row matched, one is inserted with both key columns plus next_request_ms. Either
		// way the function returns null.
		if (n < 1)
		{
			values.put("backend_name", backendName);
			values.put("priority", a_2.a(priority));
			db.insert("transport_contexts", null, values);
		}

		return null;
	}
}
