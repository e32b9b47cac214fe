/*
 * Provider whose get() returns one of three values chosen by index. Index 0 gives the package name
 * of the supplied Context, 1 gives a new DatabaseHelper for the events database, and any other
 * index wraps the provider's value in h0_2. Nothing is cached, so each call builds or fetches its
 * value again.
 */
package data.persistence;

import android.content.Context;

import m6.a_2;

import x5.h0_2;
import x5.r0_2;

public final class ProviderFactory implements m1.b, z5.b
{
	public final a_2 contextProvider;
	public final int index;

	public ProviderFactory(a_2 contextProvider, int index)
	{
		this.index = index;
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get()
	{
		switch (index)
		{
			case 0:
				String packageName = ((Context) contextProvider.get()).getPackageName();
				if (packageName == null)
				{
					// A null package name fails here with the standard injection message instead
					// of being passed on to callers.
					throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
				}
				else
				{
					return packageName;
				}
			case 1:
				return new DatabaseHelper((Context) contextProvider.get(), DatabaseHelper.DB_VERSION, "com.google.android.datatransport.events");
			default:
				return new h0_2((r0_2) contextProvider.get());
		}
	}
}
