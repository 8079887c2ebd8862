/*
 * Defines a thread whose run throws NullPointerException as soon as it starts.
 */
package app.task

class BackgroundThread : Thread() {
    override fun run() {
        throw NullPointerException()
    }
}
