/*
 * Shows a full-screen dialog where the user picks a place and categories and then applies or
 * resets the filter held by the shared GroupsViewModel. Place text of three or more characters is
 * sent to Autocomplete, and the suggestions adapter observes its results. Category checkboxes are
 * built by a coroutine in the view model's scope, and they write straight into the view model's
 * checkedCategories. Because that coroutine runs in the view model's scope, onDestroyView cancels
 * it, so it does not outlive the view.
 */
package com.garsaria.spontacts.groups.filter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.databinding.GroupFilterFragmentBinding
import com.garsaria.spontacts.groups.overview.GroupsViewModel
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.DefaultSuggestionRepository
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A fullscreen dialog that lets users filter groups by place and category.
 */
class GroupFilterFragment : DialogFragment() {
    private val defaultSuggestionRepository : DefaultSuggestionRepository by inject()
    private val autocomplete: Autocomplete by inject()
    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    val suggestionsAdapter: LocationSuggestionsAdapter by lazy { LocationSuggestionsAdapter(requireContext()) }
    /**
     * The hosting activity's view model, so filter and checked categories outlive this dialog.
     */
    val viewModel: GroupsViewModel by sharedViewModel()

    /**
     * Assigned at the end of onCreateView from the local binding.
     */
    lateinit var binding : GroupFilterFragmentBinding

    private var categoriesJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because a DialogFragment's style must be set before its dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // Make this dialog fullscreen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The window exists only once the dialog is started, so sizing and colouring happen here
        // rather than in onCreate.
        dialog?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primaryDarkColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GroupFilterFragmentBinding.inflate(layoutInflater)

        // Set up autocomplete view.
        val groupPlaceFilter = binding.groupPlaceFilter
        groupPlaceFilter.setAdapter(suggestionsAdapter)

        groupPlaceFilter.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only trigger search once at least 3 characters have been entered.
                if ((s?.length ?: 0) >= 3) {
                    // Null counts as length 0, so "Be" sends nothing and "Ber" sends a search.
                    autocomplete.search(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // This runs after the watcher is attached, so a stored place of three or more characters
        // also starts a search.
        groupPlaceFilter.setText(viewModel.filter.value?.place)

        // Close the dialog.
        binding.toolbar.setNavigationOnClickListener {
            dialog?.dismiss()
        }

        binding.resetButton.setOnClickListener {
            viewModel.resetFilter()
            dialog?.dismiss()
        }

        binding.applyButton.setOnClickListener {
            val selectedPlace =  suggestionsAdapter.findPlace(groupPlaceFilter.text.toString())
            // The typed text is matched against the adapter's suggestions, and the result is
            // passed to applyFilter.
            viewModel.applyFilter(selectedPlace)
            dialog?.dismiss()
        }

        // Category filter.
        categoriesJob?.cancel()
        // Any earlier job is cancelled first, so a recreated view does not get a second set of
        // checkboxes.
        categoriesJob = viewModel.viewModelScope.launch {
            val categories = viewModel.getCategories()
            categories.forEach { category ->
                val checkboxContainer: LinearLayout = binding.checkboxContainer
                val checkBox: CheckBox = CheckBox(requireContext()).apply {
                    text = category.title
                    // The initial state is set before the listener is attached, so restoring it
                    // does not re-add the id.
                    isChecked = viewModel.checkedCategories.contains(category.id)
                    setOnCheckedChangeListener{ _, isChecked ->
                        if (isChecked) {
                            viewModel.checkedCategories.add(category.id)
                        } else {
                            viewModel.checkedCategories.remove(category.id)
                        }
                    }
                }
                checkboxContainer.addView(checkBox)
            }
        }

        this.binding = binding

        // This passes the fragment itself together with the autocomplete results stream.
        suggestionsAdapter.observeSuggestions(this, autocomplete.results)

        return binding.root
    }

    override fun onDestroyView() {
        // The job is cancelled before the view goes away, so no checkboxes are added to a
        // destroyed layout.
        categoriesJob?.cancel()
        categoriesJob = null
        super.onDestroyView()
    }
}
