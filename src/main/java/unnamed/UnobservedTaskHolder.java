/*
 * Reports a held bolts Task's error to the global unobserved-exception handler when this holder is
 * finalized, unless release() dropped the task first.
 */
package unnamed;

import bolts.Task;
import bolts.UnobservedTaskException;

class UnobservedTaskHolder {
    private Task<?> task;

    public UnobservedTaskHolder(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (task == null) return;

            Task.UnobservedExceptionHandler ueh = Task.getUnobservedExceptionHandler();
            if (ueh != null) {
                ueh.unobservedException(task, new UnobservedTaskException(task.getError()));
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Call this once the task's error has been observed, so that finalize reports nothing.
     */
    public void release() {
        task = null;
    }
}
