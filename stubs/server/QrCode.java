// Stand-in for the SDK's server: the QR code images of scan-to-pay orders (getPayResult wx_code / ali_code).
// A QR code (version 4, error correction L, mask 0, byte mode: up to 78 bytes) drawn as a PNG data URL.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

final class QrCode {
    private static final int N = 33, DATA = 80, EC = 20;
    private static final int[] EXP = new int[512], LOG = new int[256];

    static {
        for (int i = 0, x = 1; i < 255; i++, x = x << 1 ^ (x >= 128 ? 0x11D : 0)) {
            EXP[i] = EXP[i + 255] = x;
            LOG[x] = i;
        }
    }

    /** "data:image/png;base64,..." of a QR code holding text. */
    static String png(String text) throws Exception {
        int[][] m = matrix(text);
        int scale = 4, size = (N + 8) * scale;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int r = y / scale - 4, c = x / scale - 4;
                boolean dark = r >= 0 && c >= 0 && r < N && c < N && m[r][c] == 1;
                image.setRGB(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static int[][] matrix(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Version 4 at level L holds 80 data codewords, and byte mode spends two of them on the
        // mode, count and terminator bits, so at most 78 bytes fit. A longer text throws here,
        // where a general QR encoder would move to a larger version.
        if (bytes.length > DATA - 2) throw new IllegalArgumentException("too long for the QR code: " + text);
        // codewords: mode 0100, 8-bit count, the bytes, terminator, pad bytes; then the error correction (Reed-Solomon)
        int[] words = new int[DATA + EC];
        long bits = 0b0100L << 8 | bytes.length;
        int k = 0;
        for (byte b : bytes) {
            bits = bits << 8 | (b & 0xFF);
            words[k++] = (int) (bits >> 12 & 0xFF);
        }
        words[k++] = (int) (bits >> 4 & 0xFF);
        words[k++] = (int) (bits << 4 & 0xF0); // the last 4 bits and the terminator
        for (int pad = 0xEC; k < DATA; k++, pad ^= 0xEC ^ 0x11) words[k] = pad;
        int[] gen = {1};
        for (int i = 0; i < EC; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], EXP[i]);
            }
            gen = next;
        }
        for (int i = 0; i < DATA; i++) {
            int factor = words[i] ^ words[DATA];
            System.arraycopy(words, DATA + 1, words, DATA, EC - 1);
            words[DATA + EC - 1] = 0;
            for (int j = 0; j < EC; j++) words[DATA + j] ^= mul(gen[j + 1], factor);
        }
        // function patterns (-1 = free for data)
        int[][] m = new int[N][N];
        for (int[] row : m) java.util.Arrays.fill(row, -1);
        for (int[] p : new int[][]{{0, 0}, {0, N - 7}, {N - 7, 0}}) {
            for (int r = -1; r <= 7; r++) {
                for (int c = -1; c <= 7; c++) {
                    int y = p[0] + r, x = p[1] + c;
                    if (y < 0 || x < 0 || y >= N || x >= N) continue;
                    int d = Math.max(Math.abs(r - 3), Math.abs(c - 3));
                    m[y][x] = d == 3 || d <= 1 ? 1 : 0;
                }
            }
        }
        for (int r = -2; r <= 2; r++) {
            for (int c = -2; c <= 2; c++) m[26 + r][26 + c] = Math.max(Math.abs(r), Math.abs(c)) == 1 ? 0 : 1;
        }
        for (int i = 8; i < N - 8; i++) m[6][i] = m[i][6] = (i + 1) % 2;
        m[N - 8][8] = 1;
        // Mask 0 is always used. The QR standard has encoders score all eight masks and pick the
        // lowest penalty, but scanners read any mask named in the format bits.
        int format = 0b111011111000100; // level L, mask 0
        int[][] first = {{0, 8}, {1, 8}, {2, 8}, {3, 8}, {4, 8}, {5, 8}, {7, 8}, {8, 8}, {8, 7}, {8, 5}, {8, 4}, {8, 3}, {8, 2}, {8, 1}, {8, 0}};
        for (int i = 0; i < 15; i++) {
            int bit = format >> i & 1;
            m[first[i][0]][first[i][1]] = bit;
            if (i < 8) m[8][N - 1 - i] = bit;
            else m[N - 15 + i][8] = bit;
        }
        // data in two-column zigzags from the bottom right, mask 0 ((row + column) even flips)
        int index = 0;
        for (int x = N - 1, dir = -1, y = N - 1; x > 0; x -= 2, dir = -dir, y += dir) {
            if (x == 6) x--;
            for (; y >= 0 && y < N; y += dir) {
                for (int i = 0; i < 2; i++) {
                    int xx = x - i;
                    if (m[y][xx] != -1) continue;
                    int bit = index < words.length * 8 ? words[index / 8] >> (7 - index % 8) & 1 : 0;
                    index++;
                    m[y][xx] = bit ^ ((xx + y) % 2 == 0 ? 1 : 0);
                }
            }
        }
        return m;
    }

    private static int mul(int a, int b) {
        return a == 0 || b == 0 ? 0 : EXP[LOG[a] + LOG[b]];
    }
}
