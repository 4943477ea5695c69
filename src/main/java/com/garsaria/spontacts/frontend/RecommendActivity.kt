/*
 * Lets the user pick friends from a paged list to recommend or invite them to an activity, then
 * either sends the request itself or hands the choice back to the activity that started it for a
 * result. onStart reads the activity and mode from the intent, and setActivity with
 * updateAppearance point the list at the profile's friends link and set the title and send button.
 * buildRecommendation turns the ticked rows into an INCLUDE or EXCLUDE list with getUsers.
 * sendClicked sends that list through the session's activity resource, while finish puts it in the
 * result when a caller is waiting. The select-all box hides the list and stands for every friend.
 */
package com.garsaria.spontacts.frontend

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Toast

import androidx.core.util.valueIterator

import com.garsaria.spontacts.R
import com.garsaria.spontacts.frontend.adapter.UserAdapter
import com.garsaria.spontacts.frontend.views.CustomButton
import com.garsaria.spontacts.frontend.views.FriendsListView
import com.garsaria.spontacts.frontend.views.MyOnScrollListener
import com.garsaria.spontacts.frontend.views.OnDataLoadedListener
import com.garsaria.spontacts.model.Activity
import com.garsaria.spontacts.model.Recommendation
import com.garsaria.spontacts.model.User

class RecommendActivity : SpontactsActivity(), AdapterView.OnItemClickListener {

    enum class Mode {
        RECOMMEND, INVITE
    }

