/*
 * Reads microphone samples for an Mp3Recorder on an urgent-audio-priority thread. Each read goes
 * to the encoder queue and updates the recorder's volume, until the recorder's recording flag
 * clears. It then stops and releases the AudioRecord, clears it on the recorder, and asks the
 * encoder to finish.
 */
package app.speech.recognition;

import android.os.Process;

public class AudioReadThread extends Thread {

    public final Mp3Recorder recorder;

    public AudioReadThread(Mp3Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int readSize;
        while (Mp3Recorder.isRecording(recorder) && Mp3Recorder.getAudioRecord(recorder) != null) {
            readSize = Mp3Recorder.getAudioRecord(recorder).read(Mp3Recorder.getBuffer(recorder), 0, Mp3Recorder
                    .getBufferSize(recorder));
            if (readSize > 0) {
                Mp3Recorder.getEncoder(recorder).queueFrame(Mp3Recorder.getBuffer(recorder), readSize);
                calculateVolume(Mp3Recorder.getBuffer(recorder), readSize);
            }
        }

        Mp3Recorder.getAudioRecord(recorder).stop();
        Mp3Recorder.getAudioRecord(recorder).release();
        Mp3Recorder.setAudioRecord(recorder, null);
        Mp3Recorder.getEncoder(recorder).requestStop();
    }

    public final void calculateVolume(short[] buffer, int systemRead) {
        double amplitude = 0;
        for (int i = 0; i < systemRead; i++) {
            // Takes the root mean square: samples 3 and -4 give (9 + 16) / 2 = 12.5, whose square
            // root of about 3.5 is stored as 3. Each square fits in an int, since the largest is
            // 32768 squared.
            amplitude += buffer[i] * buffer[i];
        }
        if (systemRead > 0) {
            Mp3Recorder.setVolume(recorder, (int) (Math.sqrt(amplitude / systemRead)));
        }
    }
}
