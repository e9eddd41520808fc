/*
 * Checks local image files for damage by running an external convert command on each one and
 * scanning what it writes to standard error for known message fragments. validateImages starts one
 * process per image in list order and waits for it to finish. Every matching stderr line becomes
 * an ErrorModel. isError and isErrorExcluded test each line against the two static lists, which
 * validateImages empties and refills at the start of every call. validateImages2 runs the same
 * kind of check on one fixed file.
 */
package com.pelletor.quickorderdownloader.util;

import com.pelletor.quickorderdownloader.ImageDownloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.ErrorModel;
import model.OrderImageModel;

public class CurruptedJPEGValidator {

    public static ArrayList<String> errorslist = new ArrayList<String>();
    public static ArrayList<String> excludederrorslist = new ArrayList<String>();

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        ArrayList<String> files = new ArrayList<String>();
        files.add("D:\\pdftest\\DemoAlbums\\CurrptedFIle\\downloaded_file.jpg");
        files.add("D:\\pdftest\\DemoAlbums\\CurrptedFIle\\28_klick_currupt_check.jpg");
        files.add("D:\\pdftest\\DemoAlbums\\CurrptedFIle\\14.jpg");
    }

    /**
     * Each image is converted with -size 1x1 to one fixed output file, and only the tool's stderr
     * is used to judge it. One image yields one ErrorModel per matching line, or none. An
     * IOException (for example when commandpath cannot be started) or an interrupt ends the loop,
     * and the errors found so far are still returned.
     */
    public static ArrayList<ErrorModel> validateImages(ImageDownloader downloader,ArrayList<OrderImageModel> imagestocheck, String commandpath) {
        ArrayList<ErrorModel> errors = new ArrayList<ErrorModel>();
        try {
            // Clearing first keeps fragments from piling up across calls. excludederrorslist is
            // left empty, so no line is excluded during this call.
            errorslist.clear();
            excludederrorslist.clear();
            errorslist.add("Invalid progressive parameters");
            errorslist.add("Bogus marker length");
            errorslist.add("Premature end of JPEG file");
            errorslist.add("Inconsistent progression sequence for component");

            errorslist.add("Unsupported JPEG process");
            errorslist.add("Invalid JPEG file structure");
            errorslist.add("Bogus DAC index");
            errorslist.add("Bogus Huffman table definition");
            errorslist.add("Bogus DQT index");
            errorslist.add("Huffman table 0x0d was not defined");
            errorslist.add("Bogus sampling factors");
            errorslist.add("Not a JPEG file:");
            errorslist.add("Corrupt JPEG data: found marker");
            errorslist.add("Corrupt JPEG data: premature end");
            errorslist.add("Unsupported marker");
            errorslist.add("Invalid component ID");        
            

            for (OrderImageModel imagedata : imagestocheck) {
                String[] cmd = {
                    commandpath,
                    "convert",
                    "-size",
                    "1x1",
                    imagedata.getLocalpath(),
                    "C:\\quickorders\\temp\\test.jpg"
                };
                // The array form of exec passes each element as its own argument, so image paths
                // with spaces need no quoting.
                Process process = Runtime.getRuntime().exec(cmd);
                BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                // read the output from the command
                String s = null;
                while ((s = stdError.readLine()) != null) {
                    if (isError(s) && !isErrorExcluded(s)) {
                        // Removes the "gm convert:" prefix, so "gm convert: Premature end of JPEG
                        // file" becomes " Premature end of JPEG file" with the leading space kept.
                        String error = s.replace("gm convert:", "");
                        String image = imagedata.getLocalpath();                       
                        Path path = Paths.get(image);                        
                        Path fileName = path.getFileName();                        
                        ErrorModel errorModel = new ErrorModel(image, error,fileName.toString(),imagedata);                        
                        errors.add(errorModel);
                    }
                }
                stdError.close();
                // Waiting before the next image keeps two runs from writing the shared output file
                // at once.
                process.waitFor();
            }
        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
        }
        return errors;
    }

    /**
     * Matching is case-sensitive containment, and anyMatch stops at the first hit. An empty list
     * gives false, and an exception while matching is printed and counts as no match.
     */
    private static boolean isError(String error) {
        try {
            return errorslist.stream().anyMatch((e1) -> (error.contains(e1)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * A line containing any excluded fragment is dropped even when it also matches errorslist.
     */
    private static boolean isErrorExcluded(String error) {
        try {
            return excludederrorslist.stream().anyMatch((e1) -> (error.contains(e1)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Converts one fixed file with the gm command found on the PATH and echoes every stderr line
     * to standard output. Failures are logged at SEVERE, and whatever was collected is returned.
     */
    public static ArrayList<String> validateImages2() {
        ArrayList<String> errors = new ArrayList<String>();
        try {
            String SELECTED_FILE = "D:\\pdftest\\DemoAlbums\\CurrptedFIle\\14.jpg";
            String[] cmd = {
                "gm",
                "convert",
                "-size",
                "1x1",
                SELECTED_FILE,
                "C:\\quickorders\\temp\\test.iptc"
            };
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // read the output from the command
            String s = null;
            while ((s = stdError.readLine()) != null) {
                System.out.println(s);
                // The test is case-sensitive, so "Corrupt JPEG data: premature end" is kept while
                // "Premature end of JPEG file" is not.
                if (s.contains("Corrupt")) {
                    errors.add(s.replace("gm convert:", ""));
                }

            }
            stdError.close();
            process.waitFor();
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(CurruptedJPEGValidator.class.getName()).log(Level.SEVERE, null, ex);
        }
        return errors;
    }

}
