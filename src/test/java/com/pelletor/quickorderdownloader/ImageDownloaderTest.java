/*
 * Runs one download pass end to end against OrderApiServer, which is started on a free port from
 * the stubs folder before each test and stopped after it. Each test writes a settings file
 * pointing at that server and a local download folder, then calls downloadOrders once. It then
 * logs in itself to see which orders the server still lists.
 */
package com.pelletor.quickorderdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import model.OrderModel;
import stubs.OrderApiServer;

public class ImageDownloaderTest {

    /**
     * The basedir property gives the project root when set; otherwise the stubs folder is looked
     * for one level above the working directory.
     */
    private static final File STUBS = new File(System.getProperty("basedir", ".."), "stubs");
    private final Path downloads = Paths.get("downloaded-orders");
    private OrderApiServer server;
    private String url;

    @Before
    public void startOrderApi() throws IOException {
        server = OrderApiServer.start(0, STUBS);
        url = "http://localhost:" + server.getPort();
        if (Files.exists(downloads)) {
            try (Stream<Path> files = Files.walk(downloads)) {
                // Reverse order deletes files before the folders holding them, so every folder is
                // empty when its turn comes.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @After
    public void stopOrderApi() {
        server.stop();
    }

    private void runOnePass(String password) throws IOException {
        Config.TESTING = true;
        // The damage check is switched on, so the pass also runs the validator with the default
        // graphics tool path.
        Files.write(Paths.get(Config.CONFIG_FILE), ("order.apiurl=" + url + "\norder.username=demo\norder.password=" + password
                + "\norder.downloadpath=" + downloads + "\npdf.enabledamagefilecheck=Y\n").getBytes("UTF-8"));
        new ImageDownloader(new Config()).downloadOrders();
    }

    private ArrayList<OrderModel> listedOrders() {
        APICall api = new APICall();
        JSONObject login = new JSONObject(api.makeCall(url + Config.LOGIN, "username=demo&password=demo123", "POST"));
        // Logs in with fixed test credentials and parses without the CDN switch, only to count and
        // inspect what is still listed.
        return OrderModel.parseOrders(api.makeCall(url + Config.GET_DOWNLOADABLE_ORDERS, "token=" + login.getString("token"), "POST"), "brand1", false);
    }

    @Test
    public void goodOrderIsDownloadedAndCompletedDamagedOrderIsReportedFailed() throws IOException {
        runOnePass("demo123");

        for (String image : new String[] {"photo 1.jpg", "photo2.jpg"}) {
            assertArrayEquals(Files.readAllBytes(new File(STUBS, "images/1001/" + image).toPath()),
                    Files.readAllBytes(downloads.resolve("1001").resolve(image)));
        }
        // The good order was reported complete and drops out of the listing; the damaged one
        // stays, with start_download now false after the failed report.
        ArrayList<OrderModel> left = listedOrders();
        assertEquals(1, left.size());
        assertEquals("1002", left.get(0).getOrder_number());
        assertFalse(left.get(0).isStart_download());
    }

    @Test
    public void wrongPasswordDownloadsNothing() throws IOException {
        runOnePass("wrong");

        // A failed login returns before any folder is made, so the download folder does not exist
        // and both orders stay listed.
        assertFalse(Files.exists(downloads));
        assertEquals(2, listedOrders().size());
    }
}
