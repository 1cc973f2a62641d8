/*
 * Callback for a finished login, implemented by BaseFragmentActivity and passed to
 * LoginUtil.loginFacebook.
 */
package com.sytanex.roommates;

import com.sytanex.roommates.bus.events.LoginEvent;

public interface LoginListener {
    void onLogin(LoginEvent loginEvent);
}
