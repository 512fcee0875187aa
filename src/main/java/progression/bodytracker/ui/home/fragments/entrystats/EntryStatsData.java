/*
 * Pairs the model list from one load with the DiffUtil result computed for it, so the fragment can
 * hand both to its adapter in one call.
 */
package progression.bodytracker.ui.home.fragments.entrystats;

import android.support.v7.util.DiffUtil;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class EntryStatsData {

  private final List<Model> entries;
  private final DiffUtil.DiffResult diff;

  public EntryStatsData(List<Model> entries, DiffUtil.DiffResult diff) {
    this.entries = entries;
    this.diff = diff;
  }

  public List<Model> getEntries() {
    return entries;
  }

  public DiffUtil.DiffResult getDiff() {
    return diff;
  }
}
