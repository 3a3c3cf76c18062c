/*
 * Adapts a DvbDecoderCore to the SubtitleDecoder base: the core is sized from initialization data,
 * and each decode optionally resets it before wrapping its output.
 */
package app.dvb;

import app.subtitle.SubtitleDecoder;
import app.util.BitReader;

import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoder {
    public final DvbDecoderCore decoder;

    public DvbSubtitleDecoder(List initializationData) {
        super("DvbDecoder");
        // Only element 0 is read, as a byte array; its first two ints become width then height.
        BitReader subtitleData = new BitReader((byte[]) initializationData.get(0));
        int videoWidth = subtitleData.readInt();
        int videoHeight = subtitleData.readInt();
        decoder = new DvbDecoderCore(videoWidth, videoHeight);
    }

    @Override
    public SubtitleResult decode(byte[] data, int size, boolean reset) {
        if (reset) {
            decoder.reset();
        }
        return new SubtitleResult(decoder.decode(data, size));
    }
}
