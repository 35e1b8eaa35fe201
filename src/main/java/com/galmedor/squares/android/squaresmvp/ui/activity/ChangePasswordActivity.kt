/*
 * A password-change screen that hosts a SquarePostEditorViewModel, registers itself as that view
 * model's listener in onCreate and binds it to the layout. It then turns each listener callback
 * into UI: error alerts for the old-password, no-internet and unknown-status cases, a cancellable
 * progress dialog while a request runs, and a delayed restart into MainActivity on success. Back
 * navigation goes through the view model's listener, which onCreate sets to this activity. So it
 * ends in this activity's own onClearRequested or onRefreshRequested, and onCreate must have run
 * before back is handled.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showAlert
import com.galmedor.squares.android.squaresmvp.binding.ActivityChangePasswordBinding
import com.galmedor.squares.android.squaresmvp.ui.utils.RequestCancelListener
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquarePostEditorViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import tech.storm.squares.R

class ChangePasswordActivity : BaseActivity<SquarePostEditorViewModel>(), SquarePostEditorViewModel.Listener {
    /**
     * Both accessors hand back the same lazily created view model.
     */
    override fun getViewModel2() = viewModel
    override fun getPresenter() = viewModel

    override fun onEditorSubmit() {
        // Clicks the layout's change-password button in code, so an editor submit action goes the
        // same way as a tap on the button.
        binding.root.findViewById<Button>(R.id.btn_change_password).performClick()
    }

    override fun onSubmitClicked() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The confirm-new-password field only provides the window token for closing the soft
        // keyboard; flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(findViewById<ShowHidePasswordEditText>(R.id.et_confirm_new_password).windowToken, 0)
    }

    override fun onErrorShown() {
        // The message text is looked up in SquaresPreferences by key, with a string resource
        // supplied alongside the key.
        showAlert(
                getString(R.string.title_error),
                SquaresPreferences.getSystemMessage("PASSWORD_FIRST_CHANGE_OLD_PASSWORD_ERROR", R.string.password_first_change_old_password_error),
                null)
    }

    override fun onSuccess() {
        // The call runs inside with(SquaresUtils) so the helper declared in that object can be
        // called in this activity's scope.
        with(SquaresUtils) { restartActivityDelayed(MainActivity::class.java) }
    }

    override fun onNoInternet() {
        showAlert(
                getString(R.string.title_error),
                SquaresPreferences.getSystemMessage("INTERNET_ERROR_SNACKBAR", R.string.internet_error_snackbar),
                null)
    }

    override fun onUnknownStatus() {
        showAlert(
                getString(R.string.title_error),
                SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar),
                null)
    }

    override fun onInProgress() {
        // The current time as a string becomes the request identifier given to the dialog's cancel
        // listener.
        val request = SquaresUtils.currentTimeMillisString()
        with(SquaresUtils) { showProgressDialog(
                getString(R.string.password_first_change_processing_message),
                true,
                RequestCancelListener(request)) }
    }

    override fun onConnected() {
        dismissSnackbar()
    }

    /**
     * Created on first access, so every caller in this activity shares one instance.
     */
    private val viewModel by lazy {
        SquarePostEditorViewModel()
    }

    override fun onBackPressed() {
        // Before onboarding is complete, leaving this screen clears the session
        if (!SquaresPreferences.isOnboarded) {
            SquaresPreferences.clearSession()
            // Because onCreate set the listener to this activity, this opens the login screen
            // through onClearRequested, while the else branch reaches the default back behaviour
            // through onRefreshRequested.
            viewModel.listener?.onClearRequested()
        } else {
            viewModel.listener?.onRefreshRequested()
        }
    }

    /**
     * Assigned in onCreate; reading it earlier, for example from onEditorSubmit, throws.
     */
    lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password)
        viewModel.listener = this
        // attemptCount receives the error_snackbar colour value, and the following setters receive
        // black.
        viewModel.attemptCount = ContextCompat.getColor(this, R.color.error_snackbar)
        viewModel.defaultValue = ContextCompat.getColor(this, android.R.color.black)
        viewModel.setMessageVisibility(ContextCompat.getColor(this, android.R.color.black))
        viewModel.setRetryVisibility(ContextCompat.getColor(this, android.R.color.black))
        viewModel.setErrorVisibility(ContextCompat.getColor(this, android.R.color.black))
        binding.setViewModel(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.refreshSession()
    }

    override fun onClearRequested() {
        val intent = Intent(this, LoginActivity::class.java)
        // Finishing this activity means login takes its place instead of opening above it.
        finish()
        startActivity(intent)
    }

    override fun onRefreshRequested() {
        // Calls the platform back behaviour directly, since this class's own onBackPressed would
        // route the call straight back here.
        super.onBackPressed()
    }

    companion object {
        private val TAG = ChangePasswordActivity::class.java
                .name
    }
}
