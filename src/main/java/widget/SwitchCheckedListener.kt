/*
 * Forwards a switch's checked changes to a BooleanCallback unless the switch's suppress tag equals
 * true; bindSwitch sets that tag around its own writes. A missing tag counts as not suppressed.
 */
package widget

import android.widget.CompoundButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.cyberia.gartelin.R

class SwitchCheckedListener(
    private val switchView: SwitchMaterial,
    private val callback: BooleanCallback
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (switchView.getTag(R.id.tag_switch_suppress_callback) == true) {
            return
        }
        callback.onCheckedChange(isChecked)
    }
}
