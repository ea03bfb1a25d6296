/*
 * Checks that zipCompress and zipDecompress give back the text they were given, that compressed
 * output is recognised by isZipCompressed, and that empty text compresses to null.
 */
package de.belladex.hasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerySimpleCryptTest {
    @Test
    public void zipRoundTripAndPlainBytes() {
        byte[] zipped = VerySimpleCrypt.zipCompress("board;1,2,3");
        assertTrue(VerySimpleCrypt.isZipCompressed(zipped));
        assertEquals("board;1,2,3", VerySimpleCrypt.zipDecompress(zipped));
        assertEquals("size:2:2\nspeed:1", VerySimpleCrypt.zipDecompress(VerySimpleCrypt.zipCompress("size:2:2\nspeed:1")));
        assertNull(VerySimpleCrypt.zipCompress(""));
        // Bytes that are not zip data come back as their plain text, so 65 and 66 read "AB", and
        // an empty array gives an empty string.
        assertEquals("AB", VerySimpleCrypt.zipDecompress(new byte[] {65, 66}));
        assertEquals("", VerySimpleCrypt.zipDecompress(new byte[0]));
    }
}
