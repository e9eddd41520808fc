/*
 * Keeps the application's settings in a properties file at the fixed path CONFIG_FILE and offers
 * getters and setters over it. The constructor loads that file into a jasypt EncryptableProperties
 * tied to a password-based encryptor, so values saved as ENC(...) are decrypted when read. Getters
 * look only at the in-memory prop and fall back to a default when a key is absent. Every setter
 * changes prop and then rewrites the whole file from it. checkAndCreateConfigFile is static and
 * can run before any instance exists, so the file is there for the constructor to load.
 */
package com.pelletor.quickorderdownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.EncryptableProperties;

public class Config {

    /**
     * In-memory copy of every setting. Each setter stores all of it, so a save also writes keys
     * changed earlier through this instance. It also overwrites any edits made to the file by
     * another process after construction.
     */
    Properties prop;
    InputStream input;
    /**
     * Works in both directions: EncryptableProperties uses it to decrypt ENC(...) values on read,
     * and setUserDetails and setS3KeySecret use it to encrypt. Both sides therefore depend on the
     * same passKey.
     */
    StandardPBEStringEncryptor encryptor;

    /**
     * Password for the encryptor. Values already saved as ENC(...) decrypt only with the password
     * they were encrypted under, so changing this stops them from being read.
     */
    String passKey = "jasypt";

    public static String ICON_PATH = "/logo.png";
    public static final String SETTING_BASE_FOLDER = "C:\\quickorders\\";
    public static final String CONFIG_FILE = "C:\\quickorders\\config.properties";
    /**
     * Both parts end in a backslash, which gives C:\quickorders\temp\ with a trailing separator.
     */
    public static final String TEMP_PATH = SETTING_BASE_FOLDER + "temp\\";
    /**
     * Same text as the default in getAPIURL, but kept as a separate literal, so changing one
     * leaves the other as it is.
     */
    public static String BASIC_API_URL = "https://apis.sampleshop.example";
    public static String THUMBNAIL_FOLDER_NAME = "thumb";
    public static String LOGIN = "/api/v1/auth/login";
    public static String GET_DOWNLOADABLE_ORDERS = "/api/v1/productOrder/getDownload";
    public static String DOWNLOAD_COMPLETE = "/api/v1/productOrder/completeDownload";
    public static String DOWNLOAD_FAILED = "/api/v1/productOrder/startDownload";
    public static String VERSION = "Version 5.3.6";
    /**
     * Read by printError: when this is true, System.err is left as it is.
     */
    public static boolean TESTING = false;
    public static String DOWNLOADER_TITLE = "Order Downloader for sampleshop.example by Example Labs";

