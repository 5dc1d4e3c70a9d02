// Stand-in for the MP3 recorder library's com.czt.mp3recorder.util.LameUtil (native LAME there; not served): the encoding is done by jump3r (de.sciss:jump3r), LAME ported to Java.
package com.czt.mp3recorder.util;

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
 * One encoder for the whole process, as the native library keeps one: init, encode 16-bit PCM
 * (left and right buffers; only left is read for one channel), flush the last frames, close.
 * Return values are LAME's: bytes written to mp3buf, or a negative error (-3 before init).
 */
public class LameUtil {
    /** LAME's error for encoding without initialised parameters. */
    private static final int ERR_NOT_INITIALIZED = -3;

    private static Lame lame;
    private static LameGlobalFlags flags;

    public static synchronized void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        if (flags != null) {
            close();
        }
        ID3Tag id3 = new ID3Tag();
        Lame l = newLame(id3);
        LameGlobalFlags gf = l.lame_init();
        gf.num_channels = inChannel;
        gf.in_samplerate = inSamplerate;
        gf.out_samplerate = outSamplerate;
        gf.brate = outBitrate;
        gf.quality = quality;
        // No ID3 tag: the native library writes none either.
        id3.id3tag_init(gf);
        gf.write_id3tag_automatic = false;
        if (l.lame_init_params(gf) < 0) {
            throw new IllegalArgumentException("LAME refuses " + inSamplerate + " Hz, " + inChannel
                    + " channel(s) -> " + outSamplerate + " Hz, " + outBitrate + " kbps");
        }
        lame = l;
        flags = gf;
    }

    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (flags == null) {
            return ERR_NOT_INITIALIZED;
        }
        int[] left = new int[samples];
        int[] right = new int[samples];
        for (int i = 0; i < samples; i++) {
            // lame_encode_buffer_int takes full-scale 32-bit samples.
            left[i] = bufferLeft[i] << 16;
            right[i] = (bufferRight == null ? bufferLeft[i] : bufferRight[i]) << 16;
        }
        return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    public static synchronized int flush(byte[] mp3buf) {
        if (flags == null) {
            return ERR_NOT_INITIALIZED;
        }
        return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
    }

    public static synchronized void close() {
        if (flags != null) {
            lame.lame_close(flags);
        }
        lame = null;
        flags = null;
    }

    /** Wires jump3r's modules together as its own LameEncoder does (without javax.sound). */
    private static Lame newLame(ID3Tag id3) {
        Lame l = new Lame();
        GetAudio gaud = new GetAudio();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        Parse parse = new Parse();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        l.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(l);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, l.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(l, bs, ver);
        gaud.setModules(parse, mpg);
        parse.setModules(ver, id3, p);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        return l;
    }
}
