/*
 * Maps a numeric level to drawable and color resource IDs for level badges, icons, text and
 * background colors, and frames. Lookups share one pattern: for levels 1 to 57, one entry per
 * three levels at index (level - 1) / 3; from 58, a top table that changes every six levels; and
 * clamping to the last entry past the end of a table. From 64, the drawable builders can return an
 * image frame instead of a colored rounded rectangle, and offline fills are dimmed through
 * dimmedColor. The tables are public static arrays read by index, so their lengths decide where
 * clamping starts.
 */
package app.chat.im;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import me.zennerel.simple.R;

/**
 * 说明: 这个类用于提取应用中常用图标
 */

public class LevelDrawables {
    /**
     * 级别图标资源
     */
    public static int[] tierIcons = new int[]{
            R.drawable.ic_vigour_zero, R.drawable.ic_vigour_first, R.drawable.ic_vigour_second,
            R.drawable.ic_vigour_third, R.drawable.ic_vigour_fourth, R.drawable.ic_vigour_fifth
    };
    /**
     * 级别颜色资源
     */
    public static int[] tierColors = new int[]{
            R.color.level_tier_zero, R.color.level_tier_other
    };

    /**
     * 徽章资源
     */
    public static int[] levelBadges = new int[]{
            R.drawable.voice_level_icon_0, R.drawable.voice_level_icon_1, R.drawable.voice_level_icon_2,
            R.drawable.voice_level_icon_3, R.drawable.voice_level_icon_4, R.drawable.voice_level_icon_5,
            R.drawable.voice_level_icon_6, R.drawable.voice_level_icon_7, R.drawable.voice_level_icon_8,
            R.drawable.voice_level_icon_9, R.drawable.voice_level_icon_10, R.drawable.voice_level_icon_11,
            R.drawable.voice_level_icon_12, R.drawable.voice_level_icon_13, R.drawable.voice_level_icon_14,
            R.drawable.voice_level_icon_15, R.drawable.voice_level_icon_16, R.drawable.voice_level_icon_17,
            R.drawable.voice_level_icon_18
    };
    /**
     * Badges for levels 58 and up, one per six levels: 58-63, 64-69, 70-75, and 76 onward once the
     * index is clamped.
     */
    public static int[] topBadges = new int[]{
            R.drawable.voice_level_icon_19, R.drawable.voice_level_icon_20, R.drawable.voice_level_icon_21,
            R.drawable.voice_level_icon_22
    };
    /**
     * Selected counterparts of levelBadges with the same index, so entry i covers levels 3i+1 to
     * 3i+3.
     */
    public static int[] levelBadgesSelected = new int[]{
            R.drawable.live_level_one, R.drawable.live_level_four, R.drawable.live_level_seven,
            R.drawable.live_level_ten, R.drawable.live_level_thirteen, R.drawable.live_level_sixteen,
            R.drawable.live_level_nineteen, R.drawable.live_level_twenty_two, R.drawable.live_level_twenty_five,
            R.drawable.live_level_twenty_eight, R.drawable.live_level_thirty_one, R.drawable.live_level_thirty_four,
            R.drawable.live_level_thirty_seven, R.drawable.live_level_fourty, R.drawable.live_level_fourty_three,
            R.drawable.live_level_fourty_six, R.drawable.live_level_fourty_nine, R.drawable.live_level_fifty_two,
            R.drawable.live_level_fifty_five
    };
    /**
     * Selected counterparts of topBadges, indexed the same way.
     */
    public static int[] topBadgesSelected = new int[]{
            R.drawable.live_level_fifty_eight, R.drawable.live_level_sixty_four, R.drawable.live_level_seventy,
            R.drawable.live_level_seventy_six
    };

