package barcode.aztec;

import com.google.zxing.common.DetectorResult;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

/**
 * Extends {@link DetectorResult} with more information specific to the Aztec format,
 * like the number of layers and whether it's compact.
 */
public final class AztecDetectorResult extends DetectorResult {

  private final boolean compact;
  /**
   * The layer and data block counts are stored as given; nothing here checks their range.
   */
  private final int nbDatablocks;
  private final int nbLayers;

  /**
   * All values are set once here and only read afterwards, so a result stays fixed after
   * detection.
   */
  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int nbDatablocks,
                             int nbLayers) {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }

  public int getNbLayers() {
    return nbLayers;
  }

  public int getNbDatablocks() {
    return nbDatablocks;
  }

  public boolean isCompact() {
    return compact;
  }

}
