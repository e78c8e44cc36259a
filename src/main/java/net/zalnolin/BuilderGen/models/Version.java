/*
 * Prints a fixed version string and author contact lines to standard output, without reading
 * version.txt.
 */
package net.zalnolin.BuilderGen.models;

public class Version {

    private final static String version = "1.3.5-20170105_183729";

    public static void show() {

        System.out.println("Version: " + version);
        System.out.println("Author: Jane Doe");
        System.out.println("Email: jane.doe [at] mail [dot] example");

    }

}