    /**
     * Sixteen entries read by levelColorId. Entry 15 covers level 46 upward through clamping,
     * until level 64 switches to the top color.
     */
    public static int[] levelTextColors = new int[]{
            R.color.level_text_color_0, R.color.level_text_color_1, R.color.level_text_color_2,
            R.color.level_text_color_3, R.color.level_text_color_4, R.color.level_text_color_5,
            R.color.level_text_color_6, R.color.level_text_color_7, R.color.level_text_color_8,
            R.color.level_text_color_9, R.color.level_text_color_10, R.color.level_text_color_11,
            R.color.level_text_color_12, R.color.level_text_color_13, R.color.level_text_color_14,
            R.color.level_text_color_15
    };
    /**
     * Icons for levels 1 to 57 in levelIconId, indexed like levelBadges.
     */
    public static int[] levelIcons = new int[]{
            R.drawable.charge_level_icon_0, R.drawable.charge_level_icon_1, R.drawable.charge_level_icon_2,
            R.drawable.charge_level_icon_3, R.drawable.charge_level_icon_4, R.drawable.charge_level_icon_5,
            R.drawable.charge_level_icon_6, R.drawable.charge_level_icon_7, R.drawable.charge_level_icon_8,
            R.drawable.charge_level_icon_9, R.drawable.charge_level_icon_10, R.drawable.charge_level_icon_11,
            R.drawable.charge_level_icon_12, R.drawable.charge_level_icon_13, R.drawable.charge_level_icon_14,
            R.drawable.charge_level_icon_15, R.drawable.charge_level_icon_16, R.drawable.charge_level_icon_17,
            R.drawable.charge_level_icon_18
    };
    /**
     * Icons for levels 58 and up, one per six levels, with the last covering 76 onward.
     */
    public static int[] topIcons = new int[]{
            R.drawable.charge_level_icon_19, R.drawable.charge_level_icon_20, R.drawable.charge_level_icon_21,
            R.drawable.charge_level_icon_22
    };
    /**
     * Selected counterparts of levelIcons with the same index.
     */
    public static int[] levelIconsSelected = new int[]{
            R.drawable.krypton_one, R.drawable.krypton_four, R.drawable.krypton_seven,
            R.drawable.krypton_ten, R.drawable.krypton_thirteen, R.drawable.krypton_sixteen,
            R.drawable.krypton_nineteen, R.drawable.krypton_twenty_two, R.drawable.krypton_twenty_five,
            R.drawable.krypton_twenty_eight, R.drawable.krypton_thirty_one, R.drawable.krypton_thirty_four,
            R.drawable.krypton_thirty_seven, R.drawable.krypton_fourty, R.drawable.krypton_fourty_three,
            R.drawable.krypton_fourty_six, R.drawable.krypton_fourty_nine, R.drawable.krypton_fifty_two,
            R.drawable.krypton_fifty_five
    };
    /**
     * Selected counterparts of topIcons with the same index.
     */
    public static int[] topIconsSelected = new int[]{
            R.drawable.krypton_fifty_eight, R.drawable.krypton_sixty_four, R.drawable.krypton_seventy,
            R.drawable.krypton_seventy_six
    };

    /**
     * Sixteen entries read by levelBackgroundColorId; level 46 and above share the last one.
     */
    public static int[] levelBackgroundColors = new int[]{
            R.color.level_bg_color_0, R.color.level_bg_color_1, R.color.level_bg_color_2,
            R.color.level_bg_color_3, R.color.level_bg_color_4, R.color.level_bg_color_5,
            R.color.level_bg_color_6, R.color.level_bg_color_7, R.color.level_bg_color_8,
            R.color.level_bg_color_9, R.color.level_bg_color_10, R.color.level_bg_color_11,
            R.color.level_bg_color_12, R.color.level_bg_color_13, R.color.level_bg_color_14,
            R.color.level_bg_color_15
    };

    /**
     * Frames for levels 64-69, 70-75 and 76 onward; index (level - 64) / 6 is clamped to 2.
     */
    public static int[] topFrames = new int[]{
            R.drawable.bg_level_sixty_four, R.drawable.bg_level_seventy, R.drawable.bg_level_seventy_six
    };

    /**
     * Selected counterparts of topFrames with the same index.
     */
    public static int[] topFramesSelected = new int[]{
            R.drawable.bg_large_level_sixty_four, R.drawable.bg_large_level_seventy, R.drawable.bg_large_level_seventy_six
    };