    private var mActivity: Activity? = null
    /**
     * Stays null until onStart, which falls back to RECOMMEND when the intent carries no mode.
     */
    private var mMode: Mode? = null
    private lateinit var userList: FriendsListView
    private var mSendMenuItem: MenuItem? = null
    private var mUserAdapter: UserAdapter? = null
    /**
     * True when no caller waits for a result; the send button and menu item are then shown and
     * sendClicked sends the request here, otherwise finish returns the selection.
     */
    private var mShouldSendImmediately: Boolean = false
    /**
     * Set by sendClicked or by finish; once it is non-null, finish does not rebuild it.
     */
    private var recommendation: Recommendation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend)
        userList = findViewById(R.id.user_list)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<CustomButton>(R.id.send).setOnClickListener { sendClicked() }
        // The list is hidden while select-all is ticked, since buildRecommendation then ignores
        // the row ticks and sends an empty EXCLUDE list.
        findViewById<CheckBox>(R.id.select_all).setOnClickListener {
            val checkBox = findViewById<CheckBox>(R.id.select_all)
            if (checkBox.isChecked) {
                userList.visibility = View.GONE
            } else {
                userList.visibility = View.VISIBLE
            }
        }
        mUserAdapter = UserAdapter(this, UserAdapter.ActionIcon.NONE, UserAdapter.RowInteraction.CHECKABLE)
        userList.setAdapter(mUserAdapter)
        userList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)
        userList.setOnItemClickListener(this)
        userList.listView.setOnScrollListener(MyOnScrollListener(userList))

        userList.setOnDataLoadedListener(object : OnDataLoadedListener {
            override fun onDataLoaded() {
                val checkBox = findViewById<CheckBox>(R.id.select_all)
                checkBox.visibility = View.VISIBLE
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // callingActivity is null unless this screen was started with startActivityForResult.
        mShouldSendImmediately = callingActivity == null
        // The cast is non-nullable, so a missing activity extra fails here.
        val activity = intent.getSerializableExtra(EXTRA_ACTIVITY) as Activity
        mMode = intent.getSerializableExtra(EXTRA_MODE) as? Mode
        if (mMode == null) {
            mMode = Mode.RECOMMEND
        }
        setActivity(activity)
    }

    override fun finish() {
        // A waiting caller (the activity form's invitations) gets the friends ticked here.
        if (!mShouldSendImmediately && recommendation == null) {
            // If select-all is off and no row is ticked, buildRecommendation sets no mode, so
            // takeIf drops the result and the caller gets the default canceled result.
            recommendation = buildRecommendation(findViewById<CheckBox>(R.id.select_all).isChecked).takeIf { it.mode != null }
        }
        if (!mShouldSendImmediately && recommendation != null) {
            val result = Intent()
            result.putExtra(EXTRA_RECOMMENDATION, recommendation)
            setResult(RESULT_OK, result)
        }
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.recommend, menu)
        mSendMenuItem = menu.findItem(R.id.action_send)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The menu's send item follows the same rule as the send button in updateAppearance.
        mSendMenuItem?.isVisible = mShouldSendImmediately
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_send -> {
                sendClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun sendClicked() {

        val checkBox = findViewById<CheckBox>(R.id.select_all)
        val recommendation = buildRecommendation(checkBox.isChecked)

        val session = session
        val activityResource = session.activityResource

        // Stored so that the finish call below reuses this object rather than building a second
        // one.
        this.recommendation = recommendation

        val request = if (Mode.INVITE == mMode) {
            activityResource.inviteForActivity(mActivity, recommendation, null, this)
        } else {
            activityResource.recommendActivity(mActivity, recommendation, null, this)
        }
        // The request runs asynchronously, so the toast and finish below happen before it
        // completes.
        request.executeAsync()

        Toast.makeText(this, R.string.msg_recommendations_sent_successfully, Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun setActivity(nuActivity: Activity?) {
        if (nuActivity != null) {
            // Identity comparison: only a different instance refreshes the list and title on a
            // later onStart.
            if (mActivity == null || mActivity !== nuActivity) {
                mActivity = nuActivity
                updateAppearance()
            }
        }
    }

    private fun updateAppearance() {
        val session = session
        val myProfile = session.myProfile
        val link = myProfile.links.getLink("all_friends_condensed")

        userList.setStartUrl(link)
        title = getString(if (Mode.INVITE == mMode) R.string.invite else R.string.recommend)
        val myTextView = findViewById<CustomButton>(R.id.send)
        myTextView.visibility = if (mShouldSendImmediately) View.VISIBLE else View.GONE
    }

    /**
     * Recounts the ticked rows after every click; select-all is ticked only when all loaded rows
     * are ticked. With 5 rows and 5 ticked it becomes ticked, and unticking one gives 4 ≠ 5, so it
     * becomes unticked. Only true values are counted because the positions array can hold false
     * entries for rows that were unticked.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        val listCount = userList.listCount
        val array = userList.checkedItemPositions
        var count = 0
        for (selected in array.valueIterator()) {
            if (selected) count++
        }
        val checkBox = findViewById<CheckBox>(R.id.select_all)
        checkBox.isChecked = count == listCount
    }

    /**
     * Sends whichever list is shorter. With 10 rows and 6 ticked, 6 > 10 / 2 = 5, so the result is
     * EXCLUDE with the 4 unticked users. With 5 ticked, 5 > 5 is false, so the result is INCLUDE
     * with those 5.
     */
    private fun buildRecommendation(allUsersSelected: Boolean): Recommendation {
        val rtn = Recommendation()
        if (allUsersSelected) {
            rtn.mode = Recommendation.Mode.EXCLUDE
            // An empty EXCLUDE list means no friend is left out.
            rtn.users = ArrayList()
        } else {
            val toInclude = getUsers(true)
            // With nothing ticked, mode and users keep the values set by the Recommendation
            // constructor.
            if (toInclude.size > 0) {
                val numToInclude = toInclude.size
                // Integer division: with 7 rows the threshold is 3, so 4 ticked rows already
                // switch to EXCLUDE.
                if (numToInclude > userList.listCount / 2) {
                    rtn.mode = Recommendation.Mode.EXCLUDE
                    rtn.users = getUsers(false)
                } else {
                    rtn.mode = Recommendation.Mode.INCLUDE
                    rtn.users = toInclude
                }
            }

        }
        return rtn
    }

    /**
     * Walks positions 0 until listCount and collects rows whose checked state equals include. get
     * returns false for positions never touched, so include = false also picks up rows the user
     * never clicked. Each row becomes a new User carrying only the id. A null adapter item still
     * adds a User, but with no id set.
     */
    private fun getUsers(include: Boolean): ArrayList<User> {
        val rtn = ArrayList<User>()
        val array = userList.checkedItemPositions
        val count = userList.listCount

        for (x in 0 until count) {
            if (array.get(x) == include) {
                val user = User()
                val item = mUserAdapter?.getItem(x)
                if (item != null) {
                    user.id = item.id
                }
                rtn.add(user)
            }
        }

        return rtn
    }

    companion object {

        /**
         * Keys for the extras this screen reads from its intent and writes into its result.
         */
        const val EXTRA_ACTIVITY = "activity"

        const val EXTRA_MODE = "mode"

        const val EXTRA_RECOMMENDATION = "recommendation"
    }
}
