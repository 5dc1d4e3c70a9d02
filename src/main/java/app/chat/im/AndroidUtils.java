/*
 * Static Android helpers: showing and hiding the soft keyboard through InputMethodManager, loading
 * a drawable with usable bounds, turning little-endian byte pairs into 16-bit samples, and putting
 * plain text on the clipboard. The keyboard helpers swallow every exception, so a failure leaves
 * the keyboard as it was.
 */
package app.chat.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtils {

    public static void showSoftInput(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the current state, so calling this while the keyboard is
                // already showing can hide it instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignore) {
        }
    }

    public static void hideSoftInput(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The view's window token selects which window's input is hidden, so the view
                // passed in should be attached.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignore) {
        }
    }

    public static Drawable getScaledDrawable(int resId, Context context) {
        Drawable d = context.getResources().getDrawable(resId);
        // A freshly loaded drawable has empty bounds and draws nothing until given some, so it is
        // sized to its minimum width and height.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

    public static short[] bytesToShorts(byte[] buffer) {
        // An odd trailing byte is dropped: a 5-byte buffer gives 2 samples.
        final int shortCount = buffer.length >> 1;//除以pow(2,1)
        final short[] samples = new short[shortCount]; //转换成16位

        //把byte 转成 unsigned byte, 然后移位构成一个short
        //一个short 占 2个字节, 低位在前, 高位在后
        for (int i = 0; i < shortCount; i++) {
            int byte1 = buffer[i << 1] & 0xFF;//& 0xFF表示只取低八位

            //int i<<1 表示翻倍
            int byte2 = buffer[(i << 1) + 1] & 0xFF;

            //左移8位, 因为之前只取了8位(1字节)
            int n = (byte2 << 8) | byte1;
            // Example: bytes 0x34, 0x12 give n = 0x1234 = 4660; bytes 0xFF, 0xFF give 0xFFFF,
            // which the cast turns into -1.
            samples[i] = (short) n;//取int的低16位
        }

        return samples;
    }

    public static void copyToClipboard(Context context, String text) {
        // A null context returns without touching the clipboard; a null text is still wrapped in
        // ClipData.
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }
}
