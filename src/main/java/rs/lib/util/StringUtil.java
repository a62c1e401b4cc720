package rs.lib.util;

/**
 * String helpers: padding, hex, capitals, and the script of a search term.
 */
public class StringUtil {

    /**
     * Pads to two digits, e.g. 5 gives "05"; bigger numbers are left as they are.
     */
    public static String zeroPad(int value) {
        // Negatives are not padded: -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : Integer.toString(value);
    }

    public static String hex(long value) {
        return Long.toHexString(value);
    }

    /**
     * Lowercase hex left-padded with zeros to at least digits characters.
     */
    public static String hex(int value, int digits) {
        // Negative values come out as two's complement, e.g. -1 gives "ffffffff".
        StringBuilder s = new StringBuilder(Integer.toHexString(value));
        // Only pads and never trims, so hex(255, 1) gives "ff".
        while (s.length() < digits) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    public static String firstLetterUpperCase(String s) {
        // The empty string is returned as it is, since substring(0, 1) would throw on it.
        if (s.length() == 0) return s;
        // Only the first UTF-16 char changes, and toUpperCase() uses the default locale.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * True when the text has a Chinese, Japanese or Korean character.
     */
    public static boolean haveHieroglyph(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Tested per char, so characters outside the Basic Multilingual Plane fall in
            // surrogate blocks and never count.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HIRAGANA
                    || block == Character.UnicodeBlock.KATAKANA
                    || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                    || block == Character.UnicodeBlock.HANGUL_JAMO
                    || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text has a letter that is neither Latin nor Cyrillic.
     */
    public static boolean haveExoticChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Digits, spaces and punctuation are skipped, so "123 !" gives false.
            if (!Character.isLetter(c)) continue;
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            // Any other script counts, e.g. a Greek letter gives true.
            if (script != Character.UnicodeScript.LATIN && script != Character.UnicodeScript.CYRILLIC) {
                return true;
            }
        }
        return false;
    }
}
