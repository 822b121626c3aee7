package com.galrolio.core.tools;

import static org.junit.Assert.assertEquals;

import com.galrolio.common.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndToolsTest {

    @Test
    public void compareVersionAgainstInstalledOne() {
        assertEquals("1.0.0", VersionUtil.getVersion());
        assertEquals(0, VersionUtil.compareVersion("1.0.0"));
        assertEquals(0, VersionUtil.compareVersion("1.0"));
        assertEquals(0, VersionUtil.compareVersion("1.0.0.0"));
        assertEquals(1, VersionUtil.compareVersion("1.0.1"));
        assertEquals(1, VersionUtil.compareVersion("1.0.0.1"));
        assertEquals(1, VersionUtil.compareVersion("1.10.0"));
        assertEquals(-1, VersionUtil.compareVersion("0.9.9"));
    }
}
