/*
 * Reads a JSON template and assembles one command-line string from it. getCommand loads the file
 * with getJsonFileContent and builds input arguments from images and static_inputs. It joins the
 * string arrays under u, k and d with getAllValueFromJsonArrayBySpace and appends the quoted
 * output name. It ends with getAccurateCommand, which swaps brace tokens for fixed words. Read and
 * parse failures come back as "" or null rather than as exceptions.
 */
package model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandModel {
    /**
     * Keys images, static_inputs, u, k, e, a and d must all be arrays, or getJSONArray throws and
     * the result is "". For example, one image with prefix ["-i"], empty postfix and path p.jpg,
     * plus empty static_inputs, u ["-y"], k ["x"], d ["-t","5"] and output out.mp4, gives -i
     * "p.jpg"  -y "x"  -t 5 "out.mp4".
     */
    public String getCommand(String filepath, String outputFileName,ArrayList<String> selectedImages) {
        try {
            // file read
            JSONObject object = getJsonFileContent(filepath);
            if (object == null) {
                return "";
            }
            // actual logic
            String command = "";
            JSONArray images = object.getJSONArray("images");
            JSONArray static_inputs = object.getJSONArray("static_inputs");
            JSONArray u = object.getJSONArray("u");
            JSONArray k = object.getJSONArray("k");
            JSONArray e = object.getJSONArray("e");
            JSONArray a = object.getJSONArray("a");
            JSONArray d = object.getJSONArray("d");

            String imgCmd = getImagesCmd(images,selectedImages);
            String staticInputCmd = getStaticInputs(static_inputs);
            String filterCommand = getAllValueFromJsonArrayBySpace(u);
            // Trimming k and wrapping it in one pair of double quotes keeps all its values
            // together as a single argument.
            String filterCommandMain = "\"" + getAllValueFromJsonArrayBySpace(k).trim() + "\"";

            String timeCmd = getAllValueFromJsonArrayBySpace(d);

            command = imgCmd.trim() + " "
                    + staticInputCmd.trim() + " "
                    + filterCommand.trim() + " "
                    + filterCommandMain + " "
                    + timeCmd
                    + " \"" + outputFileName + "\"";

            // replace special keywords with actual values
            command = getAccurateCommand(command);
            return command;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private String getAccurateCommand(String cmd) {
        cmd = cmd.replace("{pythoncomplex}", "-filter_complex");
        cmd = cmd.replace("{pythonmerge}", "alphamerge");
        cmd = cmd.replace("{pythono}", "overlay");
        cmd = cmd.replace("{pythonz}", "zoom");
        cmd = cmd.replace("{pythonf}", "fade");        
        return cmd;

    }

    /**
     * Returns null when the file cannot be read or parsed, or has no images array.
     */
    public JSONArray getImagesArray(String filepath) {
        try {
            JSONObject object = getJsonFileContent(filepath);
            if (object == null) {
                return null;
            }
            JSONArray images = object.getJSONArray("images");
            return images;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Elements are appended with no separator between them. selectedImages needs one path per
     * element, because get(i) throws IndexOutOfBoundsException, which the JSONException catch does
     * not handle. An element lacking postfix keeps its prefix and path, while one lacking prefix
     * adds nothing.
     */
    private String getImagesCmd(JSONArray array,ArrayList<String> selectedImages) {
        String ret = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                  // For image i the order is: prefix values, the path in double quotes, then
                  // postfix values.
                  ret += getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("prefix"));
                ret += " \"" + selectedImages.get(i) + "\"";
                ret += " " + getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("postfix"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    private String getStaticInputs(JSONArray array) {
        String ret = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                 ret += getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("prefix"));
                // The name goes in unquoted, unlike the image paths.
                ret += " " + array.getJSONObject(i).getString("name");
                ret += " " + getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("postfix"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * A space goes before each value, so ["-t","5"] gives " -t 5" and an empty array gives "". A
     * value that getString rejects is skipped after a stack trace.
     */
    private String getAllValueFromJsonArrayBySpace(JSONArray array) {
        String ret = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                ret += " " + array.getString(i);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * readLine drops line ends, so lines are joined with nothing between them. A read failure
     * leaves result as "", which the JSONObject constructor rejects, so that case and any parse
     * error both return null.
     */
    private JSONObject getJsonFileContent(String filepath) {
        try {
            String result = "";
            try (BufferedReader br = new BufferedReader(new FileReader(filepath))) {
                StringBuilder sb = new StringBuilder();
                String line = br.readLine();

                while (line != null) {
                    sb.append(line);
                    line = br.readLine();
                }
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject object = new JSONObject(result);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

}
