/*
 * An IOException with no message or cause of its own.
 */
package network.api

import java.io.IOException

class NetworkIOException : IOException()
