/*
 * Finds the first value of a named attribute in an X.500 principal by scanning its RFC 2253 string
 * with one shared cursor. getValue resets the state and copies the name into chars. It then
 * alternates parseKeyword with a value parser chosen by the value's first character until the
 * attribute type matches. parseQuoted and parseString write unescaped characters back into chars
 * behind the cursor, which is why each call needs a fresh copy. Backslash escapes go through
 * parseEscaped, which decodes hex pairs as UTF-8 with getUTF8 and getByte.
 */
package com.obdarex.sdk.http;

import javax.security.auth.x500.X500Principal;

final class DnParser {
    private final String dn;
    private final int dnLength;

    /**
     * Working copy of dn; value parsers overwrite it in place, and tokenEnd never passes cursor,
     * so a write never clobbers unread input.
     */
    private char[] chars;

    /**
     * Used by parseString to mark where a value ended before a run of spaces, so trailing spaces
     * can be dropped.
     */
    private int tokenValueEnd;

    private int tokenEnd;

    private int tokenStart;

    /**
     * Index of the next character to examine; every parser moves it forward only.
     */
    private int cursor;

    public DnParser(X500Principal principal) {
        this.dn = principal.getName("RFC2253");
        this.dnLength = dn.length();
    }

    /**
     * Skips spaces, reads the type up to '=' or a space, then consumes the '=' and the spaces
     * after it, leaving cursor on the value's first character. Returns null only when nothing but
     * spaces remains and throws when no '=' follows.
     */
    private String parseKeyword() {
        while (cursor < dnLength && chars[cursor] == ' ') {
            cursor++;
        }
        if (cursor == dnLength) {
            return null;
        }

        tokenStart = cursor;
        while (true) {
            cursor++;
            if (cursor >= dnLength || chars[cursor] == '=' || chars[cursor] == ' ') {
                tokenEnd = cursor;
                break;
            }
        }
        if (cursor >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        if (chars[cursor] == ' ') {
            tokenEnd = cursor;
            while (cursor < dnLength && chars[cursor] != '=' && chars[cursor] == ' ') {
                cursor++;
            }
            if (chars[cursor] != '=' || cursor == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        cursor++; // skip '='
        while (cursor < dnLength && chars[cursor] == ' ') {
            cursor++;
        }

        // strip a leading "OID." prefix from the keyword
        if ((tokenEnd - tokenStart > 4) && (chars[tokenStart + 3] == '.')
                && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            // Drops the prefix, so "OID.1.2.3" yields "1.2.3"; the length check keeps a bare
            // "OID." unchanged.
            tokenStart += 4;
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Expects cursor on the opening quote, copies the content up to the closing quote with escapes
     * resolved, then skips spaces so cursor lands on a separator or the end. An unterminated quote
     * throws.
     */
    private String parseQuoted() {
        cursor++;
        tokenStart = cursor;
        tokenEnd = tokenStart;
        while (true) {
            if (cursor == dnLength) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[cursor] == '"') {
                break;
            }
            if (chars[cursor] == '\\') {
                chars[tokenEnd++] = parseEscaped();
            } else {
                chars[tokenEnd++] = chars[cursor];
            }
            cursor++;
        }
        cursor++;
        while (cursor < dnLength && chars[cursor] == ' ') {
            cursor++;
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    private String parseHexString() {
        // Requires at least four characters after the '#' before scanning.
        if (cursor + 4 >= dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        // Lower-cases A-F in place up to a separator, the end or a space, so "#CAFE" comes back as
        // "#cafe".
        tokenStart = cursor;
        cursor++;
        while (true) {
            if (cursor == dnLength || chars[cursor] == '+' || chars[cursor] == ','
                    || chars[cursor] == ';') {
                tokenEnd = cursor;
                break;
            }
            if (chars[cursor] == ' ') {
                tokenEnd = cursor;
                cursor++;
                while (cursor < dnLength && chars[cursor] == ' ') {
                    cursor++;
                }
                break;
            } else if (chars[cursor] >= 'A' && chars[cursor] <= 'F') {
                chars[cursor] += 32; // to lower case
            }
            cursor++;
        }

        int hexLen = tokenEnd - tokenStart;
        // hexLen counts the '#', so it must be odd and at least 5: '#' plus an even number of at
        // least four hex digits.
        if (hexLen < 5 || (hexLen & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        byte[] encoded = new byte[hexLen / 2];
        // Decodes each pair after the '#' with getByte, which throws on a non-hex digit, so this
        // loop rejects malformed values.
        for (int i = 0, p = tokenStart + 1; i < encoded.length; i++) {
            encoded[i] = (byte) getByte(p);
            p += 2;
        }

        return new String(chars, tokenStart, hexLen);
    }

    /**
     * Copies the value up to the next separator or the end, resolving escapes. Inner spaces are
     * kept, but a space run followed by a separator or the end is cut off through tokenValueEnd.
     * So "a  b," gives "a  b" and "ab  ," gives "ab".
     */
    private String parseString() {
        tokenStart = cursor;
        tokenEnd = cursor;
        while (true) {
            if (cursor >= dnLength) {
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            switch (chars[cursor]) {
                case ' ': {
                    tokenValueEnd = tokenEnd;
                    cursor++;
                    chars[tokenEnd++] = ' ';

                    while (cursor < dnLength && chars[cursor] == ' ') {
                        chars[tokenEnd++] = ' ';
                        cursor++;
                    }

                    if (cursor == dnLength || chars[cursor] == ',' || chars[cursor] == '+'
                            || chars[cursor] == ';') {
                        return new String(chars, tokenStart, tokenValueEnd - tokenStart);
                    }
                    break;
                }
                case ',':
                case '+':
                case ';': {
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                }
                case '\\': {
                    chars[tokenEnd++] = parseEscaped();
                    cursor++;
                    break;
                }
                default: {
                    chars[tokenEnd++] = chars[cursor];
                    cursor++;
                }
            }
        }
    }

    /**
     * Expects cursor on a backslash. A listed special character is returned as itself; anything
     * else is read as a hex pair. Cursor is left on the last consumed character, and the caller
     * steps past it.
     */
    private char parseEscaped() {
        cursor++;
        if (cursor == dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        char result;
        switch (chars[cursor]) {
            case '"':
            case '\\':
            case ',':
            case '=':
            case '+':
            case '<':
            case '>':
            case ';':
            case ' ':
            case '#':
            case '_':
            case '%':
            case '*': {
                result = chars[cursor];
                break;
            }
            default: {
                result = getUTF8();
            }
        }
        return result;
    }

    /**
     * The lead byte sets the continuation count: C0-DF one, E0-EF two, F0-F7 three. Each
     * continuation must be another backslash-hex pair with top bits 10, or '?' is returned, as it
     * is for lead bytes 80-BF and F8-FF. Example: "\C3\A9" gives 0xC3 & 0x1F = 3, then (3 << 6) +
     * (0xA9 & 0x3F) = 0xE9, which is 'é'.
     */
    private char getUTF8() {
        int res = getByte(cursor);
        cursor++;
        if (res < 128) { // one byte: 0-7F
            return (char) res;
        } else if (res >= 192 && res <= 247) {
            int count;
            if (res <= 223) { // two bytes: C0-DF
                count = 1;
                res = res & 0x1F;
            } else if (res <= 239) { // three bytes: E0-EF
                count = 2;
                res = res & 0x0F;
            } else { // four bytes: F0-F7
                count = 3;
                res = res & 0x07;
            }

            int b;
            for (int i = 0; i < count; i++) {
                cursor++;
                if (cursor == dnLength || chars[cursor] != '\\') {
                    return 0x3F; //'?'
                }
                cursor++;

                b = getByte(cursor);
                cursor++;
                if ((b & 0xC0) != 0x80) {
                    return 0x3F; //'?'
                }
                res = (res << 6) + (b & 0x3F);
            }
            return (char) res;
        } else {
            return 0x3F; //'?';
        }
    }

    /**
     * Combines the hex digits at position and position + 1 into 0..255, so "a9" gives 10 * 16 + 9
     * = 169. It throws if the second digit would lie past the end or either digit is not hex.
     */
    private int getByte(int position) {
        if ((position + 1) >= dnLength) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int b1, b2;

        b1 = chars[position];
        if (b1 >= '0' && b1 <= '9') {
            b1 = b1 - '0';
        } else if (b1 >= 'a' && b1 <= 'f') {
            b1 = b1 - 87; // b1 = b1 -'a' + 10
        } else if (b1 >= 'A' && b1 <= 'F') {
            b1 = b1 - 55; // b1 = b1 -'A' + 10
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        b2 = chars[position + 1];
        if (b2 >= '0' && b2 <= '9') {
            b2 = b2 - '0';
        } else if (b2 >= 'a' && b2 <= 'f') {
            b2 = b2 - 87;
        } else if (b2 >= 'A' && b2 <= 'F') {
            b2 = b2 - 55;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (b1 << 4) + b2;
    }

    /**
     * Returns the first value of the given attribute type in the DN.
     * Hex string values (i.e. "#cafe") are returned as they appear, lower-cased.
     *
     * @param attributeType attribute name to match, ignoring case.
     * @return the value, or null if no match was found.
     */
    public String getValue(String attributeType) {
        // Resets all shared state so one parser can answer several getValue calls.
        cursor = 0;
        tokenStart = 0;
        tokenEnd = 0;
        tokenValueEnd = 0;
        String attType = null;
        // Takes a fresh copy because an earlier call rewrote chars in place.
        chars = dn.toCharArray();

        attType = parseKeyword();
        if (attType == null) {
            return null;
        }

        while (true) {
            String attValue = "";

            if (cursor == dnLength) {
                return null;
            }

            // Picks the parser from the value's first character; a separator here means an empty
            // value, returned as "".
            switch (chars[cursor]) {
                case '"': {
                    attValue = parseQuoted();
                    break;
                }
                case '#': {
                    attValue = parseHexString();
                    break;
                }
                case '+':
                case ',':
                case ';': {
                    //empty string
                    break;
                }
                default: {
                    attValue = parseString();
                }
            }

            // The type is compared after any "OID." prefix was stripped, so dotted types match
            // without it.
            if (attributeType.equalsIgnoreCase(attType)) {
                return attValue;
            }
            if (cursor >= dnLength) {
                return null;
            }

            // '+' is treated like ',' and ';', so members of multi-valued RDNs are searched too.
            if (chars[cursor] == ',' || chars[cursor] == ';' || chars[cursor] == '+') {
                cursor++;
            } else {
                throw new IllegalStateException("Malformed DN: " + dn);
            }

            // A keyword must follow every separator, so a trailing separator throws instead of
            // returning null.
            attType = parseKeyword();
            if (attType == null) {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
    }
}
