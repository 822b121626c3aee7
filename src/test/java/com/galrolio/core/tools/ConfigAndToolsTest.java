/*
 * Robolectric checks of two shared tools. VersionUtil.compareVersion is tested against the
 * installed version, part by part. A ConfigBean holding nested level and live-class beans is put
 * through Java serialization and read back.
 */
package com.galrolio.core.tools;

import static org.junit.Assert.assertEquals;

import com.galrolio.common.utils.VersionUtil;
import com.galrolio.core.entity.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndToolsTest {

    @Test
    public void compareVersionAgainstInstalledOne() {
        // The installed version in the test environment is 1.0.0.
        assertEquals("1.0.0", VersionUtil.getVersion());
        assertEquals(0, VersionUtil.compareVersion("1.0.0"));
        assertEquals(0, VersionUtil.compareVersion("1.0"));
        assertEquals(0, VersionUtil.compareVersion("1.0.0.0"));
        // The result is 1 when the argument is newer, -1 when older and 0 when equal.
        assertEquals(1, VersionUtil.compareVersion("1.0.1"));
        assertEquals(1, VersionUtil.compareVersion("1.0.0.1"));
        // Parts are compared as numbers: 10 > 0 makes "1.10.0" newer, which a text comparison
        // would not.
        assertEquals(1, VersionUtil.compareVersion("1.10.0"));
        assertEquals(-1, VersionUtil.compareVersion("0.9.9"));
    }

    @Test
    public void configWithLevelsAndClassesSurvivesSerialization() throws Exception {
        ConfigBean config = new ConfigBean();
        ConfigBean.LevelBean level = new ConfigBean.LevelBean();
        level.setLevelid(3);
        config.setLevel(Collections.singletonList(level));
        ConfigBean.LiveclassBean liveclass = new ConfigBean.LiveclassBean();
        liveclass.setName("足球");
        config.setLiveclass(Collections.singletonList(liveclass));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Throws NotSerializableException unless ConfigBean and the nested beans it holds are
        // Serializable.
        new ObjectOutputStream(bytes).writeObject(config);
        ConfigBean read = (ConfigBean) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(3, read.getLevel().get(0).getLevelid());
        assertEquals("足球", read.getLiveclass().get(0).getName());
    }
}
