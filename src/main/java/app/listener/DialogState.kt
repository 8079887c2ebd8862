package app.listener

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.databinding.DialogWelfareTaskRewardBinding
import com.cyberia.gartelin.R
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ralnevan.ApmClickTrail

/**
 * The reward dialog shown after a sign-in or a finished task. One is shown at a time;
 * [DialogDismissListener] clears [showing] however it closes.
 */
object DialogState {
    @JvmField
    var showing = false

    @JvmStatic
    fun show(activity: AppCompatActivity, points: Int) {
        if (showing || activity.isFinishing || activity.isDestroyed) return
        showing = true
        val binding = DialogWelfareTaskRewardBinding.inflate(activity.layoutInflater)
        binding.tvAmount.text = activity.getString(R.string.welfare_task_reward_points, points)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener(DialogDismissListener())
        ClickDebounceUtils.hookSetOnClickListener(
            binding.btnConfirm,
            ApmClickTrail.wrap(View.OnClickListener { dialog.dismiss() })
        )
        dialog.show()
    }
}
