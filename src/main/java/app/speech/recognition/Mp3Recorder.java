/*
 * Records the microphone to an MP3 file. startRecording sets up a 44100 Hz mono AudioRecord, LAME
 * and an Mp3EncodeThread, then starts an AudioReadThread that feeds them. stopRecording only
 * clears the volatile recording flag. The read thread sees that change, releases the AudioRecord
 * and asks the encoder to drain and finish. The static accessors give that thread access to the
 * recorder's fields.
 */
package app.speech.recognition;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {

    public static final PcmFormat pcmFormat = PcmFormat.PCM_16BIT;

    public int bufferSize;
    public short[] buffer;
    public int volume;
    public AudioRecord audioRecord = null;
    public Mp3EncodeThread encoder;
    public volatile boolean recording = false;
    public File outputFile;

    public Mp3Recorder(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setRecordFile(File recordFile) {
        this.outputFile = recordFile;

    }

    public static boolean isRecording(Mp3Recorder recorder) {
        return recorder.recording;
    }

    public static AudioRecord getAudioRecord(Mp3Recorder recorder) {
        return recorder.audioRecord;
    }

    public static AudioRecord setAudioRecord(Mp3Recorder mp3Recorder, AudioRecord audioRecord) {
        mp3Recorder.audioRecord = audioRecord;
        return mp3Recorder.audioRecord;
    }

    public static short[] getBuffer(Mp3Recorder recorder) {
        return recorder.buffer;
    }

    public static int getBufferSize(Mp3Recorder recorder) {
        return recorder.bufferSize;
    }

    public static Mp3EncodeThread getEncoder(Mp3Recorder recorder) {
        return recorder.encoder;
    }

    public void startRecording() throws IOException {
        if (recording) {
            return;
        }

        // A new recording is refused while the previous encoder is still running. The flag is set
        // before setup so that the read thread's loop condition already holds when that thread
        // starts.
        if (encoder == null || !encoder.isRunning()) {
            recording = true;
        } else {
            return;
        }

        if (!initRecorder()) {
            recording = false;
            return;
        }

        if (audioRecord == null) {
            recording = false;
            return;
        }
        audioRecord.startRecording();

        new AudioReadThread(this).start();

    }

    public void stopRecording() {
        recording = false;
    }

    public final boolean initRecorder() {
        int sampling_rate = 44100;
        bufferSize = AudioRecord.getMinBufferSize(sampling_rate, AudioFormat.CHANNEL_IN_MONO, pcmFormat.getEncoding());

        // round the buffer up to a whole multiple of 160 frames
        int bytesPerFrame = pcmFormat.getBytesPerSample();
        int frameSize = bufferSize / bytesPerFrame;
        // getMinBufferSize gives bytes, and the frame count is rounded up to a multiple of 160,
        // the same value used as the notification period. For example, 3584 bytes is 1792 frames;
        // 1792 % 160 = 32, so 128 frames are added, giving 1920 frames and 3840 bytes.
        if (frameSize % 160 != 0) {
            frameSize += (160 - frameSize % 160);
            bufferSize = frameSize * bytesPerFrame;
        }

        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampling_rate, AudioFormat.CHANNEL_IN_MONO, pcmFormat
                    .getEncoding(), bufferSize);
            buffer = new short[bufferSize];
            LameUtil.init(sampling_rate, 1, sampling_rate, 32, 0);
            encoder = new Mp3EncodeThread(outputFile, bufferSize);
        } catch (Exception e) {
            return false;
        }

        // Must start before getEncodeHandler, which throws while the thread has no handler.
        // Notifications every 160 frames then reach the encoder on its own thread.
        encoder.start();
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getEncodeHandler());
        audioRecord.setPositionNotificationPeriod(160);

        return true;
    }

    public static int setVolume(Mp3Recorder mp3Recorder, int volume) {
        mp3Recorder.volume = volume;
        return mp3Recorder.volume;
    }

}
