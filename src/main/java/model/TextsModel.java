/*
 * One text entry of a command template: CommandModel2 puts value where replace_key appears in the
 * filter. CommandModelTest expects replace_key_1 and replace_key_10 to be replaced independently,
 * although one key is a prefix of the other.
 */
package model;

import java.util.ArrayList;

/**
 * One text field of a command template: the value that replaces replace_key in the command.
 */
public class TextsModel {
    private String label;
    private String value;
    private String replace_key;
    private String type;
    private String text_transform;
    private String format;
    private String seperator;
    private boolean is_time;
    private ArrayList<String> dropdown;

    /**
     * Leaves the formatting fields null and is_time false; CommandModelTest builds its texts this
     * way.
     */
    public TextsModel(String label, String value, String replace_key) {
        this.label = label;
        this.value = value;
        this.replace_key = replace_key;
    }

    /**
     * Chains to the short constructor for the three key fields, then fills the formatting ones.
     */
    public TextsModel(String label, String value, String replace_key, String type, String text_transform, String format, String seperator, boolean is_time) {
        this(label, value, replace_key);
        this.type = type;
        this.text_transform = text_transform;
        this.format = format;
        this.seperator = seperator;
        this.is_time = is_time;
    }

    public String getReplace_key() {
        return replace_key;
    }

    public String getValue() {
        return value;
    }

    public void setDropdown(ArrayList<String> dropdown) {
        this.dropdown = dropdown;
    }
}
