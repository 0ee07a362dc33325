/*
 * Decodes a bit string into text by switching between three encodation modes: numeric (pairs of
 * values 0–10 packed into 7 bits), alphanumeric (5- or 6-bit characters) and symbol (5-, 7- or
 * 8-bit characters). A shared BitReader holds the current bit position and mode. A shared
 * StringBuilder collects the characters of the segment being decoded. decodeString repeatedly
 * calls decodeSegment, passes each segment's text through SegmentText.convert, and carries a
 * trailing secondary digit into the next segment. Inside a segment, decodeSegments dispatches to
 * the decoder for the current mode until a step reports an end or stops moving the position.
 * Terminator and padding patterns trigger the mode switches.
 */
package app.decode;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

final class SegmentDecoder {

    /** 解码结果缓存 */
    private final StringBuilder text = new StringBuilder();
    /**
     * The whole encoded bit string. Every read goes through readBitsAt against this array, and
     * bits.getSize() bounds all look-ahead checks.
     */
    private final BitArray bits;
    /**
     * Shared cursor across all segment calls. decodeSegment sets its position but does not itself
     * change its mode.
     */
    private final BitReader reader = new BitReader();

    SegmentDecoder(BitArray bits) {
        this.bits = bits;
    }

    /**
     * Appends every segment's converted text to the caller's builder, then returns the builder's
     * full contents, including anything it already held.
     */
    String decodeString(StringBuilder result, int startPosition) throws NotFoundException, FormatException {
        int position = startPosition;
        String previous = null;
        while (true) {
            DecodedSegment segment = decodeSegment(position, previous);
            String encoded = SegmentText.convert(segment.getText());
            if (encoded != null) {
                result.append(encoded);
            }
            // A trailing secondary value from the previous segment becomes the first characters of
            // the next segment's text.
            previous = segment.hasSecondary() ? String.valueOf(segment.getSecondary()) : null;

            // The loop ends when a segment leaves the position unchanged. That last segment's
            // converted text has already been appended.
            if (position == segment.getNewPosition()) {
                break;
            }

            position = segment.getNewPosition();
        }
        return result.toString();
    }

    /**
     * Clears the shared text buffer and seeds it with the carried value. The returned segment
     * therefore holds only this segment's characters plus that prefix.
     */
    DecodedSegment decodeSegment(int startPosition, String previousTrailing) throws FormatException {
        text.setLength(0);
        if (previousTrailing != null) {
            text.append(previousTrailing);
        }

        reader.setPosition(startPosition);

        DecodedSegment result = decodeSegments();

        // The secondary is passed on only when the final step produced a segment with one.
        // Otherwise the segment carries just the end position and text.
        if (result != null && result.hasSecondary()) {
            return new DecodedSegment(reader.position(), text.toString(), result.getSecondary());
        }

        return new DecodedSegment(reader.position(), text.toString());
    }

    /**
     * @return the segment of the last step, if it produced one
     */
    private DecodedSegment decodeSegments() throws FormatException {
        int initialPosition;
        StepResult stepResult;
        boolean finished;
        // Runs one mode step per pass. It stops when a step signals an end, or when a step did not
        // advance the reader, which happens when no character, terminator or padding is found in
        // the current mode.
        do {
            initialPosition = reader.position();
            if (reader.isAlphanumericMode()) {
                stepResult = decodeAlphanumericSegment();
                finished = stepResult.isEnd();
            } else if (reader.isSymbolMode()) {
                stepResult = decodeSymbolSegment();
                finished = stepResult.isEnd();
            } else {
                stepResult = decodeDigitSegment();
                finished = stepResult.isEnd();
            }
        } while ((initialPosition != reader.position()) && !finished);

        return stepResult.getSegment();
    }

