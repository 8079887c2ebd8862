/*
 * TaskBase subclass that adds only an unwrap accessor typed to TaskBase.
 */
package task.core;

import task.TaskBase;

public class TaskWrapper extends TaskBase
{

    public TaskWrapper()
    {
    }

    public final TaskBase unwrap()
    {
        throw null;
    }
}
