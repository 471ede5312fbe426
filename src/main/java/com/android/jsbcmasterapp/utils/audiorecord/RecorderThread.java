/*
 * Captures audio on its own thread. It reserves a 44-byte WAV header, then appends raw PCM reads
 * until stopRecord clears the flag or a read fails. Finally it rewinds and writes the header with
 * the real data length.
 */
package com.android.jsbcmasterapp.utils.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the microphone (16 kHz, mono, 16 bit) into a WAV file until stopRecord(). */
public class RecorderThread extends Thread {
    public static final int SAMPLE_RATE = 16000;
    private static final int HEADER = 44;
    private final File file;
    /**
     * volatile so the loop sees the write stopRecord makes from another thread.
     */
    private volatile boolean recording = true;

    public RecorderThread(File file) {
        this.file = file;
    }

    public void stopRecord() {
        recording = false;
    }

    @Override
    public void run() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] buffer = new byte[1280]; // 40 ms
        AudioRecord record = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Drops any earlier content of the file.
            out.setLength(0);
            out.write(new byte[HEADER]);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, buffer.length * 2));
            record.startRecording();
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop ends, but the header is
                // still written.
                if (n < 0) break;
                out.write(buffer, 0, n);
            }
            out.seek(0);
            // One second of audio gives 16000 samples × 2 bytes = 32000 data bytes.
            out.write(wavHeader((int) out.length() - HEADER));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (record != null) record.release();
        }
    }

    private static byte[] wavHeader(int dataLength) {
        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian layout: PCM format 1, one channel, byte rate 32000, block align 2, 16
        // bits; the RIFF size counts the 36 header bytes after it plus the data, e.g. 32036 for
        // one second.
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
