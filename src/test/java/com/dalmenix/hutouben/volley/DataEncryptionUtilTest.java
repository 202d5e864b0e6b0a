/*
 * Checks that DataEncryptionUtil.encodeData wraps a UTF-8 JSON body in Base64 twice, and that
 * decodeData turns the result back into the same text, Chinese characters included.
 */
package com.dalmenix.hutouben.volley;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class DataEncryptionUtilTest {

    /** The call body goes out as Base64 of Base64, which any MIME decoder undoes twice. */
    @Test
    public void encodesTwiceAndDecodesBack() {
        String json = "{\"type\":\"By_Product_detail\",\"params\":{\"keyword\":\"机油滤清器\"}}";
        String encoded = DataEncryptionUtil.encodeData(json);

        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet,
        // so the check holds whether or not the encoder wraps its lines.
        Base64.Decoder mime = Base64.getMimeDecoder();
        assertEquals(json, new String(mime.decode(mime.decode(encoded)), StandardCharsets.UTF_8));
        assertEquals(json, DataEncryptionUtil.decodeData(encoded));
    }
}
