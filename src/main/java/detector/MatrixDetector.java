/*
 * Finds a square or rectangular two-dimensional code in a BitMatrix and samples it into a grid of
 * modules. detect runs a fixed pipeline: WhiteRectangleDetector finds four corners, orderCorners
 * and chooseOrientation rotate them, pickAlignmentCorner replaces the fourth, and expandCorners
 * moves all four outward and then shifts them. Transition counts along two edges then give the
 * grid size. Every geometric choice rests on countTransitions, which counts black/white changes
 * along a pixel line in the shared image.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class MatrixDetector {

    private final BitMatrix image;
    private final WhiteRectangleDetector finder;

    public MatrixDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        finder = new WhiteRectangleDetector(image);
    }

    /**
     * Expects points in the order chooseOrientation returns and gives a new estimate for the
     * fourth point, or null when both candidates lie outside the image. HT and VR are the first
     * and third points moved a small fraction toward the second; the transitions from them to the
     * fourth point become the divisors dHT and dVR.
     */
    private ResultPoint pickAlignmentCorner(ResultPoint[] pos) {
        ResultPoint cLT = pos[0];
        ResultPoint cLB = pos[1];
        ResultPoint cRT = pos[2];
        ResultPoint cRB = pos[3];
        ResultPoint p3;

        int dim;
        { // Figure out alignment corner
            dim = countTransitions(cLT, cRB);
            ResultPoint HT = extrapolatePoint(cLT, cLB, (countTransitions(cLB, cRB) + 1) << 2);
            ResultPoint VR = extrapolatePoint(cRT, cLB, (dim + 1) << 2);
            int dHT = countTransitions(HT, cRB);
            int dVR = countTransitions(VR, cRB);
            // HT2 is the fourth point moved by the vector from the second point to the third,
            // divided by dHT+1; VR2 uses the vector from the second point to the first, divided by
            // dVR+1. With cRT−cLB = (80,0) and dHT = 9, HT2 lies 8 pixels right of cRB.
            ResultPoint HT2 = new ResultPoint(cRB.getX() + ((cRT.getX() - cLB.getX()) / (float) (dHT + 1)), cRB.getY() + ((cRT.getY() - cLB.getY()) / (float) (dHT + 1)));
            ResultPoint VR2 = new ResultPoint(cRB.getX() + ((cLT.getX() - cLB.getX()) / (float) (dVR + 1)), cRB.getY() + ((cLT.getY() - cLB.getY()) / (float) (dVR + 1)));

            if (!isInImage(HT2)) {
                if (!isInImage(VR2)) {
                    return null;
                }
                p3 = VR2;
            } else if (!isInImage(VR2)) {
                p3 = HT2;
            } else {
                // When both candidates are inside the image, the one whose lines to HT and VR
                // cross more transitions wins; on a tie VR2 is chosen.
                int V = countTransitions(HT, HT2) + countTransitions(VR, HT2);
                int H = countTransitions(HT, VR2) + countTransitions(VR, VR2);
                p3 = (V > H) ? HT2 : VR2;
            }
        }
        return p3;
    }

    /**
     * Reads pos[0], pos[1], pos[3], pos[2] as the cycle LT, RT, RB, LB and returns one rotation of
     * LB, LT, RT, RB, chosen so that the edge with the fewest transitions runs from sides[1] to
     * sides[2]. Comparisons are strict, so on a tie the edge checked first wins.
     */
    private ResultPoint[] orderCorners(ResultPoint[] pos) {
        ResultPoint cLT = pos[0];
        ResultPoint cRT = pos[1];
        ResultPoint cRB = pos[3];
        ResultPoint cLB = pos[2];
        int cLT_cRT = countTransitions(cLT, cRT);
        int cRT_cRB = countTransitions(cRT, cRB);
        int cRB_cLB = countTransitions(cRB, cLB);
        int cLB_cLT = countTransitions(cLB, cLT);
        
        ResultPoint sides[] = new ResultPoint[]{cLB, cLT, cRT, cRB};
        if (cLT_cRT > cRT_cRB) {
            sides[0] = cLT;
            sides[1] = cRT;
            sides[2] = cRB;
            sides[3] = cLB;
            cLT_cRT = cRT_cRB;
        }
        if (cLT_cRT > cRB_cLB) {
            sides[0] = cRT;
            sides[1] = cRB;
            sides[2] = cLB;
            sides[3] = cLT;
        } else {
            // cRB_cLB now holds the running minimum of the first three edges, which the last test
            // compares with the LB-LT edge.
            cRB_cLB = cLT_cRT;
        }
        if (cRB_cLB > cLB_cLT) {
            sides[0] = cRB;
            sides[1] = cLB;
            sides[2] = cLT;
            sides[3] = cRT;
        }
        return sides;
    }
    
    /**
     * Moves the second and third points toward each other by 1/(4(t+1)+1) of their distance, where
     * t is the first-to-fourth transition count. If the moved second point has strictly fewer
     * transitions to the first point than the moved third point has to the fourth, the order is
     * kept; otherwise, ties included, it rotates to {p1, p2, p3, p0}.
     */
    private ResultPoint[] chooseOrientation(ResultPoint[] originalPos) {
        ResultPoint cLT = originalPos[0];      //be LEFT-TOP
        ResultPoint cLB = originalPos[1];     //then LEFT-BOTTOM
        ResultPoint cRT = originalPos[2];    //then RIGHT_TOP
        ResultPoint cRB = originalPos[3];   //then RIGHT_BOTTOM
        
        int cLT_cRB = (countTransitions(cLT, cRB) + 1) << 2;
        ResultPoint initRT = extrapolatePoint(cLB, cRT, cLT_cRB);
        ResultPoint initLB = extrapolatePoint(cRT, cLB, cLT_cRB);
        int dLB = countTransitions(initRT, cLT);
        int dRT = countTransitions(initLB, cRB);
        ResultPoint[] result;
        if (dLB < dRT) {
            result = new ResultPoint[]{cLT, cLB, cRT, cRB};
        } else {
            result = new ResultPoint[]{cLB, cRT, cRB, cLT};
        }
        return result;
    }

    private boolean isInImage(ResultPoint point) {
        return point.getX() >= 0.0f && point.getX() < image.getWidth()
                && point.getY() > 0.0f && point.getY() < image.getHeight();
    }

    /**
     * Moves a point one pixel away from the centre on each axis, with a tie going in the +
     * direction: (10,10) with centre (20,5) becomes (9,11).
     */
    private static ResultPoint pushOutward(ResultPoint point, float cX, float cY) {
        float pX = point.getX();
        float pY = point.getY();
        pX = pX < cX ? pX - 1.0f : pX + 1.0f;
        pY = pY < cY ? pY - 1.0f : pY + 1.0f;
        return new ResultPoint(pX, pY);
    }

    /**
     * Maps the grid cell centres (0.5,0.5), (dimX−0.5,0.5), (dimX−0.5,dimY−0.5) and (0.5,dimY−0.5)
     * onto the parameters cLT, cLB, cRB and cRT in that order, and reads one bit per cell.
     * GridSampler can throw NotFoundException when the mapping leaves the image.
     */
    private static BitMatrix sampleGrid(BitMatrix image,
                                                       ResultPoint cLT, ResultPoint cRT, ResultPoint cRB, ResultPoint cLB,
                                                       int dimX, int dimY)
            throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();
        float maxX = dimX - 0.5f;
        float maxY = dimY - 0.5f;
        return sampler.sampleGrid(image, dimX, dimY,
                0.5f, 0.5f,
                maxX, 0.5f,
                maxX, maxY,
                0.5f, maxY,
                cLT.getX(), cLT.getY(),
                cLB.getX(), cLB.getY(),
                cRB.getX(), cRB.getY(),
                cRT.getX(), cRT.getY());
    }

    /**
     * Moves from the point from toward the point to by 1/(dim+1) of the distance between them:
     * from (0,0), to (40,20), dim 7 gives (5, 2.5).
     */
    private static ResultPoint extrapolatePoint(ResultPoint from, ResultPoint to, int dim) {
        float dX = to.getX() - from.getX();
        float dY = (to.getY() - from.getY()) / (dim + 1);
        float pX = from.getX() + (dX / (dim + 1));
        float pY = from.getY() + dY;
        return new ResultPoint(pX, pY);
    }

    private ResultPoint[] expandCorners(ResultPoint[] sides) {
        ResultPoint cLT = sides[0];
        ResultPoint cLB = sides[1];
        ResultPoint cRT = sides[2];
        ResultPoint cRB = sides[3];
        
        int dim = countTransitions(cLT, cRB) + 1;
        ResultPoint HT = extrapolatePoint(cLT, cLB, (countTransitions(cRT, cRB) + 1) << 2);
        ResultPoint VR = extrapolatePoint(cRT, cLB, dim << 2);
        int dHT = countTransitions(HT, cRB) + 1;
        int dVR = countTransitions(VR, cRB) + 1;
        if ((dHT & 1) == 1) {
            dHT += 1;
        }
        if ((dVR & 1) == 1) {
            dVR += 1;
        }
        float centerX = (cLT.getX() + cLB.getX() + cRT.getX() + cRB.getX()) / 4.0f;
        float centerY = (cLT.getY() + cLB.getY() + cRT.getY() + cRB.getY()) / 4.0f;
        ResultPoint M_cLT = pushOutward(cLT, centerX, centerY);
        ResultPoint M_cLB = pushOutward(cLB, centerX, centerY);
        ResultPoint M_cRT = pushOutward(cRT, centerX, centerY);
        ResultPoint M_cRB = pushOutward(cRB, centerX, centerY);
        // Each shift covers 1/(4d+1) of the distance, with d = dVR for the first shift and d = dHT
        // for the second; with d = 10 that is 1/41 of the way.
        int incCRB = dVR << 2;
        int incCLB_CRT = dHT << 2;
        // Move each pushed-out corner along its two neighbouring edges
        return new ResultPoint[]{
                extrapolatePoint(extrapolatePoint(M_cLT, M_cLB, incCRB), M_cRB, incCLB_CRT),
                extrapolatePoint(extrapolatePoint(M_cLB, M_cLT, incCRB), M_cRT, incCLB_CRT),
                extrapolatePoint(extrapolatePoint(M_cRT, M_cRB, incCRB), M_cLB, incCLB_CRT),
                extrapolatePoint(extrapolatePoint(M_cRB, M_cRT, incCRB), M_cLT, incCLB_CRT)
        };
    }

    /**
     * Walks a Bresenham line between the truncated points, swapping axes for steep lines so it
     * always steps along the longer axis, and counts colour changes. The end pixel is never
     * sampled, because the loop stops when x reaches toX. Pixels white, white, black, black, white
     * give 2.
     */
    private int countTransitions(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        
        { //swap
            if (steep) {
                int temp = fromX;
                fromX = fromY;
                fromY = temp;
                temp = toX;
                toX = toY;
                toY = temp;
            }
        }
        
        int dX = Math.abs(toX - fromX);
        int dY = Math.abs(toY-fromY);
        int error = -dX / 2;
        int fromY_ = fromY < toY ? 1 : -1;
        int fromX_ = fromX < toX ? 1 : -1;
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        int transitions = 0;
        while (fromX != toX) {
            boolean await = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
            if (await ^ inBlack) {
                transitions++;
                inBlack = await;
            }
            error += dY;
            if (error > 0) {
                if (fromY == toY) {
                    break;
                }
                fromY += fromY_;
                error -= dX;
            }
            fromX += fromX_;
        }
        return transitions;
    }

    /**
     * Throws NotFoundException from the rectangle finder, when no fourth-corner candidate lies
     * inside the image, or from grid sampling. The result holds the sampled bits and the four
     * adjusted corners in sides order.
     */
    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] sides = finder.detect();
        sides = orderCorners(sides);
        sides = chooseOrientation(sides);
        sides[3] = pickAlignmentCorner(sides);
        if (sides[3] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        sides = expandCorners(sides);
        
        ResultPoint cLT = sides[0];
        ResultPoint cLB = sides[1];
        ResultPoint cRT = sides[2];
        ResultPoint cRB = sides[3];

        int dimX = countTransitions(cLT, cRB) + 1;
        int dimY = countTransitions(cRT, cRB) + 1;
        if ((dimX & 1) == 1) {
            dimX += 1;
        }
        if ((dimY & 1) == 1) {
            dimY += 1;
        }

        // When neither dimension reaches 7/4 of the other, both take the larger value. So 14 and
        // 16 become 16×16 (56 < 112 and 64 < 98), while 8 and 18 stay as they are because 72 is
        // not below 56.
        if ((dimX << 2) < (dimY * 7) && (dimY << 2) < (dimX * 7)) {
            dimX = dimY = Math.max(dimX, dimY);
        }
        // The call passes sides[0] to sides[3] into parameters named cLT, cRT, cRB, cLB. So
        // sides[0] lands at (0.5,0.5), sides[3] at (dimX−0.5,0.5), sides[2] at (dimX−0.5,dimY−0.5)
        // and sides[1] at (0.5,dimY−0.5).
        BitMatrix bits = sampleGrid(image, cLT, cLB, cRT, cRB, dimX, dimY);
        return new DetectorResult(bits, new ResultPoint[]{cLT, cLB, cRT, cRB});
    }
}
