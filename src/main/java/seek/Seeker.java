package seek;

import androidx.media3.extractor.SeekMap;

/**
 * A {@link SeekMap} for a stream whose byte positions can also be mapped back to times.
 */
public interface Seeker extends SeekMap {
  long getTimeUs(long position);

  int getFrameCount();

  long getEndPosition();
}
