/*
 * Callback that receives the chosen reason id and whether it is a report.
 */
package app.moments.ui2

interface DissStateListener {
    fun onReasonSelected(textId: Int, isReport: Boolean)
}
