/*
 * Runs validateImages on a whole and a truncated image from the stubs folder, with "gm" as tool
 * path and no downloader. It expects only the truncated one back, carrying the decoder's
 * premature-end message, its file name and the same image object.
 */
package com.pelletor.quickorderdownloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import model.ErrorModel;
import model.OrderImageModel;

public class CurruptedJPEGValidatorTest {

    private static OrderImageModel image(String path) {
        OrderImageModel image = new OrderImageModel();
        // Only localpath is set, so the expected name "broken.jpg" has to come from the local
        // path, not from imagename.
        image.setLocalpath(new File(System.getProperty("basedir", ".."), "stubs/images/" + path).getPath());
        return image;
    }

    @Test
    public void truncatedJpegIsReportedAndGoodOneIsNot() {
        OrderImageModel truncated = image("1002/broken.jpg");
        ArrayList<ErrorModel> errors = CurruptedJPEGValidator.validateImages(null,
                new ArrayList<OrderImageModel>(Arrays.asList(image("1002/cover.jpg"), truncated)), "gm");

        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getError().contains("Premature end of JPEG file"));
        assertEquals("broken.jpg", errors.get(0).getImageName());
        assertSame(truncated, errors.get(0).getImage());
    }
}