    private StepResult decodeAlphanumericSegment() {
        // 解码字符
        while (canDecodeAlphanumeric(reader.position())) {
            CharResult code = decodeAlphanumericChar(reader.position());
            reader.setPosition(code.getNewPosition());
            if (code.isEnd()) {
                return new StepResult(new DecodedSegment(reader.position(), text.toString()), true);
            } else {
                text.append(code.getValue());
            }
        }

        // Three zero bits are padding. They are skipped and the segment is ended through the
        // reader.
        if (isPaddingAt(reader.position())) {
            reader.skip(3);
            reader.endSegment();
        } else if (isAlphanumericTerminator(reader.position())) {
            // The terminator is five bits. When fewer than six bits remain, the reader jumps
            // straight to the end instead of skipping past the array.
            if (reader.position() + 5 < bits.getSize()) {
                reader.skip(5);
            } else {
                reader.setPosition(bits.getSize());
            }
            // A terminator in alphanumeric mode switches to symbol mode. The same terminator in
            // symbol mode switches back to alphanumeric mode.
            reader.toSymbolMode();
        }
        return new StepResult(false);
    }

    /**
     * 解码符号
     */
    private StepResult decodeSymbolSegment() throws FormatException {
        // 解码字符
        while (canDecodeSymbol(reader.position())) {
            CharResult code = decodeSymbolChar(reader.position());
            reader.setPosition(code.getNewPosition());
            if (code.isEnd()) {
                return new StepResult(new DecodedSegment(reader.position(), text.toString()), true);
            } else {
                text.append(code.getValue());
            }
        }

        if (isPaddingAt(reader.position())) {
            reader.skip(3);
            reader.endSegment();
        } else if (isAlphanumericTerminator(reader.position())) {
            if (reader.position() + 5 < bits.getSize()) {
                reader.skip(5);
            } else {
                reader.setPosition(bits.getSize());
            }
            reader.toAlphanumericMode();
        }
        return new StepResult(false);
    }

    /**
     * 解码数字
     */
    private StepResult decodeDigitSegment() throws FormatException {
        // Each pass consumes one 7-bit group, or the final 4 bits, and yields a first value and a
        // secondary value. Both are appended as decimal numbers, so a value of 10 adds "10".
        while (canDecodeDigits(reader.position())) {
            ModeResult doubleDigitResult = decodeDigitPair(reader.position());
            reader.setPosition(doubleDigitResult.getNewPosition());
            if (doubleDigitResult.isEnd()) {
                // Ending with two values hands the secondary to the caller through the segment
                // instead of appending it, which is how it reaches the next segment in
                // decodeString.
                if (doubleDigitResult.isSingleValue()) {
                    return new StepResult(new DecodedSegment(reader.position(), text.toString()), true);
                } else {
                    return new StepResult(new DecodedSegment(reader.position(), text.toString(), doubleDigitResult.getSecondary()), true);
                }
            } else {
                text.append(doubleDigitResult.getValue());
            }
            // A single-value result ends the segment after its first value is appended.
            if (doubleDigitResult.isSingleValue()) {
                // 解码完毕
                return new StepResult(new DecodedSegment(reader.position(), text.toString()), true);
            } else {
                text.append(doubleDigitResult.getSecondary());
            }
        }

        // A 0000 group, or a shorter all-zero tail, ends digit decoding and switches to
        // alphanumeric mode. Four bits are skipped.
        if (isNumericTerminator(reader.position())) {
            reader.toAlphanumericMode();
            reader.skip(4);
        }
        return new StepResult(false);
    }

    /**
     * 解码二个数字
     */
    private ModeResult decodeDigitPair(int position) throws FormatException {
        // With fewer than 7 bits left, only 4 are read and the reader moves to the end. A 0 gives
        // the pair 10,10. A value v from 1 to 15 gives v−1 and 10. For example, 0101 gives 4 and
        // 10.
        if (position + 7 > bits.getSize()) {
            int lastDigits = readBitsAt(position, 4);
            if (lastDigits == 0) {
                return new ModeResult(bits.getSize(), 10, 10);
            } else {
                return new ModeResult(bits.getSize(), lastDigits - 1, 10);
            }
        }

        // canDecodeDigits ensures one of the first four bits is set, so the 7-bit value is at
        // least 8 and number runs from 0 to 119. For example, 0011110 is 30, minus 8 is 22, which
        // splits into 22/11 = 2 and 22%11 = 0.
        int number = readBitsAt(position, 7) - 8;
        return new ModeResult(position + 7, number / 11, number % 11);
    }

