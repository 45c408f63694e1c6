/*
 * Pairs a ZXing RSS DataCharacter's value and checksum portion with a fixed FinderPattern
 * reference and a mutable sequence number.
 */
package app.barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class FinderDataCharacter extends DataCharacter {
    public final FinderPattern finderPattern;
    public int sequence;

    public FinderDataCharacter(int value, int checksumPortion, FinderPattern finderPattern) {
        super(value, checksumPortion);
        this.finderPattern = finderPattern;
    }
}
