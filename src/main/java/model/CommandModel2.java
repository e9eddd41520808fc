/*
 * Builds one command-line string from a JSON template. It picks alternative filter arrays by a
 * watermark flag and a music path, and fills user text values into the result. getCommand reads
 * the template through getJsonFileContent and builds image and static-input arguments. It then
 * picks the arrays for the main quoted filter and an optional extra quoted argument and joins the
 * parts in a fixed order. Last it replaces text keys, then {folder_path}, then the brace tokens of
 * getAccurateCommand. getTexts turns the template's texts entries into TextsModel objects.
 */
package model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the same kind of command as CommandModel. It adds music and watermark variants and
 * text-key substitution, and it also wraps the static input paths in double quotes.
 */
public class CommandModel2 {

    public static void main(String[] arg) {
        CommandModel2 test = new CommandModel2();
        ArrayList<String> files = new ArrayList<String>();
        files.add("image1");
        ArrayList<TextsModel> texts = new ArrayList<TextsModel>();
               texts.add(new TextsModel("label1", "value1", "replace_key_1"));
                texts.add(new TextsModel("label1", "value2", "replace_key_2"));
                texts.add(new TextsModel("label1", "value3", "replace_key_3"));
                texts.add(new TextsModel("label1", "value4", "replace_key_4"));
                texts.add(new TextsModel("label1", "value5", "replace_key_5"));
                texts.add(new TextsModel("label1", "value6", "replace_key_6"));
        test.getCommand("file://test/","D:\\Video app\\DEMO_DOORIYAAN_TEXT_V4\\config.json", "outputpath",files,texts);
    }

