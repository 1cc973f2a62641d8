package com.sytanex.roommates.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.MainActivity;
import com.sytanex.roommates.ui.fragments.SplashFragment;
import com.sytanex.roommates.util.PreferenceUtil;

/**
 * Launcher. Without a stored token it opens LoginActivity; once signed in, the first run goes
 * through FirstWizardActivity and later runs straight to MainActivity.
 */
public class SplashScreenActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(new SplashFragment());

        boolean logged = getDbManager().getToken() != null;
        // Opens LoginActivity when no token is stored, or signs in again with a current
        // Facebook token.
        checkIfLoggedAndLogin();
        if (logged) {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        if (PreferenceUtil.hasWizardOpen(this)) {
            openMain();
        } else {
            FirstWizardActivity.startActivityForResult(this);
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Back from the sign-in screen or the wizard closed without finishing.
            finish();
        } else if (requestCode == REQUEST_CODE) {
            openNextScreen();
        } else if (requestCode == FirstWizardActivity.Companion.getREQUEST_CODE()) {
            PreferenceUtil.storeWizardOpen(this, true);
            openMain();
        }
    }
}
