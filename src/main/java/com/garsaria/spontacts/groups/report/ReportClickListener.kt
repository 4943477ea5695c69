/*
 * Callback that receives the chosen report reason pair and an optional description.
 */
package com.garsaria.spontacts.groups.report

interface ReportClickListener {
    fun onReportClicked(reason: Pair<String, String>, description: String?)
}
