/*
 * Checks that MD5Util.getMD5 gives fixed lowercase hex digests, including the digest of the empty
 * string.
 */
package com.galrolio.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlainUtilsTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.getMD5(""));
    }
}
