package app.chat.im;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import me.zennerel.simple.SimpleApp;

public final class FileUtils {

    public static File tempDir() {
        return appDir("temp");
    }

    public static File imageDir() {
        return appDir("image");
    }

    public static File audioDir() {
        return appDir("audio");
    }

    public static File favorImageDir() {
        // Nested path: mkdirs creates both the image folder and its favor child when either is
        // absent.
        return appDir("image/favor");
    }

    public static File momentAudioDir() {
        return appDir("audio/moment");
    }

    public static File timLogDir() {
        return appDir("logs/tim");
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File lottieDir(Context context) {
        // Built on getFilesDir, internal storage, so unlike appDir it does not depend on external
        // storage being mounted.
        File lottieDir = new File(context.getFilesDir(), "lottie_dir");
        if (!lottieDir.exists()) {
            lottieDir.mkdirs();
        }
        return lottieDir;
    }

    /**
     * 返回以file://开头的文件路径
     *
     * @param path 文件路径
     * @return 文件Uri
     */
    public static String toFileUri(String path) {
        return "file://" + path;
    }

    /**
     * 获取应用的文件目录
     *
     * @param type 子目录名 例如 audio、image
     * @return 返回相应的目录 例如：/sdcard/simple/audio
     */
    public static File appDir(String type) {
        File dir;
        // When external storage is mounted, the base is a fixed folder at its root; otherwise it
        // is the application's own external files directory.
        if (isExternalStorageMounted()) {
            dir = new File(Environment.getExternalStorageDirectory(), "simple");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dir = SimpleApp.instance.getExternalFilesDir(null);
        }
        File file = new File(dir, type);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 拷贝文件
     *
     * @param src 源文件
     * @param dst 目标文件
     * @return 是否拷贝成功
     */
    public static Observable<Boolean> copyFile(final File src, final File dst) {
        // Nothing is read or written until subscription, and each subscriber runs its own copy.
        // Success emits a single true and then completes. An IOException goes to onError instead,
        // and both streams are closed in finally either way.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                inStream = new FileInputStream(src);
                // FileOutputStream creates dst or truncates it, so an existing target is
                // overwritten rather than appended to.
                outStream = new FileOutputStream(dst);
                FileChannel in = inStream.getChannel();
                FileChannel out = outStream.getChannel();
                // transferTo may move fewer bytes than asked, so it runs until the whole file is
                // copied.
                long size = in.size();
                long position = 0;
                while (position < size) {
                    position += in.transferTo(position, size - position, out);
                }
                emitter.onNext(true);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 计算目录下文件大小之和(不递归)
     *
     * @param dir 目录
     * @return 大小 单位是B
     */
    public static long directorySize(File dir) {
        long size = 0;
        try {
            // listFiles returns null when dir is not a readable directory; the loop then throws
            // and the catch leaves size at 0. Subdirectories add their own length() value, not the
            // size of their contents.
            File[] files = dir.listFiles();
            for (File file : files) {
                size += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 将文件大小数字转成文字描述
     *
     * @param byteSize 字节数
     * @return 可读字符串
     */
    public static String formatByteSize(final long byteSize) {
        // Each step divides by 1024 and returns at the first unit where the value is below 1, with
        // two decimals rounded half up. Example: 1023 gives "1023B"; 1536 gives 1.5 KB, printed as
        // "1.50KB".
        double kiloBytes = byteSize / 1024.0;
        if (kiloBytes < 1) {
            // 单位B
            return byteSize + "B";
        }
        double megaBytes = kiloBytes / 1024;
        if (megaBytes < 1) {
            // 单位KB
            return new BigDecimal(Double.toString(kiloBytes))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaBytes = megaBytes / 1024;
        if (gigaBytes < 1) {
            // 单位MB
            return new BigDecimal(Double.toString(megaBytes))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaBytes / 1024;
        if (teraBytes < 1) {
            // 单位GB
            return new BigDecimal(Double.toString(gigaBytes))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // 单位TB
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
