/*
 * Runs the whole conversion flow on the Splash screen under Robolectric. A generated tone WAV is
 * picked through the WAV button, and the MP3 it yields in the AudioConverter folder is picked
 * again through the MP3 button to give back a WAV. The other test feeds in files that can't be
 * converted and expects each one's error dialog. Both wait on Flow.finishedDialog, so they check
 * results only once the background conversion has ended.
 */
package com.welbevex.free.converter.android.pstr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    private final File folder = new File(Environment.getExternalStorageDirectory(), "AudioConverter");

    @Test
    public void toneWavConvertsToMp3AndBack() throws Exception {
        File picked = new File(Files.createTempDirectory("picked").toFile(), "tone.wav");
        writeToneWav(picked);
        Splash splash = Robolectric.setupActivity(Splash.class);

        Flow.pick(splash, R.id.btn_wav, picked);
        assertSuccess(Flow.finishedDialog(), splash);
        byte[] mp3 = Files.readAllBytes(new File(folder, "tone.mp3").toPath());
        // An MPEG frame starts with 11 set sync bits: 0xFF, then the top three bits of the next
        // byte. Seeing them here means the file opens with audio and no tag.
        assertEquals((byte) 0xFF, mp3[0]);
        assertEquals(0xE0, mp3[1] & 0xE0);

        Flow.pick(splash, R.id.btn_mp3, new File(folder, "tone.mp3"));
        assertSuccess(Flow.finishedDialog(), splash);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(folder, "tone.wav").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(wav.array(), 4));
        // Bytes 24 to 27 of the RIFF header hold the sample rate, which must survive both
        // conversions.
        assertEquals(44100, wav.getInt(24));
        int loudest = 0;
        // Samples start after the 44-byte header and take two bytes each. The test i + 1 <
        // capacity keeps the last two-byte read inside the buffer.
        for (int i = 44; i + 1 < wav.capacity(); i += 2) {
            loudest = Math.max(loudest, Math.abs(wav.getShort(i)));
        }
        // The tone peaks at 10000, so a loudest sample above 1000 shows that sound came through
        // the round trip.
        assertTrue("no sound in " + loudest, loudest > 1000);
    }

    @Test
    public void badPicksEndInTheirErrorDialogs() throws Exception {
        File dir = Files.createTempDirectory("picked").toFile();
        Splash splash = Robolectric.setupActivity(Splash.class);

        File text = new File(dir, "notes.txt");
        Files.write(text.toPath(), new byte[100]);
        Flow.pick(splash, R.id.btn_mp3, text);
        assertError(Flow.finishedDialog(), splash, R.string.lame_encode_error_file_type_title);
        assertFalse(new File(folder, "notes.wav").exists());

        File garbageMp3 = new File(dir, "garbage.mp3");
        // 5000 zero bytes hold no MP3 frame, so Decoder.initialize fails and the init-decoder
        // dialog shows.
        Files.write(garbageMp3.toPath(), new byte[5000]);
        Flow.pick(splash, R.id.btn_mp3, garbageMp3);
        assertError(Flow.finishedDialog(), splash, R.string.lame_decode_error_init_decoder_title);

        File garbageWav = new File(dir, "garbage.wav");
        Files.write(garbageWav.toPath(), new byte[5000]);
        // Zeroes are not a PCM WAV header, so Encoder.initialize fails and the file-type dialog
        // shows.
        Flow.pick(splash, R.id.btn_wav, garbageWav);
        assertError(Flow.finishedDialog(), splash, R.string.lame_encode_error_file_type_title);
    }

    private static void assertSuccess(SweetAlertDialog dialog, Splash splash) {
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        assertEquals(splash.getString(R.string.convert_process_success_title), dialog.getTitleText());
        dialog.dismiss();
    }

    private static void assertError(SweetAlertDialog dialog, Splash splash, int title) {
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
        assertEquals(splash.getString(title), dialog.getTitleText());
        dialog.dismiss();
    }

    /** One second of a 440 Hz tone, 16-bit mono PCM at 44.1 kHz. */
    private static void writeToneWav(File file) throws IOException {
        ByteBuffer pcm = ByteBuffer.allocate(2 * 44100).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            pcm.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 44100) * 10000));
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // For 44100 samples of 2 bytes, the data is 88200 bytes and the RIFF size is 36 + 88200 =
        // 88236. The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 44100 Hz, 88200 bytes per
        // second, 2-byte blocks and 16 bits.
        header.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(2 * 44100)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.capacity());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm.array());
        }
    }
}
