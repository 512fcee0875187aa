/*
 * Declares a stats presenter that loads data and handles stat clicks, and a view that receives the
 * loaded data in a type the caller chooses.
 */
package progression.bodytracker.common.mvp;


public interface StatsContracts {

  interface StatsPresenter extends Refreshable {

    void load();

    void onStatClick(String entryId);
  }

  interface StatsView<EntryStatsData> {

    void onStatsLoaded(EntryStatsData data);
  }
}
