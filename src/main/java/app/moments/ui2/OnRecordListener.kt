/*
 * Recording lifecycle callbacks for open, cancel and close, plus a permission request that carries
 * its request code.
 */
package app.moments.ui2

/**
 * Every method has an empty default, so implementers override only what they need.
 */
interface OnRecordListener {
    fun onOpen() {}
    fun onCancel() {}
    fun onClose() {}
    fun onPermissionNeeded(requestCode: Int) {}
}
