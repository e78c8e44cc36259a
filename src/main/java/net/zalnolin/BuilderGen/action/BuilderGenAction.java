/*
 * Runs each command-line action and provides helpers that subclasses use to keep build state in
 * plain files: start timestamps in the config file, a counter in the commit file, and the version
 * file. Shell commands run through Runtime.exec and are waited on, so files are removed or created
 * before Java code opens them. The read helpers keep only the last line of a file, and
 * getNumerosDeCommit also increments the stored counter.
 */
package net.zalnolin.BuilderGen.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.zalnolin.BuilderGen.models.Boot;
import net.zalnolin.BuilderGen.models.Builder;
import net.zalnolin.BuilderGen.models.Version;

public class BuilderGenAction {

    /**
     * The one Runtime through which execAndWait runs every shell command for this class and its
     * subclasses.
     */
    protected static Runtime runtime = Runtime.getRuntime();
    /**
     * These paths are relative to the working directory, and the two .mg files must already exist
     * before they are read.
     */
    protected static final String CONFIG_FILE = ".mg/config";
    protected static final String COMMIT_FILE = ".mg/commit";
    protected static final String VERSION_FILE = "version.txt";

    public static void init() {

        String OS = System.getProperty("os.name");

        // Any os.name containing "Windows" returns here before anything is created.
        if (OS.contains("Windows")) {
            System.out.println("OS not supported yet.");
            return;
        }

        Boot.linux();

    }

    public static void version() {
        Version.show();
    }

    public static void build( String[] args ) {

            Builder.generateBuildWithoutInputFile();

    }

    public static void kill() {

        try {
            // This deletes the whole .mg directory, including the timestamps and the counter;
            // version.txt is outside it and stays. Only an IOException leads to the error message.
            execAndWait("rm -r .mg");
        } catch (IOException ex) {
            System.out.println("Um erro ocorreu.");
            return;
        }

        System.out.println("BuilderGen encerrado.");

    }

    public static void update() {

        Updater.gitUpdate();

    }

    /**
     * Appends the current epoch milliseconds, on a new line when the file is not empty. The build's
     * day count is measured from the last line of this file.
     */
    protected static void configureBuilderGen() throws FileNotFoundException, IOException {
        boolean empty = new File(CONFIG_FILE).length() == 0;
        FileWriter fw = new FileWriter(CONFIG_FILE, true);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write((empty ? "" : "\n") + System.currentTimeMillis());
        bw.close();
        fw.close();
    }
    /**
     * Returns the stored counter and leaves the counter plus one in the file. For example, a file
     * holding "4" returns 4 and then holds "5"; an empty file returns 0 and then holds "1".
     * Non-numeric content throws NumberFormatException.
     */
    protected static int getNumerosDeCommit() throws IOException {
        FileReader fr = new FileReader(COMMIT_FILE);
        BufferedReader br = new BufferedReader(fr);

        String line = "0";

        // On an empty file the loop never runs, so line keeps its "0".
        while (br.ready()) {
            line = br.readLine();
        }

        br.close();
        fr.close();

        if (line == null || line.isEmpty()) {
            line = "0";
        }

        int commit_number = Integer.parseInt(line);

        // The file is deleted and recreated so that the appending writer leaves only the new count
        // in it.
        execAndWait("rm -f " + COMMIT_FILE);
        execAndWait("touch " + COMMIT_FILE);

        FileWriter fw = new FileWriter(COMMIT_FILE, true);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write("" + (commit_number + 1));
        bw.close();
        fw.close();

        return commit_number;
    }
    /**
     * Gives the newest timestamp appended by configureBuilderGen, or "" for an empty file.
     */
    protected static String getStartDateInMilliseconds() throws FileNotFoundException, IOException {
        FileReader fr = new FileReader(CONFIG_FILE);
        BufferedReader br = new BufferedReader(fr);

        String line = "";

        while (br.ready()) {
            line = br.readLine();
        }

        br.close();
        fr.close();

        return line;
    }

    /**
     * Runs a shell command and waits for it to end, so later steps see its result; returns its exit
     * status.
     */
    protected static int execAndWait(String command) throws IOException {
        try {
            // Runtime.exec splits the command on whitespace and starts it without a shell, so each
            // argument must contain no spaces.
            return runtime.exec(command).waitFor();
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
    }
}
