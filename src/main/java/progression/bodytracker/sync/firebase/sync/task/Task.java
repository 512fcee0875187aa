package progression.bodytracker.sync.firebase.sync.task;

/**
 * One step in a TaskRunner chain; it must report completion through its attached callback.
 */
public interface Task {

    /**
     * Run the task.
     */
    void execute();

    /**
     * Release the callback assigned to the task.
     */
    void cancel();

    /**
     * Assign task to a TaskRunner.
     */
    void attach(TaskCallback callback);
}
