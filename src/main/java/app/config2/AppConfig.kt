/*
 * Singleton holding configuration values; the nested ConfigReader exposes the private fields
 * through getters, and a single shared reader is published statically.
 */
package app.config2

object AppConfig {
    private var version = 1

    private var source = "from"
    private var flags = 0x1002

    @JvmField val LIMIT = 2
    @JvmField var imagePattern = "qiniu3_COLOR_IMAGE_[0-9][1-9]\\.png"

    class ConfigReader {
        fun getSource() = source
        fun getVersion() = version
        fun getFlags() = flags
        fun getImagePattern() = imagePattern
    }

    @JvmStatic val reader = ConfigReader()
}
