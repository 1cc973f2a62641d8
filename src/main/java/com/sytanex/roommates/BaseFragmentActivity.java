/*
 * Base activity that builds its own Dagger graph in onCreate, extending the application graph with
 * getModules(). It injects the bus, login helper, parser, database manager and request queue. It
 * is registered on the event bus only between onStart and onStop. Subclasses opt into the
 * loading/empty/main view swap by overriding the three view getters, and they can install a custom
 * action bar whose button posts an event. After a login, onLogin fetches the user's profile,
 * stores it and announces completion on the bus.
 */
package com.sytanex.roommates;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.facebook.AccessToken;
import com.sytanex.roommates.application.RoommatesApplication;
import com.sytanex.roommates.bus.NullBus;
import com.sytanex.roommates.bus.events.LoadProfileEvent;
import com.sytanex.roommates.bus.events.LoginDoneEvent;
import com.sytanex.roommates.bus.events.LoginEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.json.MessageParser;
import com.sytanex.roommates.model.responses.MyProfileResponse;
import com.sytanex.roommates.modules.ActivityModule;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetMeRequest;
import com.sytanex.roommates.ui.fragments.SlidingMenuFragment;
import com.sytanex.roommates.util.LoginUtil;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class BaseFragmentActivity extends AppCompatActivity implements LoginListener {

    /**
     * Passed to LoginActivity when checkIfLoggedAndLogin finds no stored token.
     */
    public static final int REQUEST_CODE = 10;
    @Inject
    Bus bus;
    @Inject
    LoginUtil loginUtil;
    @Inject
    MessageParser messageParser;
    @Inject
    DbManager dbManager;
    @Inject
    RequestQueue requestQueue;
    /**
     * Optional, so layouts without a toolbar leave this null, and setToolbar checks for that.
     */
    @InjectView(R.id.toolbar)
    @Optional
    Toolbar mToolbar;
    /**
     * Set by setActionBarTitleWithValue, and its click listener is removed by clearBar.
     */
    ImageButton selector;
    private ObjectGraph activityGraph;
    /**
     * Name of the screen that last set up the action bar, compared by clearBar.
     */
    private String barName;
    private ProgressDialog progressDialog;

    /**
     * On create set activity graph and inject
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoommatesApplication application = (RoommatesApplication) getApplication();
        application
                .getTracker(RoommatesApplication.TrackerName.APP_TRACKER);
        // The child graph must exist and injection must finish before onStart, which calls
        // bus.register.
        activityGraph = application.getApplicationGraph().plus(getModules().toArray());
        activityGraph.inject(this);
    }

    /**
     * The three getters return null by default, and the visibility setters skip a null view.
     */
    protected View getEmptyView() {
        return null;
    }

    protected View getMainView() {
        return null;
    }

    protected View getLoading() {
        return null;
    }

    /**
     * Needs getLoading() overridden to return a view, since the default returns null. The view is
     * made visible again and the listener of an earlier hideInnerLoading is dropped.
     */
    protected void showLoading() {
        getLoading().setVisibility(View.VISIBLE);
        getLoading().animate().alpha(1).setListener(null).start();
    }

    protected final void setEmptyVisibility(int visibility) {
        View emptyview = getEmptyView();
        if (emptyview != null) {
            emptyview.setVisibility(visibility);
        }
    }

    protected final void setMainContentView(int visibility) {
        View contentView = getMainView();
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }
    public MessageParser getMessageParser() {
        return messageParser;
    }
    /**
     * Requires getLoading() to return a view. The loader fades to alpha 0, and when the fade
     * starts the empty view or the main view is shown so they cross-fade. When the fade ends, the
     * loader becomes GONE. The listener stays attached until showLoading replaces it with null.
     */
    protected void hideInnerLoading(final boolean empty) {
        getLoading().animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (empty) {
                    setEmptyVisibility(View.VISIBLE);
                } else {
                    setMainContentView(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getLoading().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * No stored token starts LoginActivity with REQUEST_CODE. With a stored token, a Facebook
     * login runs only if a current Facebook token exists, and this activity is passed as the
     * LoginListener. Otherwise nothing happens.
     */
    public void checkIfLoggedAndLogin() {
        String token = dbManager.getToken();
        if (token == null) {
            LoginActivity.startActivityForResult(this, REQUEST_CODE);
        } else {
            AccessToken facebookToken = AccessToken.getCurrentAccessToken();
            if(facebookToken!=null){
                loginUtil.loginFacebook(this, facebookToken, this);
            }
        }
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    /**
     * Requires a support action bar, such as the one installed by setToolbar, because
     * getSupportActionBar() is used without a null check.
     */
    public void setActionBarTitleWithValue(String name, String title, Integer value, int image, final Object eventToTrigger) {
        setCurrentName(name);
        //Set the custom view
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final View customNav = LayoutInflater.from(this).inflate(R.layout.element_custom_view_messages, null);
        TextView titleText = (TextView) customNav.findViewById(R.id.title);
        selector = (ImageButton) customNav.findViewById(R.id.selectorSlider);
        selector.setImageResource(image);
        selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through getBus(), so a click after onDestroy posts to a NullBus instead of
                // dereferencing null.
                getBus().post(eventToTrigger);
            }
        });
        actionBar.setCustomView(customNav, lp);
        titleText.setText(title);
        TextView ratingTextView = (TextView) customNav.findViewById(R.id.value);
        // For example, a value of 4 shows "4", while null hides the value text entirely.
        if (value != null) {
            ratingTextView.setText(Integer.toString(value));
        } else {
            ratingTextView.setVisibility(View.GONE);
        }
    }

    public synchronized void setCurrentName(String name) {
        barName = name;
    }

    public void clearBar(String name) {
        // Only the screen whose name matches barName detaches the button, so an older screen
        // cannot unhook a newer one's listener. The name must be non-null.
        if (selector != null && name.equals(barName)) {
            selector.setOnClickListener(null);
        }
    }

    /**
     * Content of a screen that hosts one fragment: the toolbar over that fragment.
     */
    protected void setContentFragment(Fragment fragment) {
        // The layout must be set before ButterKnife.inject so the toolbar can be found, and
        // injection must happen before setToolbar reads mToolbar.
        setContentView(R.layout.activity_conversation);
        ButterKnife.inject(this);
        setToolbar();
        // replace removes any fragment already in mainContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
    }

    protected void setToolbar() {
        if (mToolbar != null) {
            mToolbar.setTitle("Roommates");
            setSupportActionBar(mToolbar);
            getSupportActionBar().setElevation(5.0f);
        }
    }

    protected void showProgress() {
        // Dismissing first keeps at most one dialog referenced, so hideProgress can always close
        // the visible one.
        hideProgress();
        progressDialog = new ProgressDialog(this, R.style.progressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        activityGraph = null;
        // After this, getBus() returns a NullBus and inject() does nothing, so late callbacks
        // still run without the graph.
        bus = null;
        super.onDestroy();
    }

    /**
     * A list of modules to use for the individual activity graph. Obtaining the dependencies are done from the parent
     * scope.
     *
     * @return The list of modules.
     */
    protected List<Object> getModules() {
        // Subclasses override this to add modules. The ActivityModule receives this activity.
        return Arrays.<Object>asList(new ActivityModule(this));
    }

    public void inject(Object object) {
        if (activityGraph != null) {
            activityGraph.inject(object);
        }
    }

    public ObjectGraph getActivityGraph() {
        return activityGraph;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, and it relies on the injection done in onCreate.
        bus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    public Bus getBus() {
        // Logs, then hands out a fresh NullBus so callers can post without a null check.
        if (bus == null) {
            Log.e("Bus", "Null bus");
            return new NullBus();
        }
        return bus;
    }

    @Override
    public void onLogin(LoginEvent loginEvent) {
        Log.d("ROOMMATES", "Started login " + System.currentTimeMillis());
        // The stored token authorizes the profile request. On success the profile is saved, the
        // sliding menu reloads if it is present, and LoginDoneEvent is posted. Failures go to
        // DefaultErrorListener.
        GetMeRequest getMeRequest = new GetMeRequest(dbManager.getToken(), new Response.Listener<MyProfileResponse>() {
            @Override
            public void onResponse(MyProfileResponse myProfileResponse) {
                Log.d("ROOMMATES", "Response login " + System.currentTimeMillis());
                dbManager.setMyProfile(myProfileResponse.getResult());
                SlidingMenuFragment slidingMenuFragment = (SlidingMenuFragment)getSupportFragmentManager().findFragmentById(R.id.slidingmenu);
                if(slidingMenuFragment!=null){
                    slidingMenuFragment.forceLoadProfile(new LoadProfileEvent());
                }
                getBus().post(new LoginDoneEvent());
            }
        }, new DefaultErrorListener(this));
        getRequestQueue().add(getMeRequest);
        // Posted right after queuing, before the response arrives, so listeners see it ahead of
        // LoginDoneEvent.
        getBus().post(new LoadProfileEvent());
    }
}
