/*
 * Reads a MaxiCode symbol by sampling a fixed grid of 30 columns by 33 rows from the image's black
 * matrix and passing it to ByteMatrixDecoder. The decoder's text and raw bytes become a MAXICODE
 * Result with no result points. The error-correction level is added as metadata only when the
 * decoder reports one. The reader keeps no per-call state, so reset has nothing to clear.
 */
package app.maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import app.decoder.ByteMatrixDecoder;
import app.result.DecodedBits;

import java.util.Map;

public final class MaxiCodeReader implements Reader {
	private static final ResultPoint[] NO_POINTS = {};
	private final ByteMatrixDecoder decoder = new ByteMatrixDecoder();

	// Samples the 30x33 hexagonal module grid from the enclosing rectangle; odd rows are shifted by half a module
	private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {
		// The four ints are used as left, top, width and height, and a null array means no symbol
		// was found.
		int[] rectangle = image.g();
		if (rectangle == null) {
			throw NotFoundException.getNotFoundInstance();
		} else {
			int left = rectangle[0];
			int top = rectangle[1];
			int width = rectangle[2];
			int height = rectangle[3];
			BitMatrix bits = new BitMatrix(30, 33);

			for (int y = 0; y < 33; ++y) {
				// Each row is sampled at its centre: with height 330, row 0 maps to top + 165/33 =
				// top + 5.
				int iy = top + (y * height + height / 2) / 33;

				for (int x = 0; x < 30; ++x) {
					// Odd rows are moved right by half a column: with width 300, x = 0 samples
					// left + 5 on even rows and left + 10 on odd rows.
					int ix = left + (x * width + width / 2 + (y & 1) * width / 2) / 30;
					if (image.get(ix, iy))
						bits.m(x, y);
				}
			}
			return bits;
		}
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
			throws NotFoundException, ChecksumException, FormatException {
		BitMatrix bits = sampleGrid(image.getBlackMatrix());
		DecodedBits decoderResult = this.decoder.decode(bits, hints);
		Result result = new Result(decoderResult.getText(),
				decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
		String ecLevel = decoderResult.getErrorCorrectionLevel();
		if (ecLevel != null)
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL,
					ecLevel);
		return result;
	}

	@Override
	public Result decode(BinaryBitmap image)
			throws NotFoundException, ChecksumException, FormatException {
		return this.decode(image, null);
	}

	@Override
	public void reset() {}
}
