/*
 * Seeks with a percentage table. getSeekPoints turns a time into a percent of the duration,
 * interpolates between neighbouring table entries to a byte fraction out of 256 and scales it by
 * dataSize. getTimeUs runs the same mapping backward using a floor binary search. Without a table
 * the stream is unseekable: seeks go to just after the header, and every position reports time 0.
 */
package seek;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;

/**
 * {@link Seeker} that maps between time and byte positions using a table of 100 entries, where
 * entry {@code i} holds the byte position, scaled to 0..256 of the data size, reached at {@code i}
 * percent of the duration.
 */
public final class TableSeeker implements Seeker {
  public final long durationUs;

  public final int frameCount;

  public final long dataStart;

  public final int headerSize;

  public final long dataSize;

  public final long endPosition;

  public final long[] seekTable;

  public TableSeeker(
      long dataStart, int headerSize, long durationUs, int frameCount, long dataSize, long[] seekTable) {
    this.dataStart = dataStart;
    this.headerSize = headerSize;
    this.durationUs = durationUs;
    this.frameCount = frameCount;
    this.dataSize = dataSize;
    this.seekTable = seekTable;

    // An unknown size (-1) also leaves the end position unknown.
    endPosition = dataSize != -1L ? dataStart + dataSize : -1L;
  }

  @Override
  public boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    boolean isSeekable = isSeekable();

    if (!isSeekable) {
      SeekPoint seekPoint = new SeekPoint(0, dataStart + headerSize);
      return new SeekPoints(seekPoint, seekPoint);
    }

    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double fractionInTime = (timeUs * 100D) / durationUs;

    double fractionInBytes;
    if (fractionInTime <= 0) {
      fractionInBytes = 0;
    } else if (fractionInTime >= 100) {
      fractionInBytes = 256;
    } else {
      // Example: duration 10,000,000 and time 2,550,000 give 25.5 percent, so entries 60 at index
      // 25 and 64 at index 26 give byte fraction 62, and a dataSize of 25,600 gives position
      // 6,200.
      int prevTableIndex = (int) fractionInTime;

      Assertions.checkNotNull(seekTable);

      long[] seekTable = this.seekTable;

      double prevFractionTime = prevTableIndex;
      double prevFractionBytes = seekTable[prevTableIndex];

      double nextFractionBytes;
      // Index 99 interpolates toward 256, the end of the data.
      if (prevTableIndex == 99) {
        nextFractionBytes = 256;
      } else {
        nextFractionBytes = seekTable[prevTableIndex + 1];
      }
      fractionInBytes =
          prevFractionBytes + (fractionInTime - prevFractionTime) * (nextFractionBytes - prevFractionBytes);
    }

    long position = Math.round((fractionInBytes / 256) * dataSize);

    // Keeps the relative position between the header size and the last data byte.
    position = Util.constrainValue(position, headerSize, dataSize - 1);
    SeekPoint seekPoint = new SeekPoint(timeUs, dataStart + position);
    return new SeekPoints(seekPoint, seekPoint);
  }

  @Override
  public long getTimeUs(long position) {
    long relativePosition = position - dataStart;
    // Positions at or before the end of the header map to time 0.
    if (!isSeekable() || relativePosition <= headerSize) {
      return 0L;
    }
    Assertions.checkNotNull(seekTable);
    double fractionInBytes = (relativePosition * 256D) / dataSize;

    // Finds the last entry not above the truncated byte fraction; because the search is told to
    // stay in bounds, a fraction below the first entry still yields index 0.
    int prevTableIndex = Util.binarySearchFloor(seekTable, (long) fractionInBytes, true, true);

    long prevTimeUs = (durationUs * prevTableIndex) / 100;
    long prevBytesOffset = seekTable[prevTableIndex];

    long nextTimeUs = (durationUs * (prevTableIndex + 1)) / 100;
    long nextBytesOffset;
    if (prevTableIndex == 99) {
      nextBytesOffset = 256;
    } else {
      nextBytesOffset = seekTable[prevTableIndex + 1];
    }
    // Equal neighbouring entries would divide by zero, so the offset within that percent step is
    // taken as 0. Example: duration 10,000,000, index 25 with entries 60 and 64, and fraction 62
    // give 2,500,000 + 0.5 × 100,000 = 2,550,000 µs.
    double interpolatedOffsetUs =
        ((
                (prevBytesOffset == nextBytesOffset)
                    ? 0
                    : ((fractionInBytes - prevBytesOffset) / (nextBytesOffset - prevBytesOffset))))
            * (nextTimeUs - prevTimeUs);
    return Math.round(interpolatedOffsetUs) + prevTimeUs;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public int getFrameCount() {
    return frameCount;
  }

  @Override
  public long getEndPosition() {
    return endPosition;
  }
}
