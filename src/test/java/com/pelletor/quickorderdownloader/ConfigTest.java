/*
 * Tests Config against its settings file, which every test first empties after setting
 * Config.TESTING. The tests check that setter values are read back by a fresh Config and that
 * absent keys give defaults. They also check that a value stored as ENC(...) by a jasypt encryptor
 * is decrypted on read.
 */
package com.pelletor.quickorderdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.Before;
import org.junit.Test;

public class ConfigTest {

    @Before
    public void emptySettingsFile() throws IOException {
        Config.TESTING = true;
        Files.write(Paths.get(Config.CONFIG_FILE), new byte[0]);
    }

    @Test
    public void settersAreReadBackByANewConfigAndKeepEarlierKeys() throws IOException {
        Config config = new Config();
        config.setUserDetails("demo", "demo123", "http://localhost:1");
        config.setWaitingTime("5");
        config.setEnableDamageFileCheck("y");
        config.setUseCDNURLForDownload("yes");
        config.setS3KeySecret("key1", "s3-secret");
        String stored = new String(Files.readAllBytes(Paths.get(Config.CONFIG_FILE)), "UTF-8");
        // The password and the S3 secret must not appear in clear in the stored file, yet the next
        // Config has to return them in clear.
        assertFalse(stored.contains("demo123") || stored.contains("s3-secret"));

        Config reread = new Config();
        assertEquals("demo", reread.getUserName());
        assertEquals("demo123", reread.getPassword());
        assertEquals("http://localhost:1", reread.getAPIURL());
        assertEquals("5", reread.getWaitingTime());
        // A damage-check setting of "y" reads back true, while "yes" for the CDN setting reads
        // back false, so the test pins which spellings count as enabled.
        assertTrue(reread.isCheckDamagedFileEnabled());
        assertFalse(reread.isUseCDNForDownload());
        assertEquals("s3-secret", reread.getS3Secret());
    }

    @Test
    public void absentKeysGiveTheirDefaults() {
        Config config = new Config();
        assertEquals("https://apis.sampleshop.example", config.getAPIURL());
        assertEquals("", config.getDowloadFolderPath());
        assertEquals("gm", config.getGraphicsMagicPath());
        assertEquals("60", config.getWaitingTime());
        assertFalse(config.isCheckDamagedFileEnabled());
    }

    @Test
    public void encryptedValueIsReadInClear() throws IOException {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword("jasypt");
        // Encrypted with the encryptor password set just above, which Config has to use as well
        // for the value to come back in clear.
        Files.write(Paths.get(Config.CONFIG_FILE), ("order.password=ENC(" + encryptor.encrypt("s3cret") + ")\n").getBytes("UTF-8"));
        assertEquals("s3cret", new Config().getPassword());
    }
}
