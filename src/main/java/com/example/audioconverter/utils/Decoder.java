package com.example.audioconverter.utils;

import de.sciss.jump3r.mp3.Enc;
import de.sciss.jump3r.mp3.GetAudio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Decodes an MP3 file into a 16-bit PCM WAV file with LAME (jump3r).
 */
public class Decoder {

    private static final int WAV_HEADER_SIZE = 44;

    private File input;
    private File output;
    private LameModules lame;
    private RandomAccessFile wav;

    public Decoder(File input, File output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Opens the MP3 and reads its first frame, which gives the sample rate and channels.
     */
    public void initialize() throws IOException {
        lame = new LameModules(GetAudio.sound_file_format.sf_mp3);
        lame.flags.decode_only = true;
        try {
            lame.audio.init_infile(lame.flags, input.getPath(), new Enc());
        } catch (RuntimeException e) {
            throw new IOException("No MP3 frame in " + input, e);
        }
    }

    /**
     * Writes every frame as 16-bit PCM, then the RIFF header that counts them.
     */
    public void decode() throws IOException {
        int channels = lame.flags.num_channels;
        short[][] buffer = new short[Constants.LAME_CONFIG_STEREO][1152];
        byte[] bytes = new byte[1152 * Constants.LAME_CONFIG_STEREO * 2];
        int dataLength = 0;
        int samples;
        wav = new RandomAccessFile(output, "rw");
        wav.setLength(0);
        wav.seek(WAV_HEADER_SIZE);
        while ((samples = lame.audio.get_audio16(lame.flags, buffer)) > 0) {
            int pos = 0;
            for (int i = 0; i < samples; i++) {
                for (int c = 0; c < channels; c++) {
                    bytes[pos++] = (byte) buffer[c][i];
                    bytes[pos++] = (byte) (buffer[c][i] >> 8);
                }
            }
            wav.write(bytes, 0, pos);
            dataLength += pos;
        }
        if (samples < 0) {
            throw new IOException("Error decoding " + input);
        }
        wav.seek(0);
        lame.audio.WriteWaveHeader(wav, dataLength, lame.flags.in_samplerate, channels, 16);
    }

    public void cleanup() {
        if (lame != null) {
            lame.audio.close_infile();
        }
        try {
            if (wav != null) {
                wav.close();
            }
        } catch (IOException e) {
            // Nothing is left to write.
        }
    }
}
