/*
 * Immutable set of limits for an event store: load batch size, the timeout for entering a critical
 * section, the largest blob per row, a total storage cap and the age at which events are cleaned
 * up. Instances compare by value over all five fields, with a matching hash and a readable
 * toString.
 */
package data.persistence;

public final class EventStoreConfig
{
	public static final EventStoreConfig DEFAULT;

	static
	{
		// The defaults are batches of 200, a 10000 ms timeout, 81920 bytes per blob row, 10485760
		// bytes (10 MiB) of storage, and a clean-up age of 604800000 ms, which is 7 × 24 × 3600 ×
		// 1000, or seven days.
		DEFAULT = new EventStoreConfig(200, 10000, 80 * 1024, 10485760L, 604800000L);
	}

	public final long maxStorageSizeInBytes;
	public final int loadBatchSize;
	public final int criticalSectionEnterTimeoutMs;
	public final long eventCleanUpAge;
	public final int maxBlobByteSizePerRow;

	/**
	 * The parameter order (three ints, then storage size and clean-up age) differs from the field
	 * order, so check positions when passing values.
	 */
	public EventStoreConfig(
			int loadBatchSize,
			int criticalSectionEnterTimeoutMs,
			int maxBlobByteSizePerRow,
			long maxStorageSizeInBytes, long eventCleanUpAge)
	{
		this.maxStorageSizeInBytes = maxStorageSizeInBytes;
		this.loadBatchSize = loadBatchSize;
		this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
		this.eventCleanUpAge = eventCleanUpAge;
		this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == this)
			return true;
		else if (!(object instanceof EventStoreConfig))
			return false;
		else
		{
			EventStoreConfig eventStoreConfig = (EventStoreConfig) object;
			return this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow;
		}
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by XORing its high and low 32-bit halves. The fields are
		// then mixed in with the multiplier 1000003 in the same order equals compares them, so
		// equal configs always hash equal.
		return (((((int) (maxStorageSizeInBytes ^ maxStorageSizeInBytes >>> 32) ^ 1000003)
				* 1000003 ^ loadBatchSize)
				* 1000003 ^ criticalSectionEnterTimeoutMs) * 1000003
				^ (int) (eventCleanUpAge ^ eventCleanUpAge >>> 32))
				* 1000003 ^ maxBlobByteSizePerRow;
	}

	@Override
	public String toString() {
		long storageSize = this.maxStorageSizeInBytes;
		return "EventStoreConfig{maxStorageSizeInBytes="
				+ storageSize + ", loadBatchSize="
				+ this.loadBatchSize + ", criticalSectionEnterTimeoutMs=" + this.criticalSectionEnterTimeoutMs
				+ ", eventCleanUpAge="
				+ this.eventCleanUpAge + ", maxBlobByteSizePerRow=" + this.maxBlobByteSizePerRow + "}";
	}

}