    /**
     * Only two colors are used: tierColors[0] for level 0 and tierColors[1] for every other level,
     * negatives included.
     */
    public static Drawable levelBackground(Context context, int level, float radius, boolean isOffline) {
        int tier;
        if (level == 0) {
            tier = 0;
        } else {
            tier = 1;
        }
        int backgroundColor = ContextCompat.getColor(context, tierColors[tier]);
        GradientDrawable lvBg = new GradientDrawable();
        lvBg.setCornerRadius(radius);
        lvBg.setColor(isOffline ? dimmedColor(backgroundColor) : backgroundColor);
        return lvBg;
    }

    public static int levelBadgeId(int level, boolean selected) {
        int badgeResId;
        if (level == 0) {
            badgeResId = selected ? R.drawable.icon_live_level_zreo : R.drawable.voice_level_icon_zero;
        } else if (level < 58) {
            // Example: level 7 gives (7 - 1) / 3 = 2, the third badge. Level 57 gives 18, the last
            // of 19 entries, so the table ends exactly at the 58 cutoff. Negative levels use index
            // 0.
            int index = level > 0 ? (level - 1) / 3 : 0;
            int[] levelBadge = selected ? levelBadgesSelected : levelBadges;
            badgeResId = levelBadge[index];
        } else {
            // 58级起每6级换一个顶级徽章, 超出后用最后一个
            int tier = topBadges.length - 1;
            // Example: level 70 gives (70 - 58) / 6 = 2; level 90 gives 5, which is clamped to
            // index 3.
            int index = (level - 57 - 1) / 6;
            int[] levelBadge;
            if (index > tier) {
                levelBadge = selected ? topBadgesSelected : topBadges;
                badgeResId = levelBadge[tier];
            } else {
                levelBadge = selected ? topBadgesSelected : topBadges;
                badgeResId = levelBadge[index];
            }
        }
        return badgeResId;
    }

    /**
     * 等级图标随等级区间变化规则:
     * <p>
     * +---------+---------+---------+---------+---------+-------+
     * | Level 0 | <= 10   | <= 39   | <= 109  | <= 269  | > 269 |
     * +---------+---------+---------+---------+---------+-------+
     *
     * @param level 等级
     * @return 等级图标
     */
    public static int tierIconId(int level) {
        // Negative levels pass the level <= 10 test and get tier 1.
        int tier;
        if (level == 0) {
            tier = 0;
        } else if (level <= 10) {
            tier = 1;
        } else if (level <= 39) {
            tier = 2;
        } else if (level <= 109) {
            tier = 3;
        } else if (level <= 269) {
            tier = 4;
        } else {
            tier = 5;
        }
        return tierIcons[tier];
    }

    public static int levelColorId(int level) {
        // From 64, one top color replaces the table; this is the same level at which the drawable
        // builders switch to frames.
        if (level >= 64) {
            return R.color.level_top_color;
        }
        int colorResId;
        int tier = levelTextColors.length - 1;
        int index = 0;
        if (level > 0) {
            // Example: level 20 gives 6. Level 50 gives 16, which is clamped to entry 15, so
            // levels 46 to 63 share the last color.
            index = (level - 1) / 3;
        }
        if (index > tier) {
            colorResId = levelTextColors[tier];
        } else {
            colorResId = levelTextColors[index];
        }
        return colorResId;
    }

    public static int levelIconId(int level, boolean isSelected) {
        int iconResId;
        if (level == 0) {
            iconResId = isSelected ? R.drawable.icon_krypton_level_zreo : R.drawable.ic_krypton_zero;
        } else if (level < 58) {
            // Same indexing as levelBadgeId: level 7 gives entry 2, and level 57 gives 18, the
            // last of 19.
            int index = level > 0 ? (level - 1) / 3 : 0;
            int[] levelIcon = isSelected ? levelIconsSelected : levelIcons;
            iconResId = levelIcon[index];
        } else {
            // 58级起每6级换一个顶级图标, 超出后用最后一个
            int tier = topIcons.length - 1;
            // Example: level 64 gives (64 - 58) / 6 = 1; level 100 gives 7, which is clamped to
            // index 3.
            int index = (level - 57 - 1) / 6;
            int[] levelIcon;
            if (index > tier) {
                levelIcon = isSelected ? topIconsSelected : topIcons;
                iconResId = levelIcon[tier];
            } else {
                levelIcon = isSelected ? topIconsSelected : topIcons;
                iconResId = levelIcon[index];
            }
        }
        return iconResId;
    }

