/*
 * Shows a consent dialog on first launch and otherwise goes straight to MainActivity. A boolean in
 * private SharedPreferences, defaulting to true, marks the first launch. Agreeing in either dialog
 * clears that flag and opens MainActivity. Declining once shows a second confirmation dialog, and
 * declining that one closes the splash. Links inside the dialogs open an ARouter page whose target
 * string depends on the clicked position.
 */
package com.rensarix.xinysjzs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.rensarix.xinysjzs.dialog.PressionAgainDialog
import com.rensarix.xinysjzs.dialog.PressionDialog
import constants.constants.constants.constants.StringDecoder

class SplashActivity : AppCompatActivity() {

    private fun clearFirstLaunchFlag() {
        val sharedPreferences = getSharedPreferences(
            StringDecoder.decode("", ""),
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putBoolean(
            StringDecoder.decode("", ""),
            false
        )
        editor.apply()
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    private fun isFirstLaunch(): Boolean {
        val sharedPreferences = getSharedPreferences(
            StringDecoder.decode("", ""),
            Context.MODE_PRIVATE
        )
        // A missing key counts as a first launch, so a fresh install shows the dialog.
        return sharedPreferences.getBoolean(
            StringDecoder.decode("", ""),
            true
        )
    }

    private fun openPage(position: Int) {
        // Position 0 selects the first target string, and any other position selects the second.
        val target = if (position == 0) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        ARouter.getInstance().build(
            StringDecoder.decode("", "")
        ).withString(
            StringDecoder.decode("", ""),
            target
        ).navigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFirstLaunch()) {
            val pressionDialog = PressionDialog(this, 0)
            // The flag is cleared only after agreement, so leaving at the dialog shows it again on
            // the next start.
            pressionDialog.agreeClickCallback = {
                pressionDialog.dismiss()
                clearFirstLaunchFlag()
                openMainActivity()
            }
            pressionDialog.disAgreeClickCallback = {
                showConfirmDialog(pressionDialog)
            }
            pressionDialog.clickListenerBack = {
                openPage(it)
            }
            pressionDialog.show()
        } else {
            openMainActivity()
        }

    }

    private fun showConfirmDialog(dialog: Dialog) {
        val pressionAgainDialog = PressionAgainDialog(this, 0)
        pressionAgainDialog.agreeClickCallback = {
            dialog.dismiss()
            clearFirstLaunchFlag()
            openMainActivity()
        }
        pressionAgainDialog.disAgreeClickCallback = {
            dialog.dismiss()
            finish()
        }
        pressionAgainDialog.clickListenerBack = {
            openPage(it)
        }
        pressionAgainDialog.show()
    }
}
