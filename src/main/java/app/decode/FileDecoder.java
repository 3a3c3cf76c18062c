/*
 * Implements Decoder for files. handles and decode cast their argument to File and pass it to
 * supportsFile and loadFile, and loadFile wraps that file in a new theme.
 */
package app.decode;

import decoding.DecodeOptions;
import decoding.Decoder;

import theme.MagazineTheme;

import java.io.File;

public class FileDecoder implements Decoder {
    /**
     * Width, height and options are not used, and each call builds a fresh FileMagazineTheme.
     */
    public MagazineTheme loadFile(File file, int width, int height, DecodeOptions options) {
        MagazineTheme theme = new FileMagazineTheme(file);
        return theme;
    }

    public boolean supportsFile(File file, DecodeOptions options) {
        return true;
    }

    @Override
    public boolean handles(Object obj, DecodeOptions options) {
        return supportsFile((File) obj, options);
    }

    @Override
    public MagazineTheme decode(Object obj, int width, int height, DecodeOptions options) {
        return loadFile((File) obj, width, height, options);
    }
}
