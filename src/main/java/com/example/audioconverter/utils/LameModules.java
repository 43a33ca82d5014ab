/*
 * Builds and links jump3r's LAME modules for one conversion, so that Encoder and Decoder reach the
 * file reader, presets, codec and flags through one object. The constructor creates each module
 * and hands each the others it calls through setModules. It then points the reader at the given
 * input format, and only after that creates the flags with lame_init. Each Encoder or Decoder
 * makes its own instance in initialize and passes flags to every later call on it.
 */
package com.example.audioconverter.utils;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * The LAME modules of jump3r, joined as its own command line joins them, for one conversion:
 * the file reader takes input of the given format and prints nothing.
 */
class LameModules {
    final Lame lame = new Lame();
    final GetAudio audio = new GetAudio();
    final Presets presets = new Presets();
    final LameGlobalFlags flags;

    LameModules(GetAudio.sound_file_format inputFormat) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        Parse parse = new Parse();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        // lame.enc.psy already exists here because lame is built by its field initializer, which
        // runs before the constructor body.
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        audio.setModules(parse, mpg);
        parse.setModules(ver, id3, presets);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        parse.silent = 10;
        // Encoder passes sf_wave and Decoder passes sf_mp3, and init_infile then reads the input
        // as this format.
        parse.input_format = inputFormat;
        flags = lame.lame_init();
        // No ID3 tag is written, so the tag module needs no setup.
        flags.write_id3tag_automatic = false;
    }
}
