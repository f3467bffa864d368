package unnamed;

import java.io.IOException;

/**
 * Giai nen du lieu zlib (RFC 1950/1951) ma server gui ve khi bat compress.
 * Bo qua 2 byte dau (header) va khong kiem tra adler32.
 */
public final class ErrorEvent {

    private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
            35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final int[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
            3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
    private static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
            257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    private static final int[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
            7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13 };
    private static final int[] CODE_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

    private final byte[] in;
    private int pos;
    private int bitBuf;
    private int bitCount;
    private byte[] out;
    private int outLen;

    private ErrorEvent(byte[] in) {
        this.in = in;
        this.pos = 2;
        this.out = new byte[in.length * 4 + 64];
    }

    public static byte[] decompress(byte[] data) throws IOException {
        ErrorEvent z = new ErrorEvent(data);
        int last;
        do {
            last = z.bits(1);
            int type = z.bits(2);
            if (type == 0) {
                z.stored();
            } else if (type == 1) {
                z.fixed();
            } else if (type == 2) {
                z.dynamic();
            } else {
                throw new IOException("invalid block type");
            }
        } while (last == 0);
        byte[] result = new byte[z.outLen];
        System.arraycopy(z.out, 0, result, 0, z.outLen);
        return result;
    }

    private int bits(int need) throws IOException {
        while (bitCount < need) {
            if (pos >= in.length) {
                throw new IOException("unexpected end of data");
            }
            bitBuf |= (in[pos++] & 0xff) << bitCount;
            bitCount += 8;
        }
        int value = bitBuf & ((1 << need) - 1);
        bitBuf >>>= need;
        bitCount -= need;
        return value;
    }

    private void write(int b) {
        if (outLen == out.length) {
            byte[] bigger = new byte[out.length * 2];
            System.arraycopy(out, 0, bigger, 0, outLen);
            out = bigger;
        }
        out[outLen++] = (byte) b;
    }

    private void stored() throws IOException {
        bitBuf = 0;
        bitCount = 0;
        if (pos + 4 > in.length) {
            throw new IOException("unexpected end of data");
        }
        int len = (in[pos] & 0xff) | ((in[pos + 1] & 0xff) << 8);
        int nlen = (in[pos + 2] & 0xff) | ((in[pos + 3] & 0xff) << 8);
        pos += 4;
        if (len != (~nlen & 0xffff) || pos + len > in.length) {
            throw new IOException("invalid stored block");
        }
        while (len-- > 0) {
            write(in[pos++]);
        }
    }

    /**
     * Bang Huffman: 16 phan tu dau la so ma theo do dai, sau do la cac ky hieu
     * xep theo ma.
     */
    private static int[] buildTable(int[] lengths, int offset, int n) {
        int[] table = new int[16 + n];
        int[] offs = new int[16];
        for (int i = 0; i < n; i++) {
            table[lengths[offset + i]]++;
        }
        table[0] = 0;
        for (int len = 1; len < 15; len++) {
            offs[len + 1] = offs[len] + table[len];
        }
        for (int i = 0; i < n; i++) {
            if (lengths[offset + i] != 0) {
                table[16 + offs[lengths[offset + i]]++] = i;
            }
        }
        return table;
    }

    private int decode(int[] table) throws IOException {
        int code = 0;
        int first = 0;
        int index = 0;
        for (int len = 1; len < 16; len++) {
            code |= bits(1);
            int count = table[len];
            if (code - count < first) {
                return table[16 + index + (code - first)];
            }
            index += count;
            first += count;
            first <<= 1;
            code <<= 1;
        }
        throw new IOException("invalid Huffman code");
    }

    private void codes(int[] lencode, int[] distcode) throws IOException {
        int symbol;
        while ((symbol = decode(lencode)) != 256) {
            if (symbol < 256) {
                write(symbol);
            } else {
                symbol -= 257;
                if (symbol >= 29) {
                    throw new IOException("invalid length code");
                }
                int len = LENGTH_BASE[symbol] + bits(LENGTH_EXTRA[symbol]);
                symbol = decode(distcode);
                if (symbol >= 30) {
                    throw new IOException("invalid distance code");
                }
                int dist = DIST_BASE[symbol] + bits(DIST_EXTRA[symbol]);
                if (dist > outLen) {
                    throw new IOException("distance too far back");
                }
                while (len-- > 0) {
                    write(out[outLen - dist]);
                }
            }
        }
    }

    private void fixed() throws IOException {
        int[] lengths = new int[288 + 30];
        for (int i = 0; i < 288; i++) {
            lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
        }
        for (int i = 0; i < 30; i++) {
            lengths[288 + i] = 5;
        }
        codes(buildTable(lengths, 0, 288), buildTable(lengths, 288, 30));
    }

    private void dynamic() throws IOException {
        int nlen = bits(5) + 257;
        int ndist = bits(5) + 1;
        int ncode = bits(4) + 4;
        int[] lengths = new int[320];
        for (int i = 0; i < ncode; i++) {
            lengths[CODE_ORDER[i]] = bits(3);
        }
        int[] lencode = buildTable(lengths, 0, 19);
        int index = 0;
        while (index < nlen + ndist) {
            int symbol = decode(lencode);
            if (symbol < 16) {
                lengths[index++] = symbol;
                continue;
            }
            int len = 0;
            int repeat;
            if (symbol == 16) {
                if (index == 0) {
                    throw new IOException("repeat with no first length");
                }
                len = lengths[index - 1];
                repeat = 3 + bits(2);
            } else if (symbol == 17) {
                repeat = 3 + bits(3);
            } else {
                repeat = 11 + bits(7);
            }
            if (index + repeat > nlen + ndist) {
                throw new IOException("too many lengths");
            }
            while (repeat-- > 0) {
                lengths[index++] = len;
            }
        }
        codes(buildTable(lengths, 0, nlen), buildTable(lengths, nlen, ndist));
    }
}