    /**
     * From level 64, unless onlyBorder is set, the frame resource goes to ContextCompat.getDrawable. Otherwise the
     * result is a rounded fill in levelColorId's color, dimmed when offline.
     */
    public static Drawable topBadgeDrawable(Context context, int level, boolean selected, boolean onlyBorder, float radius, boolean isOffline) {
        Drawable drawable;
        if (!onlyBorder && level >= 64) {
            // 64级起每6级换一个边框, 超出后用最后一个
            int tier = topFrames.length - 1;
            // Example: level 64 gives 0, and level 76 gives (76 - 64) / 6 = 2. Level 100 gives 6,
            // which is clamped to 2.
            int index = (level - 63 - 1) / 6;
            int[] frames;
            int frameResId;
            if (index > tier) {
                frames = selected ? topFramesSelected : topFrames;
                frameResId = frames[tier];
            } else {
                frames = selected ? topFramesSelected : topFrames;
                frameResId = frames[index];
            }
            drawable = ContextCompat.getDrawable(context, frameResId);
        } else {
            int backgroundColor = ContextCompat.getColor(context, levelColorId(level));
            // A new GradientDrawable is built on each call, so setting its color does not affect
            // drawables returned to other callers.
            drawable = new GradientDrawable();
            ((GradientDrawable) drawable).setCornerRadius(radius);
            ((GradientDrawable) drawable).setColor(isOffline ? dimmedColor(backgroundColor) : backgroundColor);
        }
        return drawable;
    }

    /**
     * Picks frames the same way as topBadgeDrawable, with outBorder in place of onlyBorder. The
     * fill color comes from levelBackgroundColorId rather than levelColorId, so below 64, or with
     * outBorder set, the background table decides the color.
     */
    public static Drawable levelIconDrawable(Context context, int level, boolean selected, boolean outBorder, float radius, boolean isOffline) {
        Drawable drawable;
        if (!outBorder && level >= 64) {
            int tier = topFrames.length - 1;
            int index = (level - 63 - 1) / 6;
            int[] frames;
            int frameResId;
            if (index > tier) {
                frames = selected ? topFramesSelected : topFrames;
                frameResId = frames[tier];
            } else {
                frames = selected ? topFramesSelected : topFrames;
                frameResId = frames[index];
            }
            drawable = ContextCompat.getDrawable(context, frameResId);
        } else {
            int backgroundColor = ContextCompat.getColor(context, levelBackgroundColorId(level));
            drawable = new GradientDrawable();
            ((GradientDrawable) drawable).setCornerRadius(radius);
            ((GradientDrawable) drawable).setColor(isOffline ? dimmedColor(backgroundColor) : backgroundColor);
        }
        return drawable;
    }

    public static int levelBackgroundColorId(int level) {
        // Level 0 has its own color; negative levels fall to index 0, like levels 1 to 3.
        if (level == 0) {
            return R.color.level_zero_background;
        }
        int colorResId;
        int tier = levelBackgroundColors.length - 1;
        int index = (level > 0) ? (level - 1) / 3 : 0;

        // Example: level 46 gives (46 - 1) / 3 = 15; level 70 gives 23, which is clamped to 15.
        if (index > tier) {
            colorResId = levelBackgroundColors[tier];
        } else {
            colorResId = levelBackgroundColors[index];
        }
        return colorResId;
    }

    public static int dimmedColor(int color) {
        // Keeps the RGB channels and sets alpha to 179 of 255, about 70% opacity, whatever the
        // original alpha was.
        return ColorUtils.setAlphaComponent(color, 179);
    }
}
