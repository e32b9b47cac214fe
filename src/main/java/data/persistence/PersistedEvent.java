/*
 * Holds a stored event together with its database row id and transport context. Equality and hash
 * cover all three fields.
 */
package data.persistence;

import k1.j;
import k1.h_2;

public final class PersistedEvent
{
	public final long id;
	public final j transportContext;
	public final h_2 event;

	public PersistedEvent(long id, j transportContext, h_2 event)
	{
		this.id = id;
		this.transportContext = transportContext;
		this.event = event;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == this)
		{
			return true;
		}
		else if (!(object instanceof PersistedEvent))
		{
			return false;
		}
		else
		{
			PersistedEvent persistedEvent = (PersistedEvent) object;
			// transportContext and event must be non-null here and in hashCode, which call their
			// methods directly.
			return this.id == persistedEvent.id && this.transportContext.equals(persistedEvent.transportContext) && this.event.equals(persistedEvent.event);
		}
	}

	@Override
	public int hashCode()
	{
		// The two 32-bit halves of id are XORed together, then each field is mixed in with the
		// multiplier 1000003, matching the fields equals compares.
		return (((int) (id ^ id >>> 32) ^ 1000003)
				* 1000003 ^ transportContext.hashCode())
				* 1000003 ^ event.hashCode();
	}

	@Override
	public String toString()
	{
		return "PersistedEvent{id=" + id + ", transportContext=" + transportContext + ", event=" + event + "}";
	}

}
