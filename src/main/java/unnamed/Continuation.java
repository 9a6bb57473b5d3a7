/*
 * Callback that maps a completed Task to a new result and may throw.
 */
package unnamed;

import bolts.Task;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