    private CharResult decodeSymbolChar(int position) throws FormatException {
        char value;
        int value5bit = readBitsAt(position, 5);
        // 01111 is '$'. Values 5–14 become '0'–'9' by adding 48 and subtracting 5, so 5 maps to 48
        // ('0') and 14 to 57 ('9').
        if (value5bit == 0b01111) {
            return new CharResult(position + 5, '$');
        } else if (value5bit >= 0b00101 && value5bit < 0b01111) {
            value5bit += 48;
            value5bit -= 5;
            return new CharResult(position + 5, (char) value5bit);
        }

        int value7bit = readBitsAt(position, 7);
        // 7-bit values 64–89 plus 1 give codes 65–90 ('A'–'Z'). Values 90–115 plus 7 give 97–122
        // ('a'–'z').
        if (value7bit >= 0b1000000 && value7bit < 0b1011010) { // 64-89
            value7bit += 1;
            return new CharResult(position + 7, (char) value7bit);
        } else if (value7bit >= 0b1011010 && value7bit < 0b1110100) { // 90-115
            value7bit += 7;
            return new CharResult(position + 7, (char) value7bit);
        }

        // The 8-bit range 0xE8–0xFC is exactly the range canDecodeSymbol accepts (232–252), so
        // this switch covers every value that check lets through.
        int value8bit = readBitsAt(position, 8);
        switch (value8bit) {
            case 0xE8:
                value = '!';
                break;
            case 0xE9:
                value = '\"';
                break;
            case 0xEA:
                value = '%';
                break;
            case 0xEB:
                value = '&';
                break;
            case 0xEC:
                value = '\'';
                break;
            case 0xED:
                value = '(';
                break;
            case 0xEE:
                value = ')';
                break;
            case 0xEF:
                value = '*';
                break;
            case 0xF0:
                value = '+';
                break;
            case 0xF1:
                value = ',';
                break;
            case 0xF2:
                value = '-';
                break;
            case 0xF3:
                value = '.';
                break;
            case 0xF4:
                value = '/';
                break;
            case 0xF5:
                value = ':';
                break;
            case 0xF6:
                value = ';';
                break;
            case 0xF7:
                value = '<';
                break;
            case 0xF8:
                value = '=';
                break;
            case 0xF9:
                value = '>';
                break;
            case 0xFA:
                value = '?';
                break;
            case 0xFB:
                value = '_';
                break;
            case 0xFC:
                value = ' ';
                break;
            default:
                // Reached only when the bits fit none of the 5-, 7- or 8-bit forms. This cannot
                // happen after a true canDecodeSymbol at the same position.
                throw FormatException.getFormatInstance();
        }
        return new CharResult(position + 8, value);
    }

    /**
     * 解码5/6bit字符
     */
    private CharResult decodeAlphanumericChar(int position) {
        // Uses the same 5-bit digit and '$' mapping as the symbol mode.
        int value5bit = readBitsAt(position, 5);
        if (value5bit == 0b01111) {
            return new CharResult(position + 5, '$');
        } else if (value5bit >= 0b00101 && value5bit < 0b01111) {
            value5bit += 48;
            value5bit -= 5;
            return new CharResult(position + 5, (char) value5bit);
        }

        char value;
        int value6bit = readBitsAt(position, 6);
        // 6-bit values 32–57 plus 33 give codes 65–90, that is 'A'–'Z'. For example, 100000 (32)
        // becomes 'A'.
        if (value6bit >= 0b100000 && value6bit < 0b111010) { // 32-57
            value = (char) (value6bit + 33);
        } else {
            switch (value6bit) {
                case 0b111010:
                    value = '*';
                    break;
                case 0b111011:
                    value = ',';
                    break;
                case 0b111100:
                    value = '-';
                    break;
                case 0b111101:
                    value = '.';
                    break;
                case 0b111110:
                    value = '/';
                    break;
                default:
                    // 111111 (63) is the only 6-bit value left. canDecodeAlphanumeric rejects it,
                    // so this is reached only without that check.
                    throw new IllegalStateException("Decoding invalid alphanumeric value: " + value6bit);
            }
        }
        return new CharResult(position + 6, value);
    }

