/*
 * Runs tasks one at a time in the order added. Each task is attached to a shared callback; when a
 * task reports finish, the runner releases it, moves the index on, and runs the next task or calls
 * finish. start must be called once, after the tasks are added. finish clears the list and
 * notifies the listener. cancel releases the current and later tasks so the chain stops.
 */
package progression.bodytracker.sync.firebase.sync.task.runner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import junit.framework.Assert;

import progression.bodytracker.sync.firebase.sync.task.Task;
import progression.bodytracker.sync.firebase.sync.task.TaskCallback;

public final class TaskRunner {

    /**
     * Tasks in run order; the position of each is its index.
     */
    private final List<Task> tasks = new ArrayList<>();
    /**
     * Index of the task running now; it equals the task count once the chain is done.
     */
    final AtomicInteger taskIndex = new AtomicInteger(0);
    private Listener listener;

    private final TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void onTaskFinished(Task task) {
            // Releasing the finished task's callback means a second finish notice from it is
            // ignored.
            task.cancel();
            final int index = taskIndex.incrementAndGet();
            // With four tasks, finishing the fourth gives index 4, which is not below 4, so finish
            // runs.
            if (index < getTaskCount()) {
                runCurrentTask();
            } else {
                finish();
            }
        }
    };

    public void addTask(Task task) {
        task.attach(taskCallback);
        tasks.add(task);
    }

    public void start() {
        // Throws junit AssertionFailedError with no tasks, or if the index has already advanced,
        // as on a second start.
        Assert.assertTrue("no tasks", getTaskCount() > 0);
        Assert.assertTrue("task index != 0", currentIndex() == 0);
        runCurrentTask();
    }

    /**
     * Releases the running task, those after it and the listener, so no further task runs and
     * nothing reports the end. Finished tasks were already released by the callback.
     */
    public void cancel() {
        listener = null;
        // Starts at the current index and leaves earlier, already released, tasks alone.
        for (int i = currentIndex(); i < getTaskCount(); i++) {
            tasks.get(i).cancel();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    void runCurrentTask() {
        currentTask().execute();
    }

    int getTaskCount() {
        return tasks.size();
    }

    private int currentIndex() {
        return taskIndex.get();
    }

    private Task currentTask() {
        return tasks.get(currentIndex());
    }

    /**
     * Drops every task before the listener runs.
     */
    void finish() {
        tasks.clear();
        if (listener != null) {
            listener.onFinished();
        }
    }

    public interface Listener {
        void onFinished();
    }
}
