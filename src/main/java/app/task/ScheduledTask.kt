/*
 * Defines a timer task whose run throws NullPointerException whenever it runs.
 */
package app.task

import java.util.TimerTask

class ScheduledTask : TimerTask() {
    override fun run() {
        throw NullPointerException()
    }
}
