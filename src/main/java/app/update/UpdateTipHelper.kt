/*
 * Each call to show builds a new dialog from the update-tip layout and wires its two buttons.
 * okCallback runs only from the confirm button.
 */
package app.update

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norletor.pretouch.R
import com.norletor.pretouch.k.DialogUpdateTipBinding

/**
 * The prompt for a new version: what it brings, and OK to download it. A forced update has no
 * cancel and can't be dismissed.
 */
class UpdateTipHelper(private val activity: FragmentActivity) {

    fun show(message: String, forceUpdate: Boolean, okCallback: () -> Unit) {
        val binding = DialogUpdateTipBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        // Not cancelable means that neither back nor a touch outside the dialog closes it.
        dialog.setCancelable(!forceUpdate)
        binding.titleText.setText(R.string.update_title)
        binding.messageText.text = message
        binding.cancelButton.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        // The divider follows the cancel button, so a forced prompt shows the confirm button
        // alone.
        binding.verticalDivider.visibility = binding.cancelButton.visibility
        binding.cancelButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            // The dialog is dismissed before the callback runs, so work the callback starts finds
            // the prompt already closed.
            dialog.dismiss()
            okCallback()
        }
        dialog.show()
    }
}
