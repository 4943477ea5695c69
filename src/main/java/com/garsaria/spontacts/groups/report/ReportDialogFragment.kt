/*
 * Shows a dialog where the user picks a report reason from a dropdown and may add free text, then
 * hands the choice to a ReportClickListener. The reasons are stored in the fragment arguments as
 * two parallel string lists, keys and labels, and are zipped back into (key, label) pairs on every
 * read. The confirm button starts disabled and is enabled once a dropdown item is picked. On
 * click, the field's text is looked up among the labels, and only a match fires the callback and
 * closes the dialog.
 */
package com.garsaria.spontacts.groups.report

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garsaria.spontacts.groups.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

class ReportDialogFragment() : DialogFragment() {

    /** The reasons go into the arguments, which the fragment manager hands to a re-created dialog. */
    constructor(reasons: List<Pair<String, String>>, listener: ReportClickListener) : this() {
        arguments = Bundle().apply {
            putStringArrayList("reasons", ArrayList(reasons.map { it.first }))
            putStringArrayList("labels", ArrayList(reasons.map { it.second }))
        }
        reportListener = listener
    }

    /**
     * Each read rebuilds the pairs; zip stops at the shorter list, and a missing argument list
     * throws.
     */
    val reasons: List<Pair<String, String>>
        get() = requireArguments().getStringArrayList("reasons")!!.zip(requireArguments().getStringArrayList("labels")!!)

    private var reportListener: ReportClickListener? = null

    /** A re-created dialog reports to the fragment that showed it. */
    val listener: ReportClickListener
        get() = reportListener ?: parentFragment as ReportClickListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val reasonsAdapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item
        )
        reasonsAdapter.addAll(reasons.map { it.second })

        val builder = MaterialAlertDialogBuilder(requireContext())
        val inflater = requireActivity().layoutInflater
        val content = inflater.inflate(R.layout.dialog_report_fragment, null)

        // Null button listeners let the positive button be overridden below, and show() runs here
        // because getButton has no button to return until the dialog is shown.
        val dialog = builder
            .setTitle(getString(R.string.report_group_header))
            .setView(content)
            .setPositiveButton(getString(R.string.report_group_confirm), null)
            .setNegativeButton(getString(R.string.report_group_cancel), null)
            .show()

        val reason = content.findViewById<AutoCompleteTextView>(R.id.report_reason)
        val description = content.findViewById<TextInputEditText>(R.id.report_description)

        reason.setOnItemClickListener { _, _, _, _ ->
            val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            confirmButton.isEnabled = true
        }

        reason.setAdapter(reasonsAdapter)

        // Replacing the button's click listener means a click no longer closes the dialog by
        // itself, so it stays open when no reason matches.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
            isEnabled = false
            setOnClickListener {
                // Matching is by displayed label, so a label shared by two reasons resolves to the
                // first one.
                val selectedReason = reasons.find { it.second == reason.text.toString() }
                // An empty description is passed on as null rather than "".
                val descriptionText = description.text?.let { s ->
                    if (s.isEmpty()) {
                        null
                    } else {
                        s.toString()
                    }
                }

                if (selectedReason != null) {
                    listener.onReportClicked(selectedReason, descriptionText)
                    dialog.dismiss()
                }
            }
        }

        return dialog
    }
}
