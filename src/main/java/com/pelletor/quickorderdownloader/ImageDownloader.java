/*
 * Runs a polling loop: main prepares and reads the settings, then calls downloadOrders over and
 * over, sleeping the configured number of seconds between passes. Each pass logs in with
 * form-encoded credentials and takes a token and brand id from the answer. The token is used to
 * list downloadable orders, and the brand id and CDN flag go to parseOrders. Each order's images
 * are saved under a folder named after its order number and, if enabled, checked by the JPEG
 * validator. The order is then reported to the API as complete or failed with the same token.
 */
package com.pelletor.quickorderdownloader;

import com.pelletor.quickorderdownloader.util.CurruptedJPEGValidator;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import model.ErrorModel;
import model.OrderImageModel;
import model.OrderModel;

/**
 * The program's start: logs in to the order API every few seconds, downloads the images of each
 * downloadable order into the download folder and reports each order complete or failed.
 */
public class ImageDownloader {

    Config config;
    APICall api = new APICall();

    public ImageDownloader(Config config) {
        this.config = config;
    }

    public static void main(String[] args) throws InterruptedException {
        Config.checkAndCreateConfigFile();
        Config config = new Config();
        config.printError();
        System.out.println(Config.DOWNLOADER_TITLE);
        System.out.println(Config.VERSION);
        ImageDownloader downloader = new ImageDownloader(config);
        while (true) {
            downloader.downloadOrders();
            // The waiting time is a string of seconds, so "60" sleeps 60000 ms; text that is not a
            // number throws NumberFormatException and ends the loop.
            Thread.sleep(Long.parseLong(config.getWaitingTime()) * 1000);
        }
    }

    /**
     * One download pass over the orders the API lists.
     */
    public void downloadOrders() {
        String token;
        String brandid;
        try {
            // Both values are URL-encoded so an & or = inside them cannot split the form; a
            // password a&b goes out as a%26b.
            String login = api.makeCall(config.getAPIURL() + Config.LOGIN,
                    "username=" + URLEncoder.encode(config.getUserName(), "UTF-8")
                    + "&password=" + URLEncoder.encode(config.getPassword(), "UTF-8"), "POST");
            JSONObject obj = new JSONObject(login);
            // optInt gives 0 when status is absent, so an answer without it counts as a failed
            // login; an empty or non-JSON answer throws JSONException from the constructor above
            // instead.
            if (obj.optInt("status") != 1) {
                System.out.println("Login failed");
                return;
            }
            token = obj.getString("token");
            brandid = obj.getString("brandid");
        } catch (JSONException | UnsupportedEncodingException ex) {
            ex.printStackTrace();
            System.out.println("Login failed");
            return;
        }
        // The answer is not checked here; parseOrders returns null for a status-0 answer, which
        // the null test below turns into an early return.
        String response = api.makeCall(config.getAPIURL() + Config.GET_DOWNLOADABLE_ORDERS, "token=" + token, "POST");
        ArrayList<OrderModel> orders = OrderModel.parseOrders(response, brandid, config.isUseCDNForDownload());
        if (orders == null) {
            return;
        }
        for (OrderModel order : orders) {
            // With an empty download folder setting the path is just the order number, relative to
            // the working directory; mkdirs' result is ignored, so a folder that cannot be made
            // shows up as failed copies.
            File folder = Paths.get(config.getDowloadFolderPath(), order.getOrder_number()).toFile();
            folder.mkdirs();
            // Starts true and turns false on any image that fails, but the loop still tries the
            // remaining images of the order.
            boolean complete = true;
            for (OrderImageModel image : order.getOrder_image()) {
                File file = new File(folder, image.getImagename());
                // REPLACE_EXISTING lets a later pass overwrite files from an earlier one;
                // localpath is set only after a successful copy, and the validator reads it.
                try (InputStream in = new URL(image.getImageURL()).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    image.setLocalpath(file.getPath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    complete = false;
                }
            }
            // Validation runs only when every image was copied, so it never sees an image without
            // a local path; any error it lists marks the order failed.
            if (complete && config.isCheckDamagedFileEnabled()) {
                ArrayList<ErrorModel> errors = CurruptedJPEGValidator.validateImages(this, order.getOrder_image(), config.getGraphicsMagicPath());
                for (ErrorModel error : errors) {
                    System.out.println(error.getImageName() + ":" + error.getError());
                }
                complete = errors.isEmpty();
            }
            // The endpoint is picked from complete, and the call's answer is not read, so a
            // rejected report goes unnoticed.
            api.makeCall(config.getAPIURL() + (complete ? Config.DOWNLOAD_COMPLETE : Config.DOWNLOAD_FAILED),
                    "token=" + token + "&order_id=" + order.getId(), "POST");
            System.out.println(order.getOrder_number() + ": " + order.getOrder_image().size() + " images, "
                    + (complete ? "complete" : "failed"));
        }
    }
}
