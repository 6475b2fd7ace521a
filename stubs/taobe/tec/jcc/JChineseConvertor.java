// Stand-in for taobe.tec.jcc.JChineseConvertor (not served): converts text between simplified
// and traditional Chinese characters (UserPrefs nicknames, AreaParseTask place names). Backed by
// the platform ICU transliterators "Hans-Hant" and "Hant-Hans" (android.icu.text, API 29+).
package taobe.tec.jcc;

import android.icu.text.Transliterator;

import java.io.IOException;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    private final Transliterator toTraditional;
    private final Transliterator toSimplified;

    private JChineseConvertor() throws IOException {
        try {
            // ICU transliterators replace the library's bundled character table, so output can
            // differ, and the IOException only wraps an unknown ID.
            toTraditional = Transliterator.getInstance("Hans-Hant");
            toSimplified = Transliterator.getInstance("Hant-Hans");
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /** Simplified to traditional. */
    public String s2t(String text) {
        return toTraditional.transliterate(text);
    }

    /** Traditional to simplified. */
    public String t2s(String text) {
        return toSimplified.transliterate(text);
    }
}