    private boolean isPaddingAt(int position) {
        if (position + 3 > bits.getSize()) { // not enough bits
            return false;
        }
        // Padding needs three whole zero bits. Fewer remaining bits never count as padding.
        for (int i = position; i < position + 3; i++) {
            if (bits.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches 00100. Near the end of the array, a shorter tail counts if every bit present matches
     * the pattern, so a lone remaining "00" is a terminator. At least one bit must remain.
     */
    private boolean isAlphanumericTerminator(int position) {
        if (position + 1 > bits.getSize()) { // not enough bits
            return false;
        }
        // check five bits for 00100
        for (int i = 0; i < 5; i++) {
            if (i + position >= bits.getSize()) {
                break;
            }
            switch (i) {
                case 2:
                    if (!bits.get(i + position)) {
                        return false;
                    }
                    break;
                default:
                    if (bits.get(i + position)) {
                        return false;
                    }
            }

        }
        return true;
    }


    /**
     * Matches 0000, or any shorter all-zero tail, with at least one bit remaining.
     */
    private boolean isNumericTerminator(int position) {
        if (position + 1 > bits.getSize()) { // not enough bits
            return false;
        }
        // check four bits for 0000
        for (int i = 0; i < 4; i++) {
            if (i + position >= bits.getSize()) {
                break;
            }
            if (bits.get(i + position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否可以解码5/6bit字符
     */
    private boolean canDecodeAlphanumeric(int position) {
        // 5-bit values 5–15 cover the digits and '$'.
        if (position + 5 > bits.getSize()) {
            return false;
        }
        int value5bit = readBitsAt(position, 5);
        if (value5bit >= 0b00101 && value5bit < 0b10000) {
            return true;
        }

        if (position + 6 > bits.getSize()) {
            return false;
        }

        int value6bit = readBitsAt(position, 6);
        // In practice this accepts 6-bit 32–62. Values 16–31 would already have passed the 5-bit
        // test above.
        return value6bit < 0b111111 && value6bit >= 0b10000;
    }

    /**
     * 判断是否可以解码5/7/8bit字符
     */
    private boolean canDecodeSymbol(int position) {
        if (position + 5 > bits.getSize()) {
            return false;
        }
        int value5bit = readBitsAt(position, 5);
        if (value5bit >= 0b00101 && value5bit < 0b10000) {
            return true;
        }

        if (position + 7 > bits.getSize()) {
            return false;
        }

        int value7bit = readBitsAt(position, 7);
        if (value7bit < 0b1110100 && value7bit >= 0b1000000) {
            return true;
        }

        if (position + 8 > bits.getSize()) {
            return false;
        }

        int value8bit = readBitsAt(position, 8);
        // 253 is exclusive, so the accepted 8-bit range is 232–252, matching the switch in
        // decodeSymbolChar.
        return value8bit < 0b11111101 && value8bit >= 0b11101000;
    }

    /**
     * 判断是否可以解码4bit数字
     */
    private boolean canDecodeDigits(int position) {
        //We need at least 7 bits, or the end is coming without a promotion to another mode
        if (position + 7 > bits.getSize()) {
            // Near the end, any 4 remaining bits are enough, because decodeDigitPair then reads a
            // 4-bit tail instead of a 7-bit group.
            return position + 4 <= bits.getSize();
        }

        // Determine if we can decode the numeric mode.
        for (int i = position; i < position + 3; ++i) {
            if (bits.get(i)) {
                return true;
            }
        }
        return bits.get(position + 3);
    }

    int readBitsAt(int position, int length) {
        return readBits(bits, position, length);
    }

    /**
     * Reads bits most-significant first. For example, bits 1,0,1 with length 3 give 0b101 = 5.
     * Callers must check the bounds, since no size check is made here.
     */
    static int readBits(BitArray bits, int position, int length) {
        int result = 0;
        for (int i = 0; i < length; ++i) {
            if (bits.get(position + i)) {
                result |= 1 << (length - i - 1);
            }
        }
        return result;
    }

}
