package task;

/** The base of task wrappers; declares no members. */
public class TaskBase {
}
