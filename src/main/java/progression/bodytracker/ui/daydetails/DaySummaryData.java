/*
 * Holds, in final fields, what the comparison popup needs: its rows, the row index to scroll to,
 * the shown day and the current comparison day. The entries list is kept exactly as passed in and
 * is not copied.
 */
package progression.bodytracker.ui.daydetails;

import java.util.List;

import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;

public class DaySummaryData {
	private final List<SelectableItem> entries;
	private final int popupOffset;
	private final long timestamp;
	private final long compareTimestamp;

	public DaySummaryData(List<SelectableItem> entries, int popupOffset, long timestamp, long compareTimestamp) {
		this.entries = entries;
		this.popupOffset = popupOffset;
		this.timestamp = timestamp;
		this.compareTimestamp = compareTimestamp;
	}

	public List<SelectableItem> getEntries() {
		return entries;
	}

	public int getPopupOffset() {
		return popupOffset;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getCompareTimestamp() {
		return compareTimestamp;
	}
}
