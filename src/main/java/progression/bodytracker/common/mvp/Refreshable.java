package progression.bodytracker.common.mvp;

/**
 * Common base for presenters, adapters and binders that drop their references when their screen
 * goes away.
 */
public interface Refreshable {

  void release();
}
