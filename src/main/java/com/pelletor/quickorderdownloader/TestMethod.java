/*
 * Entry point that only constructs a CommandModel and discards the instance.
 */
package com.pelletor.quickorderdownloader;

import model.CommandModel;

public class TestMethod {

    public static void main(String[] arg) {
        new CommandModel();
    }

}
