/*
 * Declares an empty public class that has no members or behavior.
 */
package app.transition

public class TransitionHolder
