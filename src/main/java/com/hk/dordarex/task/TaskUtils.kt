/*
 * Declares TaskUtils as a class with no members or behavior.
 */
package com.hk.dordarex.task

class TaskUtils
