package app.chat.im;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 说明: 这个类用于提取应用中常用图标
 */

public class LevelDrawables {
    /**
     * 级别图标资源
     */
    public static int[] tierIcons = new int[]{
            2131230971, 2131230967, 2131230969, 2131230970, 2131230968, 2131230966
    };
    /**
     * 级别颜色资源
     */
    public static int[] tierColors = new int[]{
            2131099876, 2131099877
    };

    /**
     * 徽章资源
     */
    public static int[] levelBadges = new int[]{
            2131231166, 2131231167, 2131231178, 2131231182, 2131231183, 2131231184, 2131231185,
            2131231186, 2131231187, 2131231188, 2131231168, 2131231169, 2131231170, 2131231171,
            2131231172, 2131231173, 2131231174, 2131231175, 2131231176
    };
    /**
     * Each normal array and its Selected twin are indexed alike and must keep the same length:
     * badges 19, top badges 4.
     */
    public static int[] topBadges = new int[]{
            2131231177, 2131231179, 2131231180, 2131231181
    };
    public static int[] levelBadgesSelected = new int[]{
            2131231059, 2131231053, 2131231060, 2131231065, 2131231066, 2131231063, 2131231058,
            2131231072, 2131231071, 2131231070, 2131231068, 2131231067, 2131231069, 2131231054,
            2131231057, 2131231056, 2131231055, 2131231052, 2131231051
    };
    public static int[] topBadgesSelected = new int[]{
            2131231050, 2131231064, 2131231061, 2131231062
    };

    public static int[] levelTextColors = new int[]{
            2131099878, 2131099879, 2131099886, 2131099887, 2131099888, 2131099889, 2131099890,
            2131099891, 2131099892, 2131099893, 2131099880, 2131099881, 2131099882, 2131099883,
            2131099884, 2131099885
    };
    public static int[] levelIcons = new int[]{
            2131230887, 2131230888, 2131230899, 2131230903, 2131230904, 2131230905, 2131230906,
            2131230907, 2131230908, 2131230909, 2131230889, 2131230890, 2131230891, 2131230892,
            2131230893, 2131230894, 2131230895, 2131230896, 2131230897
    };
    public static int[] topIcons = new int[]{
            2131230898, 2131230900, 2131230901, 2131230902
    };
    public static int[] levelIconsSelected = new int[]{
            2131231036, 2131231030, 2131231037, 2131231042, 2131231043, 2131231040, 2131231035,
            2131231049, 2131231048, 2131231047, 2131231045, 2131231044, 2131231046, 2131231031,
            2131231034, 2131231033, 2131231032, 2131231029, 2131231028
    };
    public static int[] topIconsSelected = new int[]{
            2131231027, 2131231041, 2131231038, 2131231039
    };

    public static int[] levelBackgroundColors = new int[]{
            2131099711, 2131099712, 2131099719, 2131099720, 2131099721, 2131099722, 2131099723,
            2131099724, 2131099725, 2131099726, 2131099713, 2131099714, 2131099715, 2131099716,
            2131099717, 2131099718
    };

    public static int[] topFrames = new int[]{
            2131230866, 2131230864, 2131230865
    };

    public static int[] topFramesSelected = new int[]{
            2131230862, 2131230860, 2131230861
    };

    /**
     * Only two colors exist. Level 0 takes tierColors[0], and every other level, negatives
     * included, takes tierColors[1].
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

    /**
     * Levels 1-57 share one badge per 3 levels using (level-1)/3. So 1-3 gives 0 and 55-57 gives
     * 18, the last of the 19 entries. Negative levels use index 0.
     */
    public static int levelBadgeId(int level, boolean selected) {
        int badgeResId;
        if (level == 0) {
            badgeResId = selected ? 2131230992 : 2131231189;
        } else if (level < 58) {
            int index = level > 0 ? (level - 1) / 3 : 0;
            int[] levelBadge = selected ? levelBadgesSelected : levelBadges;
            badgeResId = levelBadge[index];
        } else {
            // 58级起每6级换一个顶级徽章, 超出后用最后一个
            int tier = topBadges.length - 1;
            // Levels 58-63 give 0, 64-69 give 1, and 76-81 give 3. From 82 the index exceeds 3 and
            // clamps to the last top badge.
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
        // tierIcons needs six entries, one per branch. Negative levels fall into tier 1 because
        // they are <= 10.
        return tierIcons[tier];
    }

    /**
     * Levels 64 and up use one fixed color. Below that there is one color per 3 levels, clamped at
     * index 15, so levels 46-63 share the last color. Level 0 and negatives use index 0.
     */
    public static int levelColorId(int level) {
        if (level >= 64) {
            return 2131099762;
        }
        int colorResId;
        int tier = levelTextColors.length - 1;
        int index = 0;
        if (level > 0) {
            index = (level - 1) / 3;
        }
        if (index > tier) {
            colorResId = levelTextColors[tier];
        } else {
            colorResId = levelTextColors[index];
        }
        return colorResId;
    }

    /**
     * Same scheme as levelBadgeId. Levels 1-57 map to (level-1)/3, so 57 gives 18, the last of the
     * 19 icons.
     */
    public static int levelIconId(int level, boolean isSelected) {
        int iconResId;
        if (level == 0) {
            iconResId = isSelected ? 2131230991 : 2131230947;
        } else if (level < 58) {
            int index = level > 0 ? (level - 1) / 3 : 0;
            int[] levelIcon = isSelected ? levelIconsSelected : levelIcons;
            iconResId = levelIcon[index];
        } else {
            // 58级起每6级换一个顶级图标, 超出后用最后一个
            int tier = topIcons.length - 1;
            // Levels 58-63 give 0 and 76-81 give 3. Levels 82 and up clamp to the last top icon.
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
     * From level 64, unless onlyBorder is set, the frame resource goes to a_2.c. Otherwise the
     * result is a rounded fill in levelColorId's color, dimmed when offline.
     */
    public static Drawable topBadgeDrawable(Context context, int level, boolean selected, boolean onlyBorder, float radius, boolean isOffline) {
        Drawable drawable;
        if (!onlyBorder && level >= 64) {
            // 64级起每6级换一个边框, 超出后用最后一个
            int tier = topFrames.length - 1;
            // Levels 64-69 give 0 and 70-75 give 1. From 76 every level uses the last of the three
            // frames.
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
            drawable = new GradientDrawable();
            ((GradientDrawable) drawable).setCornerRadius(radius);
            ((GradientDrawable) drawable).setColor(isOffline ? dimmedColor(backgroundColor) : backgroundColor);
        }
        return drawable;
    }

    /**
     * Same frame selection as topBadgeDrawable, with outBorder as the switch. The fallback fill
     * uses levelBackgroundColorId instead of levelColorId.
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

    /**
     * Level 0 has its own color. Other levels get one color per 3 levels across 16 entries, so
     * levels 46 and up share the last. Negatives use index 0.
     */
    public static int levelBackgroundColorId(int level) {
        if (level == 0) {
            return 2131099761;
        }
        int colorResId;
        int tier = levelBackgroundColors.length - 1;
        int index = (level > 0) ? (level - 1) / 3 : 0;

        if (index > tier) {
            colorResId = levelBackgroundColors[tier];
        } else {
            colorResId = levelBackgroundColors[index];
        }
        return colorResId;
    }

    /**
     * Every offline variant in this class goes through here, so changing it affects them all.
     */
    public static int dimmedColor(int color) {
        return ColorUtils.setAlphaComponent(color, 179);
    }
}
