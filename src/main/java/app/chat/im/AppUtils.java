/*
 * Static helpers for the chat screens: dp/sp to pixel conversion, formatting and masking of phone
 * numbers stored as "zone:number" strings, hiding the soft keyboard, status and navigation bar
 * sizes, clipboard copy, pinyin mapping, camera launch and code mapping. Zone "86" is dropped when
 * a number is shown, and any other zone is shown as "+zone number". joinPhoneNumber builds the
 * stored form that the other phone helpers take apart. The methods keep no state and can be called
 * in any order.
 */
package app.chat.im;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.File;

import me.zennerel.simple.SimpleApp;

public class AppUtils {

    /**
     * 将dp值转换为pixel值
     *
     * @param dpValue dp值
     * @return pixel值
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * 将sp值转换为pixel
     *
     * @param spValue sp值
     * @return 返回pixels
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value grows when the
        // system font is enlarged; rounding works as in dpToPx.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5F);
    }

    public static String formatPhoneNumber(String number) {
        // Stays empty when a colon string has no number part: "86:" gives "" because split drops
        // the trailing empty piece.
        String result = "";
        if (number.contains(":")) {
            String[] array = number.split(":");
            if (array.length > 1) {
                // "86:123" gives "123", while "1:555" gives "+1 555".
                if ("86".equals(array[0])) {
                    result = array[1];
                } else {
                    result = "+" + array[0] + " " + array[1];
                }
            }
        } else {
            result = number;
        }
        return result;
    }

    public static String formatMaskedPhone(String number) {
        String result;
        if (number.contains(":")) {
            String[] array = number.split(":");
            if ("86".equals(array[0])) {
                result = maskPhoneNumber(array[1]);
            } else {
                result = "+" + array[0] + " " + maskPhoneNumber(array[1]);
            }
        } else {
            result = maskPhoneNumber(number);
        }
        return result;
    }

    public static String maskPhoneNumber(String number) {
        int length = number.length();
        String result;
        if (length > 8) {
            // Keeps the first length - 8 characters and the last 4, and replaces the 4 between
            // them with asterisks: "12345678901" (11 chars) becomes "123****8901". Numbers of 8
            // characters or fewer come back unchanged.
            result = number.substring(0, length - 8) + "****" + number.substring(length - 4, length);
        } else {
            result = number;
        }
        return result;
    }

    public static void setClipboardText(String s) {
        // Uses the application instance, so callers pass no Context; when the service is null
        // nothing is copied.
        ClipboardManager c = (ClipboardManager) SimpleApp.instance.getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", s);
        if (c != null) {
            c.setPrimaryClip(data);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the system dimension is not found or the lookup throws.
        int result = 0; // 状态栏高度
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static void hideKeyboard(Activity activity) {
        // Any exception, including one from having no focused view, is swallowed, and the call
        // then does nothing.
        try {
            InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService
                    (Context.INPUT_METHOD_SERVICE));
            if (inputMethodManager != null) {
                inputMethodManager.
                        hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {

        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        // On API 17 and later, a bar is assumed whenever the full display height differs from the
        // usable height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = realSize.y != size.y;
        } else {
            // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // On older devices, a hardware menu or back key is taken to mean there is no on-screen
            // bar.
            if (menu || back) {
                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    public static String removeChinaCode(String numberAndCode) {
        if (!TextUtils.isEmpty(numberAndCode) && numberAndCode.contains(":")) {
            // The -1 limit keeps trailing empty parts, so "86:" returns "". Other zones and input
            // without a colon are returned unchanged.
            String[] array = numberAndCode.split(":", -1);
            if ("86".equals(array[0])) {
                return array[1];
            }
        }
        return numberAndCode;
    }

    /**
     * Takes the window token from the given view rather than from the focused view, so it works
     * when nothing in the activity has focus; exceptions are swallowed.
     */
    public static void hideKeyboardView(View view, Context context) {
        try {
            InputMethodManager inputMethodManager = ((InputMethodManager) context.getSystemService
                    (Context.INPUT_METHOD_SERVICE));
            if (inputMethodManager != null) {
                inputMethodManager.
                        hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {

        }
    }

    public static Drawable getScaledDrawable(int drawableId, Context context) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // A Drawable has empty bounds until they are set, so it is sized to its minimum width and
        // height to be drawable where no layout sets its bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static String joinPhoneNumber(String zone, String number) {
        if (TextUtils.isEmpty(zone)) {
            // A missing zone defaults to 86: joinPhoneNumber(null, "123") gives "86:123", which
            // removeChinaCode turns back into "123".
            zone = "86";
        }
        return String.format("%s:%s", zone, number);
    }

    /**
     * Null or empty input gives "". Otherwise each char is replaced by Pinyin.toPinyin of it.
     */
    public static String mapChars(String chars) {
        if (TextUtils.isEmpty(chars)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chars.toCharArray()) {
            sb.append(Pinyin.toPinyin(c));
        }
        return sb.toString();
    }

    public static void openCamera(Activity activity, int requestCode, File tempImageFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", tempImageFile);
        } else {
            cameraUri = Uri.fromFile(tempImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // 将输出格式存放到Intent中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            // The result arrives in onActivityResult with requestCode; when no app handles the
            // intent, a toast is shown instead.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CustomToast.showMessage(activity, "无法调用系统相机", Toast.LENGTH_SHORT);
        }
    }

    public static int normalizeCode(int code) {
        // Codes 4 and 5 both become 4 and 6 becomes 5. Codes 1, 2, 3, 8 and 9 map to themselves,
        // and anything else, such as 7 or 0, gives -1.
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 5:
                return 4;
            case 6:
                return 5;
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                return -1;
        }
    }
}
