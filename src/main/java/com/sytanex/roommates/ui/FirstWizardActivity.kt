/*
 * Drives a four-step setup wizard that shows profile fragments one at a time and uploads the
 * finished profile. The `step` field indexes fragmentList and is the state shared by every method.
 * initializeFragment shows index 0. Each next tap increments `step`, swaps in the next fragment
 * and invalidates the menu, so onPrepareOptionsMenu re-checks which buttons are shown and enabled.
 * Finish saves the visible fragment's state, stores the database to disk, then sends a
 * PutUserRequest whose success callback returns RESULT_OK and closes the activity.
 */
package com.sytanex.roommates.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import butterknife.ButterKnife
import com.android.volley.Response
import com.sytanex.roommates.BaseFragmentActivity
import com.sytanex.roommates.R
import com.sytanex.roommates.bus.events.CloseEvent
import com.sytanex.roommates.bus.events.HideUnivBlockEvent
import com.sytanex.roommates.model.responses.MyProfileResponse
import com.sytanex.roommates.network.DefaultErrorListener
import com.sytanex.roommates.network.PutUserRequest
import com.sytanex.roommates.ui.fragments.ProfileFragment
import com.sytanex.roommates.ui.fragments.SaveProfileFragment
import com.sytanex.roommates.ui.fragments.WhatAmILookingFragment
import com.sytanex.roommates.ui.fragments.WhereAmILookingFragment
import com.sytanex.roommates.ui.fragments.WhoAmILookingFragment
import com.squareup.otto.Subscribe

class FirstWizardActivity: BaseFragmentActivity() {

    /**
     * Index into fragmentList, from 0 to 3; at 3 the finish item replaces next.
     */
    var step: Int = 0
    /**
     * One shared Bundle is set as the arguments of all four fragments, so each of them reads
     * "fromWizard" as true.
     */
    val bundle = Bundle()
    var profileFragment: ProfileFragment? = ProfileFragment()
    var whoAmILookingFragment: WhoAmILookingFragment? = WhoAmILookingFragment()
    var whatAmILookingFragment: WhatAmILookingFragment? = WhatAmILookingFragment()
    var whereAmILookingFragment: WhereAmILookingFragment? = WhereAmILookingFragment()
    /**
     * The order here is the wizard order: profile, who, what, where. onPrepareOptionsMenu casts by
     * index, so reordering this list changes which casts apply at steps 0 and 2.
     */
    var fragmentList: List<SaveProfileFragment>? = listOf(profileFragment as SaveProfileFragment, whoAmILookingFragment as SaveProfileFragment, whatAmILookingFragment as SaveProfileFragment, whereAmILookingFragment as SaveProfileFragment)

    /**
     * Runs at construction, before onCreate, so the arguments are attached before any fragment is
     * added to the manager.
     */
    init {
        bundle.putBoolean("fromWizard", true)
        profileFragment?.arguments = bundle
        whatAmILookingFragment?.arguments = bundle
        whoAmILookingFragment?.arguments = bundle
        whereAmILookingFragment?.arguments = bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wizard)
        ButterKnife.inject(this)
        setToolbar()

        initializeFragment()
    }

    /**
     * Shows the fragment at the current step without animation, which is the profile fragment when
     * `step` is 0.
     */
    private fun initializeFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content, fragmentList?.get(step))
        fragmentTransaction.commit()
    }

    private fun replaceNextFragment() {
        Log.d("Wizard", "replaceNextFragment")
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Incremented before the lookup, so a tap at step 1 shows the fragment at index 2.
        step++
        val fragment = fragmentList?.get(step)
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        fragmentTransaction.replace(R.id.content, fragment)
        fragmentTransaction.commit()
        // Makes onPrepareOptionsMenu run again so the next and finish items match the new step.
        supportInvalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)

        val next = menu?.findItem(R.id.next)
        val finish = menu?.findItem(R.id.finish)

        // Only steps 0 and 2 make next depend on their fragment's checkIfValid. Step 1 falls to
        // the last branch, which only shows next and hides finish.
        if(step == 0) {
            val fragment = fragmentList?.get(step) as ProfileFragment
            val valid = fragment.checkIfValid()
            next?.isEnabled = valid
        } else if(step == 2) {
            val fragment = fragmentList?.get(step) as WhatAmILookingFragment
            val valid = fragment.checkIfValid()
            next?.isEnabled = valid
        } else if(step == 3) {
            // Finish stays visible but disabled until dbManager holds a municipality.
            val municipality = dbManager.municipality
            val isEnabled = municipality != null
            finish?.isVisible = true
            next?.isVisible = false
            finish?.isEnabled = isEnabled
        } else {
            finish?.isVisible = false
            next?.isVisible = true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item!!.itemId

        if(itemId == R.id.next) {
            replaceNextFragment()
        } else if(itemId == R.id.finish) {
            // Saves whichever fragment is currently in the container, then writes to disk before
            // saveAndFinish reads myProfile for the upload.
            val fragment = supportFragmentManager.findFragmentById(R.id.content) as SaveProfileFragment
            fragment.saveState()
            dbManager?.storeToDisk()
            saveAndFinish()
        } else {
            return false
        }
        return true
    }

    private fun saveAndFinish() {
        // A null birthday is replaced with an empty string before the profile is sent.
        if (dbManager?.myProfile?.getBirthday() == null) {
            dbManager?.myProfile?.setBirthday("")
        }
        val request = PutUserRequest(
                dbManager.myProfile,
                dbManager?.token,
                Response.Listener<MyProfileResponse> { setResult(RESULT_OK); finish() },
                DefaultErrorListener(applicationContext)
        )
        // On success, RESULT_OK is set before finish() so the launching activity sees it. Errors
        // go to DefaultErrorListener and the wizard stays open.
        requestQueue.add(request)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wizard, menu)
        return true
    }

    /**
     * Back only posts HideUnivBlockEvent while the profile step's university block is animated.
     * super.onBackPressed is not called in any branch, so back does not close the wizard.
     */
    override fun onBackPressed() {
        val fragment = fragmentList?.get(step)
        if(fragment is ProfileFragment) {
            if(fragment.isUniversityAnimated()) {
                bus.post(HideUnivBlockEvent())
                return
            }
        }
    }

    /**
     * Otto calls this for a posted CloseEvent, ending the wizard without setting RESULT_OK.
     */
    @Subscribe
    fun closeActivity(closeEvent: CloseEvent) {
        finish()
    }

    /**
     * Drops the fragment and list references before the activity is destroyed.
     */
    override fun onDestroy() {
        profileFragment = null
        whoAmILookingFragment = null
        whatAmILookingFragment = null
        whereAmILookingFragment = null
        fragmentList = null
        super.onDestroy()
    }

    companion object {
        val REQUEST_CODE = 40

        /**
         * Starts the wizard with REQUEST_CODE 40, so the caller can match the result in
         * onActivityResult.
         */
        @JvmStatic fun startActivityForResult(context: AppCompatActivity) {
            val intent = Intent(context, FirstWizardActivity::class.java)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
