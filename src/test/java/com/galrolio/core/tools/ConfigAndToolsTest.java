package com.galrolio.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.tools.DesEncryUtils.EncryptMode;
import com.galrolio.core.tools.DesEncryUtils.Encryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndToolsTest {

    /** A new CommonAppConfig, as after a restart: nothing in memory, only what was stored. */
    private static CommonAppConfig restarted() throws Exception {
        Constructor<CommonAppConfig> c = CommonAppConfig.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void configKeepsMemoryFirstAndFallsBackToStorage() throws Exception {
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.clearLoginInfo();
        assertEquals("-1", restarted().getUid());

        config.setLoginInfo("42", "tok42", true);
        config.setLoginInfo("43", "tok43", false);
        assertEquals("43", config.getUid());
        assertEquals("tok43", config.getToken());
        assertEquals("42", restarted().getUid());
        assertEquals("tok42", restarted().getToken());

        User user = new User();
        user.setId("42");
        user.setNickname("球迷小王");
        user.setSex(-1);
        config.setUserInfo(user);
        User stored = restarted().getUserInfo();
        assertEquals("42", stored.getId());
        assertEquals("球迷小王", stored.getNickname());
        assertEquals(-1, stored.getSex());

        config.setChannel("7");
        assertEquals("7", restarted().getChannel());
        config.setChannel("0");

        config.clearLoginInfo();
        assertNull(restarted().getUserInfo());
        assertEquals("-1", restarted().getToken());
    }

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

    @Test
    public void desAndAesRoundTrip() {
        String plain = "密码Pwd123!";
        String des = DesEncryUtils.AesDesEncrypt(plain, "DES_KEY_", "DES_IV__", Encryption.DES, EncryptMode.CBC);
        assertNotEquals(plain, des);
        assertEquals(plain, DesEncryUtils.AesDesDecrypt(des, "DES_KEY_", "DES_IV__", Encryption.DES, EncryptMode.CBC));
        assertNotEquals(plain, DesEncryUtils.AesDesDecrypt(des, "OTHERKEY", "DES_IV__", Encryption.DES, EncryptMode.CBC));

        String key = "0123456789abcdef";
        String aes = DesEncryUtils.AesDesEncrypt(plain, key, null, Encryption.AES, EncryptMode.ECB);
        assertEquals(plain, DesEncryUtils.AesDesDecrypt(aes, key, null, Encryption.AES, EncryptMode.ECB));
        String aesCbc = DesEncryUtils.AesDesEncrypt(plain, key, "fedcba9876543210", Encryption.AES, EncryptMode.CBC);
        assertNotEquals(aes, aesCbc);
        assertEquals(plain, DesEncryUtils.AesDesDecrypt(aesCbc, key, "fedcba9876543210", Encryption.AES, EncryptMode.CBC));
    }
}
