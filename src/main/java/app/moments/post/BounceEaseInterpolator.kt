package app.moments.post

import android.view.animation.BounceInterpolator

class BounceEaseInterpolator(private val presenter: MomentsPresenter) : BounceInterpolator() {

    /**
     * Piecewise curve: factor is scaled by 1.1226 so that 1 ends on 1; each range after the first
     * shifts it before easing and lifts the result by a fixed offset (0.7, 0.9, 0.95).
     */
    override fun getInterpolation(input: Float): Float {
        val factor = input * 1.1226f
        return if (factor < 0.3535f) {
            presenter.cubicEase(factor)
        } else if (factor < 0.7408f) {
            val initFactor = factor - 0.54719f
            presenter.cubicEase(initFactor) + 0.7f
        } else if (factor < 0.9644f) {
            val initFactor = factor - 0.8526f
            presenter.cubicEase(initFactor) + 0.9f
        } else {
            val initFactor = factor - 1.0435f
            presenter.cubicEase(initFactor) + 0.95f
        }
    }
}
