package progression.bodytracker.common.mvp;

/**
 * Common base for presenters and views that can be told to reload.
 */
public interface Refreshable {

  void refresh();
}