    /**
     * Returns false when the file already exists and true when it was missing, including when
     * creating it threw. True therefore means the file was absent, not that it now exists.
     */
    public static boolean checkAndCreateConfigFile() {
        File configFile = new File(CONFIG_FILE);
        if (configFile.exists()) {
            return false;
        } else {
            try {
                configFile = new File(CONFIG_FILE);
                // mkdirs creates C:\quickorders\ and any missing parents, and does nothing if they
                // already exist; createNewFile then makes an empty file.
                configFile.getParentFile().mkdirs();
                configFile.createNewFile();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Expects CONFIG_FILE to exist, for example after checkAndCreateConfigFile. prop is assigned
     * before the stream is opened, so a missing file leaves it empty and every getter gives its
     * default.
     */
    public Config() {
        try {
            // The password must be set before the encryptor's first encrypt or decrypt, which is
            // why it comes before the properties are built and read.
            encryptor = new StandardPBEStringEncryptor();
            encryptor.setPassword(passKey);
            prop = new EncryptableProperties(encryptor);
            // A missing file makes this constructor throw FileNotFoundException, an IOException
            // that lands in the catch below.
            input = new FileInputStream(new File(CONFIG_FILE));
            if (input == null) {
                System.out.println("Sorry, unable to find config.properties");
                return;
            }
            // load only parses the text; EncryptableProperties decrypts an ENC(...) value each
            // time getProperty returns it.
            prop.load(input);
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void printError() {
        try {
            // When TESTING is false, each call truncates errors.txt and System.err for the whole
            // JVM is redirected there, so printStackTrace output from the catches in this class
            // goes to that file.
            if (!TESTING) {
                PrintStream out = new PrintStream(new FileOutputStream(SETTING_BASE_FOLDER + "\\errors.txt"));
                System.setErr(out);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public String getDowloadFolderPath() {
        // An absent key gives an empty string rather than null, so callers can call string methods
        // on the result. The username, password, S3 and IP getters follow the same rule.
        String path = prop.getProperty("order.downloadpath");
        return path == null ? "" : path;
    }

    public String getTempDowloadFolderPath() {
        String path = prop.getProperty("order.tempdownloadpath");
        return path == null ? "" : path;
    }

    public String getUserName() {
        String username = prop.getProperty("order.username");
        return username == null ? "" : username;
    }

    public String getPassword() {
        // A value written by setUserDetails as ENC(...) is returned decrypted, and a value in the
        // file without that wrapper is returned unchanged.
        String pwd = prop.getProperty("order.password");
        return pwd == null ? "" : pwd;
    }

    public String getAPIURL() {
        String url = prop.getProperty("order.apiurl");
        return url == null ? "https://apis.sampleshop.example" : url;
    }

    public void setUserDetails(String username, String password, String apiurl) {
        try {
            // Constructing the FileOutputStream empties the file before the new contents are
            // stored. The password is stored encrypted as ENC(...), which getPassword decrypts.
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.username", username);
            // The encryptor uses a random salt, so saving the same password twice gives different
            // ENC(...) text, and both decrypt to the same value.
            prop.setProperty("order.password", "ENC(" + encryptor.encrypt(password) + ")");
            prop.setProperty("order.apiurl", apiurl);
            // store writes every key in prop, with a timestamp comment at the top. Comments and
            // key order from the earlier file are not kept.
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDowloadFolderPath(String path) {
        try {
            // Every single-key setter follows this order: open the file (which empties it), set
            // the key, store all of prop, then close. A null path makes setProperty throw after
            // the file was emptied, so the file stays empty on disk while prop keeps its earlier
            // values.
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.downloadpath", path);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTempFolderPath(String path) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.tempdownloadpath", path);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pairs with getLogFilePath, which falls back to its fixed default when this key was never
     * saved.
     */
    public void setLogFilePath(String path) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.logfile", path);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getLogFilePath() {
        String path = prop.getProperty("order.logfile");
        return path == null ? "D://download.log" : path;
    }

    public String getGraphicsMagicPath() {
        String path = prop.getProperty("tool.gmpath");
        return path == null ? "gm" : path;
    }

    /**
     * Returned as text, not a number, so parsing is left to the caller; the default is "5" when
     * the key is absent. getWaitingTime does the same with "60".
     */
    public String getNumberOfThread() {
        String thread = prop.getProperty("order.noofthread");
        return thread == null ? "5" : thread;
    }

    public String getWaitingTime() {
        String time = prop.getProperty("order.waitingtime");
        return time == null ? "60" : time;
    }

    public String getWebsiteURL() {
        String web = prop.getProperty("order.websiteurl");
        return web == null ? "https://sampleshop.example" : web;
    }

    public String getS3Key() {
        String key = prop.getProperty("order.s3key");
        return key == null ? "" : key;
    }

    /**
     * Returns the decrypted secret when setS3KeySecret saved it in ENC(...) form.
     */
    public String getS3Secret() {
        String secret = prop.getProperty("order.s3secret");
        return secret == null ? "" : secret;
    }

    /**
     * Only "Y" or "y" counts as true; a missing key, "yes" or "true" all give false. The
     * is-prefixed getters below apply the same rule.
     */
    public boolean getCreateRequiredFolderAndFiles() {
        String val = prop.getProperty("order.createrequiredfolderandfiles");
        return val == null ? false : val.equalsIgnoreCase("Y");
    }

    public boolean getDownloadAsZipFile() {
        String val = prop.getProperty("order.downloadaszipfile");
        return val == null ? false : val.equalsIgnoreCase("Y");
    }

    public boolean getDownloadFromSameServerAsCopy() {
        String download = prop.getProperty("order.downloadasftpfromserver");
        return download == null ? false : download.equalsIgnoreCase("Y");
    }

    public void setNumberOfThread(String number) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.noofthread", number);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWaitingTime(String time) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.waitingtime", time);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWebsiteURL(String url) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.websiteurl", url);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the secret is encrypted. The key is saved in plain text, and getS3Key returns it as
     * stored.
     */
    public void setS3KeySecret(String key, String secret) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.s3key", key);
            prop.setProperty("order.s3secret", "ENC(" + encryptor.encrypt(secret) + ")");
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCheckDamagedFileEnabled() {
        String val = prop.getProperty("pdf.enabledamagefilecheck");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    public boolean isAddContactSheet() {
        String val = prop.getProperty("pdf.addcontactsheet");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    public boolean isUseCDNForDownload() {
        String val = prop.getProperty("order.usecdnfordownload");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    public boolean isDownloadUsingS3() {
        String val = prop.getProperty("order.uses3fordownload");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    public boolean isAutoCreateCoverFolder() {
        String val = prop.getProperty("order.autocoverfolder");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    public boolean isAutoCreateTPFolder() {
        String val = prop.getProperty("order.autotpfolder");
        if (val == null) {
            return false;
        }
        return val.equalsIgnoreCase("Y");
    }

    /**
     * The value is saved as given, but isCheckDamagedFileEnabled accepts only Y or y, so passing
     * "true" turns the check off. Failures here are reported twice, by printStackTrace and by
     * java.util.logging at SEVERE.
     */
    public void setEnableDamageFileCheck(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("pdf.enabledamagefilecheck", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setContactSheet(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("pdf.addcontactsheet", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setUseCDNURLForDownload(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.usecdnfordownload", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setDownloadUsingS3(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.uses3fordownload", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Only saves the flag read by isAutoCreateCoverFolder; no folder is created here.
     * createAutoTPFolder works the same way for isAutoCreateTPFolder.
     */
    public void createAutoCoverFolder(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.autocoverfolder", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void createAutoTPFolder(String value) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.autotpfolder", value);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Both keys go into one store, and getLocalIp and getServerIp read them back; each gives an
     * empty string when never set.
     */
    public void setFTPIPs(String localIP, String serverIp) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.localip", localIP);
            prop.setProperty("order.serverip", serverIp);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the key read by getCreateRequiredFolderAndFiles, which treats only Y or y as true.
     */
    public void setCreateRequiredFolderForAutomation(String val) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.createrequiredfolderandfiles", val);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDownloadAsZipFile(String val) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.downloadaszipfile", val);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes order.downloadasftpfromserver, the key read by getDownloadFromSameServerAsCopy.
     */
    public void setDownloadAsFTPFromSameServer(String val) {
        try {
            FileOutputStream out = new FileOutputStream(CONFIG_FILE);
            prop.setProperty("order.downloadasftpfromserver", val);
            prop.store(out, null);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getLocalIp() {
        String ip = prop.getProperty("order.localip");
        return ip == null ? "" : ip;
    }

    public String getServerIp() {
        String ip = prop.getProperty("order.serverip");
        return ip == null ? "" : ip;
    }
}
