/*
 * Every method here delegates to Md5Util.getMd5code, so all of them return the same 32-character
 * hex for the same input, with null hashed as the empty string.
 */
package app.chat.im;

/**
 * File names and keys made from a string: the MD5 hex of the text, so they are safe as file
 * names and the same input always gives the same name.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The other methods all go through md5, so a change here changes every name and key they
     * produce.
     */
    public static String md5(String text) {
        return Md5Util.getMd5code(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String toKey(String text) {
        return md5(text);
    }

    public static String fileName(String text) {
        return md5(text);
    }

    public static String fileNameOf(String text) {
        return md5(text);
    }

    public static String toFileName(String text) {
        return md5(text);
    }
}
