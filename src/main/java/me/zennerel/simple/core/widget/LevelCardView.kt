/*
 * A text view that shows a user level as a badge, whose look is chosen by the badgeType attribute.
 * init reads badgeType, cornerRadius and iconSize from the LevelCardView styleable, then centers
 * the text without font padding. Nothing about the level is drawn until the level setter runs
 * refresh. refresh switches on badgeType. The three icon types show the level number with a left
 * icon of size iconSize and a background built by LevelDrawables. MEMBER maps levels 1 to 4 to a
 * name string and a solid rounded color, and STAFF shows a fixed label and icon. A badgeType that
 * matches no constant, including the default 0, leaves the view as it is.
 */
package me.zennerel.simple.core.widget

import android.support.v4.content.ContextCompat
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import app.chat.im.LevelDrawables
import me.zennerel.simple.R

/**
 * 用户等级view，可扩展自定义属性
 */
class LevelCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are compared with the badgeType value read in init.
         */
        const val LEFT_ICON = 1
        const val TOP_RIGHT_BADGE = 2
        const val BOTTOM_LEFT_ICON = 3
        const val MEMBER = 4
        const val STAFF = 5
    }

    /**
     * Set only in init, so the refresh branch is fixed for the life of the view; 0 when the
     * attribute is absent.
     */
    private var badgeType: Int = 0
    /**
     * Every assignment redraws, even when the value is unchanged.
     */
    var level: Int = 0
        set(value) {
            field = value
            refresh()
        }
    /**
     * In pixels, since getDimension converts the attribute.
     */
    private var cornerRadius = 0f
    /**
     * A missing attribute gives 32, used as raw pixels, because getDimensionPixelSize returns its
     * default unconverted.
     */
    private var iconSize = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LevelCardView, defStyleAttr, 0)
        if (array != null) {
            this.badgeType = array.getInt(R.styleable.LevelCardView_badgeType, 0)
            cornerRadius = array.getDimension(R.styleable.LevelCardView_cornerRadius, 0f)
            iconSize = array.getDimensionPixelSize(R.styleable.LevelCardView_iconSize, 32)
            // TypedArray instances are pooled, so the array is recycled once its values are read.
            array.recycle()
        }
        this.gravity = Gravity.CENTER
        // Without font padding, the text sits tighter and more evenly centered inside the badge.
        this.includeFontPadding = false
    }

    /**
     * 刷新最新等级
     */
    private fun refresh() {
        when (badgeType) {
            TOP_RIGHT_BADGE -> {
                this.text = level.toString()
                val drawable = ContextCompat.getDrawable(context, LevelDrawables.levelBadgeId(level, false))
                // setCompoundDrawables draws with the bounds as set, so the drawable must be given
                // an iconSize square first; a null drawable shows no icon.
                drawable?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(drawable, null, null, null)
                this.background = LevelDrawables.topBadgeDrawable(context, level, false, false, cornerRadius, false)
            }
            BOTTOM_LEFT_ICON -> {
                this.text = level.toString()
                val drawable = ContextCompat.getDrawable(context, LevelDrawables.levelIconId(level, false))
                drawable?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(drawable, null, null, null)
                this.background = LevelDrawables.levelIconDrawable(context, level, false, false, cornerRadius, false)
            }
            LEFT_ICON -> {
                this.text = level.toString()
                val drawable = ContextCompat.getDrawable(context, LevelDrawables.tierIconId(level))
                drawable?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(drawable, null, null, null)
                background = LevelDrawables.levelBackground(context, level, cornerRadius, false)
            }
            MEMBER -> {
                // Level 3 shows the svip string on background3; 0, 5 or any other value falls to
                // else and looks like level 1.
                when (level) {
                    1 -> {
                        setText(R.string.app_level_name_ordinary)
                        val normalMember = GradientDrawable()
                        normalMember.cornerRadius = cornerRadius
                        normalMember.setColor(ContextCompat.getColor(context, R.color.level_badge_normal_member))
                        background = normalMember
                    }
                    2 -> {
                        setText(R.string.app_level_name_vip)
                        val gvb = GradientDrawable()
                        gvb.cornerRadius = cornerRadius
                        gvb.setColor(ContextCompat.getColor(context, R.color.level_badge_member_background2))
                        background = gvb
                    }
                    3 -> {
                        setText(R.string.app_level_name_svip)
                        val gsvb = GradientDrawable()
                        gsvb.cornerRadius = cornerRadius
                        gsvb.setColor(ContextCompat.getColor(context, R.color.level_badge_member_background3))
                        background = gsvb
                    }
                    // Level 4 uses the color named level_badge_member_background5.
                    4 -> {
                        setText(R.string.app_level_name_supervip)
                        val gsvub = GradientDrawable()
                        gsvub.cornerRadius = cornerRadius
                        gsvub.setColor(ContextCompat.getColor(context, R.color.level_badge_member_background5))
                        background = gsvub
                    }
                    else -> {
                        setText(R.string.app_level_name_ordinary)
                        val defaultMember = GradientDrawable()
                        defaultMember.cornerRadius = cornerRadius
                        defaultMember.setColor(ContextCompat.getColor(context, R.color.level_badge_normal_member))
                        background = defaultMember
                    }
                }
            }
            STAFF -> {
                // The level value is ignored here: the label, the ic_level_staff icon and the
                // staff color are always the same.
                setText(R.string.app_level_name_staff)
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_level_staff)
                drawable?.setBounds(0, 0, iconSize, iconSize)
                setCompoundDrawables(drawable, null, null, null)
                val staffBackground = GradientDrawable()
                staffBackground.cornerRadius = cornerRadius
                staffBackground.setColor(ContextCompat.getColor(context, R.color.level_badge_staff_background))
                this.background = staffBackground
            }
        }
    }

}