    /**
     * The template must hold arrays under images, static_inputs, u, k, e, a, a1, d, s and h, even
     * those the chosen case skips, or the result is "". selectedImages needs one path per images
     * element. inputtexts is read only when the template has a texts key, and it must then be
     * non-null, since copying a null list throws NullPointerException outside the JSONException
     * catch.
     */
    public String getCommand(String basePath, String filepath, String outputFileName, ArrayList<String> selectedImages, ArrayList<TextsModel> inputtexts) {
        // Both values are fixed here: keepwatermark is false and musicPath is non-empty, so the
        // music-only branch below always runs and no watermark input is added.
        boolean keepwatermark = false;
        String musicPath =  "files://musicPath";
        String watermarkPath = "file://watermarkpath";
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
            
            //with music
            JSONArray e = object.getJSONArray("e");
            JSONArray a = object.getJSONArray("a");
            
            //with music and watermark
            JSONArray a1 = object.getJSONArray("a1");
            
            JSONArray d = object.getJSONArray("d");
            
            //with watermark
            JSONArray s = object.getJSONArray("s");
            JSONArray h = object.getJSONArray("h");
            
            String imgCmd = getImagesCmd(images, selectedImages);
            String staticInputCmd = getStaticInputs(static_inputs, basePath);
            
            String watermark = "";
            if (keepwatermark) {
                watermark = "-i " + watermarkPath;
            }

            String musicpathcmd = "";
            if (!musicPath.equals("")) {
                musicpathcmd = "-i " + musicPath;
            }
            String filterCommand = getAllValueFromJsonArrayBySpace(u);
            String filterCommandMain = "\"" + getAllValueFromJsonArrayBySpace(k).trim() + "\"";
            String musicCmd = "";
                    
            // There are four cases. With no watermark and no music, k stays and there is no extra
            // argument. Watermark only uses s. Watermark and music use h plus a1 as the extra
            // argument. Music only uses e plus a.
            if (keepwatermark && musicPath.equals("")) {
                filterCommandMain = "\"" + getAllValueFromJsonArrayBySpace(s).trim() + "\"";
            } else if (keepwatermark && !musicPath.equals("")) {
                musicCmd = "\"" + getAllValueFromJsonArrayBySpace(a1).trim() + "\"";
                filterCommandMain = "\"" + getAllValueFromJsonArrayBySpace(h).trim() + "\"";
            } else if (!keepwatermark && !musicPath.equals("")) {
                musicCmd = "\"" + getAllValueFromJsonArrayBySpace(a).trim() + "\"";
                filterCommandMain = "\"" + getAllValueFromJsonArrayBySpace(e).trim() + "\"";
            }            
            
            String timeCmd = getAllValueFromJsonArrayBySpace(d);
            // The parts go in this order: images, static inputs, watermark input, music input, u,
            // main filter, extra argument, d, quoted output name. Empty optional parts are dropped
            // together with their trailing space.
            command = imgCmd.trim() + " "
                    + staticInputCmd.trim() + " "
                    + (watermark.equals("") ? "" : watermark + " ")
                    + (musicpathcmd.equals("") ? "" : musicpathcmd + " ")
                    + filterCommand.trim() + " "
                    + filterCommandMain + " "
                    + (musicCmd.equals("") ? "" : musicCmd + " ")
                    + timeCmd
                    + " \"" + outputFileName + "\"";

            // Keys are replaced with values from inputtexts, not from the template; the template's
            // texts key only decides whether substitution happens.
            if (object.has("texts")) {
                // Longer keys are replaced first, every occurrence of each one, so a key that is a
                // prefix of another, such as replace_key_1 and replace_key_10, is never
                // substituted inside the longer key.
                ArrayList<TextsModel> texts = new ArrayList<TextsModel>(inputtexts);
                // The copy leaves the caller's list order untouched. List.sort is stable, so keys
                // of equal length keep their given order. For example, replace_key_10 has 14
                // characters and goes before replace_key_1, which has 13.
                texts.sort((t1, t2) -> t2.getReplace_key().length() - t1.getReplace_key().length());
                for (int i = 0; i < texts.size(); i++) {
                    // A null key or value makes String.replace throw NullPointerException, which
                    // escapes getCommand.
                    command = command.replace(texts.get(i).getReplace_key(), texts.get(i).getValue());
                }
                // Running after the text values lets a value containing {folder_path} receive the
                // base path too.
                command = command.replace("{folder_path}", basePath);
            }

            // replace special keywords with actual values
            command = getAccurateCommand(command);
            return command;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when the file cannot be read or parsed or has no texts key; otherwise it
     * returns one TextsModel per texts element. label, value, replace_key, type, text_transform,
     * format, seperator and is_time are required, and one missing field makes the outer catch
     * return null for the whole list. dropdown is optional. A dropdown value that is not an array
     * gives an empty list, and a non-string entry is skipped after a stack trace.
     */
    private ArrayList<TextsModel> getTexts(String cmdFilePath) {
        try {
            JSONObject object = getJsonFileContent(cmdFilePath);
            if (object == null) {
                return null;
            }
            ArrayList<TextsModel> allTexts = null;
            if (object.has("texts")) {
                JSONArray texts = object.getJSONArray("texts");
                allTexts = new ArrayList<TextsModel>();
                for (int i = 0; i < texts.length(); i++) {
                    JSONObject obj = texts.getJSONObject(i);
                    TextsModel text = new TextsModel(obj.getString("label")
                            , obj.getString("value")
                            , obj.getString("replace_key")
                            , obj.getString("type")
                            , obj.getString("text_transform")
                            , obj.getString("format")
                            , obj.getString("seperator")
                            , obj.getBoolean("is_time")
                    );                            
                    if(obj.has("dropdown")){
                        JSONArray dropDownArr = obj.optJSONArray("dropdown");
                        if (dropDownArr == null) {
                            dropDownArr = new JSONArray();
                        }
                        ArrayList<String> dropdown = new ArrayList<String>();
                        for(int j=0;j < dropDownArr.length();j++){
                            try {
                                dropdown.add(dropDownArr.getString(j));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        text.setDropdown(dropdown);
                    }
                    allTexts.add(text);
                }
            }
            return allTexts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints the command before replacement. {pythoncomplex} becomes filter_complex with no
     * leading hyphen, unlike in CommandModel.
     */
    private String getAccurateCommand(String cmd) {
        System.out.println(cmd);
        cmd = cmd.replace("{pythoncomplex}", "filter_complex");
        cmd = cmd.replace("{pythonmerge}", "alphamerge");
        cmd = cmd.replace("{pythono}", "overlay");
        cmd = cmd.replace("{pythonz}", "zoom");
        cmd = cmd.replace("{pythonf}", "fade");        
        return cmd;

    }

    /**
     * Returns null when the file cannot be read or parsed, or lacks an images array.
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
     * Elements are joined with no separator. A selectedImages list shorter than array throws
     * IndexOutOfBoundsException, which the JSONException catch does not handle.
     */
    private String getImagesCmd(JSONArray array, ArrayList<String> selectedImages) {
        String ret = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                  ret += getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("prefix"));
                ret += " \"" + selectedImages.get(i) + "\"";
                ret += " " + getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("postfix"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    private String getStaticInputs(JSONArray array, String basepath) {
        String ret = "";
        for (int i = 0; i < array.length(); i++) {
            try {
                 ret += getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("prefix"));
                // Each name is joined to basepath with the platform separator and quoted, so
                // basepath /base and name logo.png on a Unix-like system give "/base/logo.png".
                ret += " \"" + basepath + File.separator + array.getJSONObject(i).getString("name") + "\"";
                ret += " " + getAllValueFromJsonArrayBySpace(array.getJSONObject(i).getJSONArray("postfix"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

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
     * Lines are joined without line ends. A read failure hands "" to the parser, which rejects it,
     * so read and parse failures both return null.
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
