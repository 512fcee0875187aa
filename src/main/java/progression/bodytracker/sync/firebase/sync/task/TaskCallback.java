/*
 * Receives notice that a task finished, so the runner can advance.
 */
package progression.bodytracker.sync.firebase.sync.task;

public interface TaskCallback {
    void onTaskFinished(Task task);
}
