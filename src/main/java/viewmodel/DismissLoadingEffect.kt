/*
 * Loading effect carrying a message, with value semantics. equals, hashCode and toString depend
 * only on the message, so two instances built with the same text compare equal and hash alike.
 */
package viewmodel

import com.hk.quademex.mvvm.UiEffect

class ShowLoadingEffect(val message: String) : UiEffect() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShowLoadingEffect) {
            return false
        }

        if (message != other.message) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "ShowLoading(message=$message)"
    }
}
