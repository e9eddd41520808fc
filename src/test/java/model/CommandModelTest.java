/*
 * Writes a small JSON command template once per class. The tests then check the argument strings
 * that CommandModel and CommandModel2 build from it for one image and a given output name. A
 * template path that does not exist should give an empty string from both.
 */
package model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommandModelTest {

    private static final String TEMPLATE = "command-template.json";

    @BeforeClass
    public static void writeTemplate() throws IOException {
        // Single-quoted JSON; the images entry wraps each image path in its prefix and postfix,
        // and the brace placeholders are filled by the models as the expected strings below show.
        Files.write(Paths.get(TEMPLATE), ("{'images':[{'prefix':['-loop','1','-i'],'postfix':['-t','3']}],"
                + "'static_inputs':[{'prefix':['-i'],'name':'bg.png','postfix':[]}],'u':['{pythoncomplex}'],"
                + "'k':['[0]{pythonz}[v]'],'e':['[0]drawtext=replace_key_1:replace_key_10:{folder_path}[v]'],'a':['[1:a]{pythonf}'],"
                + "'a1':['x'],'s':['x'],'h':['x'],'d':['-t','5'],'texts':[]}").getBytes("UTF-8"));
    }

    @Test
    public void commandModelBuildsTheCommand() {
        // The path with a space and the output are quoted and bg.png is not; {pythonz} becomes
        // zoom inside the quoted filter, and an empty postfix or slot leaves a double space.
        assertEquals("-loop 1 -i \"a b.jpg\"  -t 3 -i bg.png -filter_complex \"[0]zoom[v]\"  -t 5 \"my out.mp4\"",
                new CommandModel().getCommand(TEMPLATE, "my out.mp4", new ArrayList<String>(Arrays.asList("a b.jpg"))));
    }

    @Test
    public void commandModel2QuotesPathsAddsMusicAndReplacesTexts() {
        ArrayList<TextsModel> texts = new ArrayList<TextsModel>(Arrays.asList(new TextsModel("Title", "Asha", "replace_key_1"),
                new TextsModel("Place", "Goa", "replace_key_10")));
        // CommandModel2 quotes the static input joined to the base folder with the platform
        // separator, adds a music input, and fills both replace keys plus {folder_path} with base
        // and {pythonf} with fade.
        assertEquals("-loop 1 -i \"a b.jpg\"  -t 3 -i \"base" + File.separator + "bg.png\" -i files://musicPath filter_complex "
                + "\"[0]drawtext=Asha:Goa:base[v]\" \"[1:a]fade\"  -t 5 \"out.mp4\"",
                new CommandModel2().getCommand("base", TEMPLATE, "out.mp4", new ArrayList<String>(Arrays.asList("a b.jpg")), texts));
    }

    @Test
    public void missingTemplateGivesEmptyCommand() {
        ArrayList<String> images = new ArrayList<String>(Collections.singletonList("a.jpg"));
        // A missing template gives an empty command instead of an exception, from both models.
        assertEquals("", new CommandModel().getCommand("no-such-template.json", "out.mp4", images));
        assertEquals("", new CommandModel2().getCommand("base", "no-such-template.json", "out.mp4", images, new ArrayList<TextsModel>()));
    }
}
