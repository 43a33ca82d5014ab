package com.example.audioconverter.utils;

import de.sciss.jump3r.mp3.Enc;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.Lame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes a PCM WAV file into an MP3 file with LAME (jump3r).
 */
public class Encoder {

    private File input;
    private File output;
    private LameModules lame;
    private FileOutputStream mp3;

    public Encoder(File input, File output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Reads the WAV header and creates the output file.
     *
     * @throws FileNotFoundException when the output file can't be created
     * @throws IOException           when the input is not a PCM WAV file
     */
    public void initialize() throws IOException {
        lame = new LameModules(GetAudio.sound_file_format.sf_wave);
        try {
            lame.audio.init_infile(lame.flags, input.getPath(), new Enc());
        } catch (RuntimeException e) {
            throw new IOException("Not a PCM WAV file: " + input, e);
        }
        mp3 = new FileOutputStream(output);
    }

    /**
     * Applies a LAME preset; 0 keeps LAME's defaults.
     */
    public void setPreset(int preset) {
        if (preset != 0) {
            lame.presets.apply_preset(lame.flags, preset, 1);
        }
    }

    public void encode() throws IOException {
        if (lame.lame.lame_init_params(lame.flags) < 0) {
            throw new IOException("LAME can't encode " + input);
        }
        int[][] buffer = new int[Constants.LAME_CONFIG_STEREO][1152];
        byte[] bytes = new byte[Lame.LAME_MAXMP3BUFFER];
        int samples;
        while ((samples = lame.audio.get_audio(lame.flags, buffer)) > 0) {
            write(lame.lame.lame_encode_buffer_int(lame.flags, buffer[0], buffer[1], samples, bytes, 0, bytes.length), bytes);
        }
        if (samples < 0) {
            throw new IOException("Error reading " + input);
        }
        write(lame.lame.lame_encode_flush(lame.flags, bytes, 0, bytes.length), bytes);
    }

    private void write(int length, byte[] bytes) throws IOException {
        if (length < 0) {
            throw new IOException("LAME error " + length + " encoding " + input);
        }
        mp3.write(bytes, 0, length);
    }

    public void cleanup() {
        if (lame != null) {
            lame.audio.close_infile();
            lame.lame.lame_close(lame.flags);
        }
        try {
            if (mp3 != null) {
                mp3.close();
            }
        } catch (IOException e) {
            // Nothing is left to write.
        }
    }
}
