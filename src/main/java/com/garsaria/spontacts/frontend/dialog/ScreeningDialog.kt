/*
 * A dialog fragment pinned to the top of the screen that steps through a queue of view states,
 * each with an icon, optional body text and a row of action buttons. Callers build it with
 * newInstance and queue states with add before its view is created. onViewCreated then empties the
 * button container and shows the first state. Each button's command gets the dialog and the
 * clicked button, so it can call nextState to move on in insertion order or changeTo to jump to a
 * state by id.
 */
package com.garsaria.spontacts.frontend.dialog

import android.animation.LayoutTransition
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageSwitcher
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garsaria.spontacts.R
import timber.log.Timber

class ScreeningDialog : DialogFragment() {

    private var states = ArrayList<ViewState>()
    /**
     * Created on first use by nextState. States added after that make this ArrayList iterator
     * throw ConcurrentModificationException on its next advance.
     */
    private val stateIterator by lazy {
        states.iterator()
    }

    data class ViewState(
        val id: String,
        val text: String? = null,
        val icon: Drawable,
        val actions: List<Action>
    )

    /**
     * command runs on each click of the button built for this action, with this dialog and that
     * button as arguments.
     */
    data class Action(val type: Type, val text: String, val command: (ScreeningDialog, Button) -> Unit) {
        enum class Type {
            Primary,
            Secondary
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NotificationDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialogfragment_notificationdialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The window sits at the top, offset down by the vertical margin. FLAG_NOT_TOUCH_MODAL
        // passes touches outside the dialog to the windows behind it, and the dim behind it is
        // turned off.
        dialog?.window?.let {
            it.attributes.gravity = Gravity.TOP

            it.attributes.windowAnimations = R.style.NotificationDialogStyle

            val defaultVerticalMarginPx = resources.getDimension(R.dimen.activity_vertical_margin).toInt()
            it.attributes.y = defaultVerticalMarginPx

            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Enable layout transitions on [buttonsContainer]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            requireView().findViewById<LinearLayout>(R.id.buttonsContainer)
                .layoutTransition
                .enableTransitionType(LayoutTransition.CHANGING)
        }

        // We'll next clear current Button views from [buttonsContainer]...
        requireView().findViewById<LinearLayout>(R.id.buttonsContainer)
            .removeAllViews()

        // ...before transitioning to the first state.
        nextState()
    }

    fun add(state: ViewState): ScreeningDialog {
        states.add(state)
        return this
    }

    fun nextState() {
        // Once every queued state has been shown, the warning is logged and the current state
        // stays on screen.
        if (stateIterator.hasNext()) {
            changeTo(stateIterator.next())
        } else {
            Timber.w("Failed to call 'nextState'.")
        }
    }

    /**
     * Looks states up by a linear scan, so with duplicate ids the first one wins. The shared
     * iterator is not moved, so a later nextState goes on from its own place in the queue.
     */
    fun changeTo(stateId: String) {
        states
            .firstOrNull { it.id == stateId }
            ?.let { changeTo(it) }
            ?: Timber.w("Failed to change state: State with id '$stateId' not found.")
    }

    private fun changeTo(viewState: ViewState) {

        // Changing [icon]
        requireView().findViewById<ImageSwitcher>(R.id.iconImageSwitcher)
            .also {
                it.setImageDrawable(viewState.icon)
            }

        // Changing [title]
        arguments?.getString(DIALOG_TITLE_KEY)
            ?.let {
                requireView().findViewById<TextView>(R.id.titleTextView).text = it
                requireView().findViewById<TextView>(R.id.titleTextView).visibility = View.VISIBLE
            }
            ?: run {
                requireView().findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
            }

        // Transition [bodyText]
        viewState.text?.let {
            requireView().findViewById<TextSwitcher>(R.id.bodyTextSwitcher).setText(it)
            requireView().findViewById<TextSwitcher>(R.id.bodyTextSwitcher).visibility = View.VISIBLE
        }

            ?: run {
                requireView().findViewById<TextSwitcher>(R.id.bodyTextSwitcher).visibility = View.GONE
            }

        // Transition [buttonsContainer]: reuses the Button at each position when its type matches,
        // or inflates a new one and puts it at that position in [buttonsContainer]. Buttons left
        // over from the previous state are removed.
        viewState.actions.forEachIndexed { i, action ->

            val buttonLayoutId = when(action.type) {
                Action.Type.Primary -> R.layout.dialogfragment_notificationdialog_button_primary
                Action.Type.Secondary -> R.layout.dialogfragment_notificationdialog_button_secondary
            }

            // Example: the old buttons are [Primary, Secondary] and the new actions are
            // [Secondary]. At index 0 the tag Primary does not match, so a Secondary button is
            // inflated, child 0 is removed and the new one is inserted there, giving [Secondary,
            // Secondary]. The trim below then cuts this to one button. Only inflated buttons get a
            // tag, which is why onViewCreated empties the container first.
            requireView().findViewById<LinearLayout>(R.id.buttonsContainer).let { container ->
                (container.getChildAt(i) as? Button)?.takeIf { it.tag == action.type }
                    ?: layoutInflater.inflate(buttonLayoutId, container, false).also { view ->
                        view.tag = action.type
                        if (i < container.childCount) container.removeViewAt(i)
                        container.addView(view, i)
                    } as Button
            }.also { button ->
                button.text = action.text
            }.setOnClickListener {
                // The listener is set again on every state change, so a reused button runs the
                // current action's command, not the one from the earlier state.
                action.command(this, it as Button)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.buttonsContainer).let { container ->
            if (container.childCount > viewState.actions.size) {
                // Drops the buttons at positions past the new action count, so fewer actions
                // shrink the row.
                container.removeViews(viewState.actions.size, container.childCount - viewState.actions.size)
            }
        }
    }

    companion object {

        private const val DIALOG_TITLE_KEY = "dialogTitleKey"

        @JvmStatic
        fun newInstance(title: String? = null) : ScreeningDialog {
            val args = Bundle().also {
                // A null title is stored as is, so getString returns null and changeTo hides the
                // title view.
                it.putString(DIALOG_TITLE_KEY, title)
            }
            return ScreeningDialog().also {
                it.arguments = args
            }
        }
    }
}
