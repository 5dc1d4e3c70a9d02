package app.speech.recognition;

/**
 * Pairs bytes per sample with its AudioFormat encoding. Mp3Recorder divides the byte buffer size
 * by it to get frames.
 */
public enum PcmFormat {

    /**
     * The pcm format using 8 bits per sample
     */
    PCM_8BIT(1, android.media.AudioFormat.ENCODING_PCM_8BIT),

    /**
     * The pcm format using 16 bits per sample
     */
    PCM_16BIT(2, android.media.AudioFormat.ENCODING_PCM_16BIT);

    public int bytesPerSample;
    public int encoding;

    PcmFormat(int bytes, int encoding) {
        this.bytesPerSample = bytes;
        this.encoding = encoding;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

}
