package com.talritor.reader.utils;

import com.talritor.reader.ui.readview.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

/**
 * Guesses the charset of Chinese text from its bytes: byte order marks, then plain ASCII, then
 * well-formed UTF-8, else whichever of GBK, GB18030 and Big5 decodes the bytes with the fewest
 * malformed sequences and the most of the commonest Chinese characters.
 */
public class BytesEncodingDetect {
    public static final int GBK = 0, GB18030 = 1, BIG5 = 2, UTF8 = 3, UNICODE = 4, ASCII = 5;
    /** Java charset names, by the index detectEncoding returns. "Unicode" is UTF-16 with a BOM. */
    public static final String[] javaname = {"GBK", "GB18030", "Big5", "UTF-8", "Unicode", "ASCII"};

    /** Bytes of a file looked at. */
    private static final int FILE_SAMPLE = 8192;
    /** The commonest characters of Chinese text, simplified and traditional. */
    private static final String FREQUENT = "的一是了不在人有我他这這个個们們中来來上大为為和国國地到以说說时時要就出"
            + "会會可也你对對生能而子那得于於着著下自之年过過发發后後作里裡用道行所然家种種事成方多经經么麼去法"
            + "学學如都同现現当當没沒动動面起看定天分还還进進好小部其些主样樣理心她本前开開但因只从從想实實日者"
            + "意无無力它与與长長把机機十民第公此已工使情明性知全三又关關点點正业業外将將两兩高间間由问問很最重，。";

    public int detectEncoding(byte[] raw) {
        if (raw == null || raw.length == 0) {
            return ASCII;
        }
        if (raw.length >= 3 && (raw[0] & 0xFF) == 0xEF && (raw[1] & 0xFF) == 0xBB && (raw[2] & 0xFF) == 0xBF) {
            return UTF8;
        }
        if (raw.length >= 2 && ((raw[0] & 0xFF) == 0xFE && (raw[1] & 0xFF) == 0xFF
                || (raw[0] & 0xFF) == 0xFF && (raw[1] & 0xFF) == 0xFE)) {
            return UNICODE;
        }
        boolean highBytes = false;
        for (byte b : raw) {
            if (b < 0) {
                highBytes = true;
                break;
            }
        }
        if (!highBytes) {
            return ASCII;
        }
        if (isUtf8(raw)) {
            return UTF8;
        }
        // ties keep the earlier charset: GBK before its superset GB18030, both before Big5
        int best = GBK;
        int bestScore = score(raw, javaname[GBK]);
        for (int candidate : new int[]{GB18030, BIG5}) {
            int s = score(raw, javaname[candidate]);
            if (s > bestScore) {
                best = candidate;
                bestScore = s;
            }
        }
        return best;
    }

    public int detectEncoding(File file) {
        byte[] bytes = getFileBytes(file);
        return detectEncoding(bytes.length > FILE_SAMPLE ? Arrays.copyOf(bytes, FILE_SAMPLE) : bytes);
    }

    /** The whole file; empty when it cannot be read. */
    public static byte[] getFileBytes(File file) {
        try {
            return FileUtils.readBytes(file);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Every multi-byte sequence well formed; one cut short at the very end is allowed. */
    private static boolean isUtf8(byte[] raw) {
        int i = 0;
        while (i < raw.length) {
            int b = raw[i] & 0xFF;
            int follow = b < 0x80 ? 0 : b >= 0xC2 && b <= 0xDF ? 1 : b >= 0xE0 && b <= 0xEF ? 2 : b >= 0xF0 && b <= 0xF4 ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if (i + k >= raw.length) {
                    return true;
                }
                if ((raw[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }

    /** Common characters score, malformed sequences cost. */
    private static int score(byte[] raw, String charset) {
        CharBuffer chars;
        try {
            chars = Charset.forName(charset).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE)
                    .replaceWith("\uFFFD")
                    .decode(ByteBuffer.wrap(raw));
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
        int score = 0;
        while (chars.hasRemaining()) {
            char c = chars.get();
            if (c == '\uFFFD') {
                score -= 8;
            } else if (FREQUENT.indexOf(c) >= 0) {
                score += 4;
            } else if (c >= '\u4E00' && c <= '\u9FA5') {
                score += 1;
            }
        }
        return score;
    }
}
