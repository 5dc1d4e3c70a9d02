/*
 * Turns PCM frames into MP3 on its own looper thread and writes the bytes to the target file. The
 * read thread copies each read into a synchronized queue. AudioRecord periodic notifications,
 * delivered on this thread, each encode one queued frame. requestStop posts a message that drains
 * the rest of the queue, flushes LAME, closes the file and quits the looper. start must run before
 * getEncodeHandler or requestStop, which otherwise throw IllegalStateException.
 */
package app.speech.recognition;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mp3EncodeThread extends HandlerThread implements AudioRecord
        .OnRecordPositionUpdateListener {

    public FileOutputStream outputStream;
    public byte[] mp3Buffer;
    public EncodeHandler encodeHandler;
    public boolean running = false;
    public List<PcmFrame> pcmQueue = Collections.synchronizedList(new ArrayList<PcmFrame>());

    public Mp3EncodeThread(File target, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        outputStream = new FileOutputStream(target);
        // Sized as 7200 bytes plus 1.25 times twice bufferSize: for a bufferSize of 3840 that is
        // 7200 + 9600 = 16800 bytes.
        mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    public static void finishEncoding(Mp3EncodeThread thread) {
        thread.flushEncoder();
    }

    public static int drainFrame(Mp3EncodeThread thread) {
        return thread.encodeFrame();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {

    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Runs on the thread of the handler given to setRecordPositionUpdateListener, which is
        // this encode thread, so encoding stays off the read thread.
        encodeFrame();
    }

    public Handler getEncodeHandler() {
        checkStarted();

        return encodeHandler;
    }

    public void queueFrame(short[] nextFrame, int readSize) {
        pcmQueue.add(new PcmFrame(nextFrame, readSize));
    }

    /**
     * Takes the oldest frame, passes its samples to LAME as both the left and the right channel,
     * and writes any bytes produced. It returns the frame's sample count, or 0 when the queue is
     * empty; a write error is only printed.
     */
    public final int encodeFrame() {
        int size = 0;
        if (pcmQueue.size() > 0) {
            PcmFrame frame = pcmQueue.remove(0);
            short[] buffer = frame.getSamples();
            size = frame.getLength();
            int result = LameUtil.encode(buffer, buffer, size, mp3Buffer);
            if (result > 0) {
                try {
                    outputStream.write(mp3Buffer, 0, result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the started thread has prepared its looper, so the handler must be
        // created after super.start and then runs on this thread.
        encodeHandler = new EncodeHandler(getLooper(), this);
        running = true;
    }

    public void requestStop() {
        checkStarted();

        encodeHandler.sendEmptyMessage(EncodeHandler.HANDLE_STOP);
    }

    public final void checkStarted() {
        if (encodeHandler == null) {
            throw new IllegalStateException();
        }
    }

    public final void flushEncoder() {
        int result = LameUtil.flush(mp3Buffer);
        if (result > 0) {
            try {
                outputStream.write(mp3Buffer, 0, result);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LameUtil.close();
            }
        }
        // Cleared even when the flush yields no bytes, which lets Mp3Recorder accept a new
        // recording.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private static class EncodeHandler extends Handler {

        /**
         * Message to stop encoding.
         */
        static final int HANDLE_STOP = 1;

        public Mp3EncodeThread encoder;

        public EncodeHandler(Looper looper, Mp3EncodeThread encoder) {
            super(looper);

            this.encoder = encoder;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_STOP:
                    // encode the remaining frames, flush the encoder and quit the looper
                    while (true) {
                        // Each call removes one frame, so the loop ends once the queue is empty.
                        if (Mp3EncodeThread.drainFrame(encoder) <= 0) {
                            break;
                        }
                    }
                    // Drops messages still pending, so no frame is encoded after the flush.
                    removeCallbacksAndMessages(null);
                    finishEncoding(encoder);
                    getLooper().quit();
                    break;
                default:
                    // Ignore
                    break;
            }
        }
    }

    private class PcmFrame {

        public short[] samples;

        public int length;

        public PcmFrame(short[] samples, int length) {
            // Copied because the read thread reuses one buffer for every read; without the copy,
            // the next read would overwrite a queued frame.
            this.samples = samples.clone();
            this.length = length;
        }

        public short[] getSamples() {
            return samples;
        }

        public int getLength() {
            return length;
        }
    }
}
