/*
 * Decodes a symbol's codewords read from a bit matrix. It corrects the 20-byte primary block first
 * and reads the mode from the low four bits of byte 0. It then corrects the secondary block as two
 * interleaved halves sized for that mode. The data bytes, without the error-correction bytes, go
 * to ResultBuilder together with the mode.
 */
package app.decoder;

import app.common.DecodeResult;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class ByteMatrixDecoder {
    private final ReedSolomonDecoder rsDecoder;

    public ByteMatrixDecoder() {
        // Every correction uses the library's 64-element Galois field, so each symbol holds a
        // value below 64.
        this.rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    private void correctErrors(byte[] bytes, int start, int dataBytes, int ecBytes, int mode) throws ChecksumException {
        int blockSize = dataBytes + ecBytes;
        // mode 0 corrects the whole block, modes 1 and 2 only the odd or even bytes
        int j = mode == 0 ? 1 : 2;
        // Example: 84 data plus 40 error bytes in mode 1 give a 62-symbol array with 20 error
        // symbols. Every block size passed here (20 and 124) is even, so no symbol is lost to the
        // division.
        int[] blocks = new int[blockSize / j];
        for (int i = 0; i < blockSize; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                blocks[i / j] = bytes[i + start] & 255;
            }
        }
        try {
            this.rsDecoder.decode(blocks, ecBytes / j);
            // Only data positions are written back; the error-correction bytes in the array keep
            // their uncorrected values.
            for (int i2 = 0; i2 < dataBytes; i2++) {
                if (mode == 0 || i2 % 2 == mode - 1) {
                    bytes[i2 + start] = ((byte) blocks[i2 / j]);
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecodeResult decode(BitMatrix image, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        byte[] codewords = new MatrixBitReader(image).readBytes();
        correctErrors(codewords, 0, 10, 10, 0);
        byte[] resultBytes;
        // Modes 2 to 4 carry 84 secondary data bytes and mode 5 carries 68, so the result holds 10
        // primary data bytes plus those: 94 or 78.
        int technical = codewords[0] & 15;
        if (technical == 2 || technical == 3 || technical == 4) {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
            resultBytes = new byte[94];
        } else if (technical == 5) {
            correctErrors(codewords, 20, 68, 56, 1);
            correctErrors(codewords, 20, 68, 56, 2);
            resultBytes = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords, 0, resultBytes, 0, 10);
        // Skips bytes 10 to 19, the primary error bytes, and copies the secondary data from offset
        // 20.
        System.arraycopy(codewords, 20, resultBytes, 10, resultBytes.length - 10);
        return ResultBuilder.build(resultBytes, technical);
    }
}
