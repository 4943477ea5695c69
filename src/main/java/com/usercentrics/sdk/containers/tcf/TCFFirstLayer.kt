/*
 * Builds the first layer of the TCF consent screen: a scroll container attached to the given
 * coordinator, holding toggle rows grouped into titled sections. The init block creates and
 * attaches the container. Then getFirstLayerLists reads TCFGlobalState to build one row list per
 * section, and ListView renders those lists. TCFGlobalState's tcfData, tcfUI and categories must
 * be set before construction, because every read uses !! and throws if the value is null. Only
 * category rows report changes through addUserDecision; purpose, special feature and stack rows
 * get a no-op toggle handler.
 */
package com.usercentrics.sdk.containers.tcf

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.CategoryProps
import com.usercentrics.sdk.PurposeProps
import com.usercentrics.sdk.SpecialFeatureProps
import com.usercentrics.sdk.StackProps
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.UsercentricsMaps
import com.usercentrics.sdk.components.ListView
import com.usercentrics.sdk.components.TitleSwitch
import com.usercentrics.sdk.containers.ScrollContainer
import com.usercentrics.sdk.services.settings.Category

/**
 * addUserDecision receives a category slug and its new checked state whenever a category switch is
 * toggled.
 */
class TCFFirstLayer(
    private val context: Context,
    coordinator: CoordinatorLayout,
    addUserDecision: (String, Boolean) -> Unit
) {
    var container: NestedScrollView

    init {
        container = ScrollContainer(context, Theme.colorPalette.background, true).container
        // Adding the container to the coordinator first gives it CoordinatorLayout layout params,
        // which the cast below relies on; ScrollingViewBehavior then lays it out beneath the
        // AppBarLayout.
        coordinator.addView(container)
        (container.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior = AppBarLayout.ScrollingViewBehavior()

        val listSections = { id: String, value: Boolean ->
            addUserDecision(id, value)
        }
        val listMap = getFirstLayerLists(context, listSections)
        val listView = ListView(context, listMap)

        container.addView(listView.container)
    }

    /**
     * Returns section title mapped to rows. mutableMapOf keeps insertion order, so sections come
     * out as purposes, then features, then non-IAB categories. A section with no rows is left out
     * of the map.
     */
    private fun getFirstLayerLists(
        context: Context,
        addUserDecision: (String, Boolean) -> Unit
    ): MutableMap<String, List<View>> {
        val listSlots: MutableMap<String, List<View>> = mutableMapOf()
        val purposeSlot: MutableList<View> = mutableListOf()
        val specialFeatureSlot: MutableList<View> = mutableListOf()
        val categorySlot: MutableList<View> = mutableListOf()

        // The purpose section lists standalone purposes first and then stacks that contain at
        // least one purpose. A purpose flagged isPartOfASelectedStack is skipped here.
        if (TCFGlobalState.tcfData!!.purposes.isNotEmpty()) {
            val purposeProps: List<PurposeProps> = UsercentricsMaps.mapPurposes(TCFGlobalState.tcfData!!)
            val stackProps: List<StackProps> = UsercentricsMaps.mapStacks(TCFGlobalState.tcfData!!)

            purposeProps.forEach { purpose ->
                if (purpose.purpose.isPartOfASelectedStack) {
                    return@forEach
                }

                // When firstLayer.hideToggles is true, every switch in every section is built with
                // isVisible false.
                purposeSlot.add(
                    TitleSwitch(
                        context,
                        id = purpose.purpose.id.toString(),
                        label = purpose.purpose.name,
                        checked = purpose.checked,
                        isEssential = false,
                        isVisible = !TCFGlobalState.tcfUI!!.firstLayer.hideToggles,
                        onToggle = { _: String, _: Boolean -> }
                    ).container
                )
            }

            // Stacks without purposes are skipped here; the special feature block below may list
            // them instead.
            stackProps.forEach { stack ->
                if (stack.stack.purposeIds.isEmpty()) {
                    return@forEach
                }

                purposeSlot.add(
                    TitleSwitch(
                        context,
                        id = stack.stack.id.toString(),
                        label = stack.stack.name,
                        checked = stack.checked,
                        isEssential = false,
                        isVisible = !TCFGlobalState.tcfUI!!.firstLayer.hideToggles,
                        onToggle = { _: String, _: Boolean -> }
                    ).container
                )
            }
        }

        if (TCFGlobalState.tcfData!!.specialFeatures.isNotEmpty()) {
            val specialFeatureProps: List<SpecialFeatureProps> = UsercentricsMaps.mapSpecialFeatures(TCFGlobalState.tcfData!!)
            val stackProps: List<StackProps> = UsercentricsMaps.mapStacks(TCFGlobalState.tcfData!!)

            specialFeatureProps.forEach { specialFeature ->
                if (specialFeature.specialFeature.isPartOfASelectedStack) {
                    return@forEach
                }

                specialFeatureSlot.add(
                    TitleSwitch(
                        context,
                        id = specialFeature.specialFeature.id.toString(),
                        label = specialFeature.specialFeature.name,
                        checked = specialFeature.checked,
                        isEssential = false,
                        isVisible = !TCFGlobalState.tcfUI!!.firstLayer.hideToggles,
                        onToggle = { _: String, _: Boolean -> }
                    ).container
                )
            }

            // A stack appears here only if it has no purposes and at least one special feature.
            // For example, a stack with purposeIds [1] and specialFeatureIds [2] was already
            // listed under purposes and is skipped. A stack with neither purposes nor features
            // appears in no section.
            stackProps.forEach { stack ->
                if (stack.stack.purposeIds.isNotEmpty() || stack.stack.specialFeatureIds.isEmpty()) {
                    return@forEach
                }

                specialFeatureSlot.add(
                    TitleSwitch(
                        context,
                        id = stack.stack.id.toString(),
                        label = stack.stack.name,
                        checked = stack.checked,
                        isEssential = false,
                        isVisible = !TCFGlobalState.tcfUI!!.firstLayer.hideToggles,
                        onToggle = { _: String, _: Boolean -> }
                    ).container
                )
            }
        }

        val categories: List<Category> = TCFGlobalState.categories!!
        if (categories.isNotEmpty()) {
            val categoryProps: List<CategoryProps> = UsercentricsMaps.mapCategories(TCFGlobalState.categories!!)

            // Every category gets a row, with isEssential passed through. A toggle hands the
            // current TCFGlobalState.categories, the slug, the new value and addUserDecision to
            // onCategoryToggleHandler.
            categoryProps.forEach { category ->
                categorySlot.add(
                    TitleSwitch(
                        context,
                        id = category.category.slug,
                        label = category.category.label,
                        checked = category.checked,
                        isEssential = category.category.isEssential,
                        isVisible = !TCFGlobalState.tcfUI!!.firstLayer.hideToggles,
                        onToggle = { slug: String, value: Boolean ->
                            onCategoryToggleHandler(TCFGlobalState.categories!!, slug, value, addUserDecision)
                        }
                    ).container
                )
            }
        }

        // Section keys are the labels from tcfUI, so if two of these labels were equal, the later
        // section would replace the earlier one in the map.
        if (purposeSlot.isNotEmpty()) {
            listSlots[TCFGlobalState.tcfUI!!.labels.general.purposes] = purposeSlot
        }

        if (specialFeatureSlot.isNotEmpty()) {
            listSlots[TCFGlobalState.tcfUI!!.labels.general.features] = specialFeatureSlot
        }

        if (categorySlot.isNotEmpty()) {
            listSlots[TCFGlobalState.tcfUI!!.labels.general.nonIabPurposes] = categorySlot
        }

        return listSlots
    }
}
