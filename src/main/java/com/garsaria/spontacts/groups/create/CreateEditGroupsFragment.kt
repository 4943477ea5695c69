/*
 * Screen that creates a new group, or edits one when navigation arguments carry a group detail.
 * onCreateView binds the view model, the passed group and an edit flag into the layout.
 * onViewCreated loads categories, feeds typed place text to autocomplete, and on click validates
 * the form, fetches place details and submits. Two observers of the view model's status show
 * per-field errors and navigate away on success. The binding field is assigned in onCreateView and
 * must exist before onViewCreated reads it.
 */
package com.garsaria.spontacts.groups.create

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garsaria.spontacts.groups.R
import com.garsaria.spontacts.groups.Status
import com.garsaria.spontacts.groups.categories.CategoryAdapter
import com.garsaria.spontacts.groups.databinding.CreateEditGroupsFragmentBinding
import com.garsaria.spontacts.places.autocomplete.Autocomplete
import com.garsaria.spontacts.places.autocomplete.DefaultSuggestionRepository
import com.garsaria.spontacts.places.autocomplete.LocationSuggestionsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateEditGroupsFragment : Fragment() {

    val args: CreateEditGroupsFragmentArgs by navArgs()
    internal val viewModel: CreateEditGroupsViewModel by viewModel()
    internal val autocomplete: Autocomplete by inject()
    /**
     * Lazy because requireContext throws before the fragment is attached; the first use is in
     * onCreateView.
     */
    internal val adapter by lazy { CategoryAdapter(requireContext()) }
    private val defaultSuggestionRepository: DefaultSuggestionRepository by inject()

    internal val suggestionsAdapter: LocationSuggestionsAdapter by lazy {
        LocationSuggestionsAdapter(requireContext())
    }
    private lateinit var binding: CreateEditGroupsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the fragment's own layoutInflater and no container, so the view is not
        // attached to a parent here.
        binding = CreateEditGroupsFragmentBinding.inflate(layoutInflater)
        binding.groupsViewmodel = viewModel
        // Ties LiveData-driven bindings to the view's lifecycle, so updates stop once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.groupCategory.setAdapter(adapter)
        binding.groupsModel = args.groupDetail
        // Edit mode is on only when a group was passed; a null argument means creating a new
        // group.
        binding.editMode = args.groupDetail != null
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // City search mode is set before typing can trigger the first search.
        autocomplete.setCitySearchMode()
        // Categories are fetched and loaded into the adapter on the IO dispatcher; setting field
        // text then switches to Main, since views are changed on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            adapter.updateCategories(viewModel.getCategories())
            withContext(Dispatchers.Main) {
                // In edit mode, prefills the category field with the title of the adapter entry
                // whose id matches the group's category, after the list has been loaded.
                args.groupDetail?.category?.let {
                    binding.groupCategory.setText(adapter.findById(it.id).title)
                }
            }
        }

        // Autocomplete results are observed with this fragment as the lifecycle owner.
        suggestionsAdapter.observeSuggestions(this, autocomplete.results)

        binding.apply {
            groupPlace.apply {
                setAdapter(suggestionsAdapter)

                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) { }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Searches only from three characters: "Ba" does nothing, while "Bar "
                        // searches "Bar". A null text counts as length zero.
                        if ((s?.length ?: 0) >= 3) {
                            autocomplete.search(s.toString().trim())
                        }
                    }
                })
            }

            createGroup.setOnClickListener {
                // The trimmed place text is matched against the current suggestions; the resulting
                // place may be null.
                binding.groupPlace.text.toString().trim().let { address ->
                    suggestionsAdapter.findPlace(address).let { place ->
                        viewModel.validate(
                            groupName.editText?.text.toString(),
                            groupDescription.editText?.text.toString(),
                            groupCategory.text.toString(),
                            place
                        ).takeIf { result -> result }?.let {
                            // Runs only when validate returns true. If place is null the run block
                            // is skipped, so nothing is submitted. The id comes from the arguments
                            // and is null when creating.
                            viewModel.viewModelScope.launch {
                                place?.run {
                                    val result = autocomplete.fetchPlaceDetails(this)
                                    viewModel.submitChanges(
                                        args.groupDetail?.id,
                                        binding.groupName.editText?.text.toString(),
                                        binding.groupDescription.editText?.text.toString(),
                                        binding.groupCategory.text.toString(),
                                        result
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each field's error is cleared for any status other than ValidationError, and also when
        // that field is valid.
        viewModel.status.observe(viewLifecycleOwner, Observer { status ->
            with(binding) {
                groupName.error =
                    if (status is Status.ValidationError && !status.nameValid) getString(R.string.group_name_missing) else null
                groupDescription.error =
                    if (status is Status.ValidationError && !status.descriptionValid) getString(R.string.description_missing) else null
                spinnerCategory.error =
                    if (status is Status.ValidationError && !status.categoryValid) getString(R.string.category_missing) else null
                placesHolder.error =
                    if (status is Status.ValidationError && !status.placeValid) getString(R.string.placeMissing) else null
            }
        })

        // Success pops back to the previous screen. SuccessEdit opens group details with the
        // returned group. Other statuses are ignored.
        viewModel.status.observe(viewLifecycleOwner, Observer {status ->
            when(status) {
                is Status.Success -> findNavController().popBackStack()
                is Status.SuccessEdit -> {
                    // Navigation happens only when a group was passed in; its id is used as the
                    // destination id.
                    args.groupDetail?.run {
                        findNavController().navigate(
                            CreateEditGroupsFragmentDirections.actionCreateEditGroupToGroupDetails(
                                id, status.group?.title, status.group)
                        )
                    }
                }
                else -> {}
            }
        })

    }


}
