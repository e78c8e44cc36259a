/*
 * Tests the BuilderGen command line end to end by starting it as a separate JVM in a temporary
 * folder and checking its printed output and the files it leaves behind. Each test builds its
 * state through earlier commands, such as init before build, or by writing the `.mg/config` start
 * time and `.mg/commit` counter directly. The update test also drives the `git` executable to
 * create a bare origin and two clones.
 */
package net.zalnolin.BuilderGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program as a user does: a child java process whose working folder is the test's own.
 */
public class BuilderGenTest {

    /**
     * Pattern for a build line: the escaped dots match literally, the build number fills `%d`,
     * then eight date digits, an underscore and six time digits.
     */
    private static final String BUILD = "1\\.0\\.%d-\\d{8}_\\d{6}";
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to move the stored start time into the
     * past.
     */
    private static final long DAY = 86400000L;

    @TempDir
    Path dir;

    /**
     * Stderr is merged into stdout so error text reaches the assertions, and the output is read
     * fully before `waitFor` so a full pipe cannot stall the child.
     */
    private static String run(Path folder, String... command) throws Exception {
        Process p = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }

    /**
     * Starts the same `java` executable and classpath as the test JVM, so the class under test is
     * found without packaging; UTF-8 encoding matches how `run` decodes accented messages.
     */
    private static String builderGen(Path folder, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                BuilderGen.class.getName()));
        command.addAll(Arrays.asList(args));
        return run(folder, command.toArray(new String[0]));
    }

    private String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    /**
     * Trimming drops the trailing newline, so the last element is the final printed line even when
     * progress lines come before it.
     */
    private String lastLine(String out) {
        String[] lines = out.trim().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void initWritesStartTimeAndFiles() throws Exception {
        long before = System.currentTimeMillis();
        builderGen(dir, "init");
        // Init stores the start time as plain epoch milliseconds, which must fall between the
        // moments taken around the call.
        long start = Long.parseLong(read(".mg/config"));
        assertTrue(before <= start && start <= System.currentTimeMillis());
        assertTrue(Files.exists(dir.resolve(".mg/commit")));
        assertTrue(Files.exists(dir.resolve("version.txt")));
    }

    @Test
    public void versionPrintsThreeLines() throws Exception {
        assertEquals("Version: 1.3.5-20170105_183729\nAuthor: Jane Doe\nEmail: jane.doe [at] mail [dot] example\n",
                builderGen(dir, "version"));
    }

    @Test
    public void buildCountsDaysAndEarlierBuilds() throws Exception {
        builderGen(dir, "init");
        for (int n = 0; n < 2; n++) {
            String build = lastLine(builderGen(dir, "build"));
            assertTrue(build.matches(String.format(BUILD, n)), build);
            assertEquals(build, read("version.txt"));
        }
        // Backdates the start by three days plus one second, so at least three whole days have
        // elapsed.
        Files.writeString(dir.resolve(".mg/config"), "" + (System.currentTimeMillis() - 3 * DAY - 1000));
        Files.writeString(dir.resolve(".mg/commit"), "5");
        String build = lastLine(builderGen(dir, "build"));
        // With three elapsed days and a counter of five, the expected build number is 11, and the
        // counter then advances to 6.
        assertTrue(build.matches(String.format(BUILD, 11)), build);
        assertEquals(build, read("version.txt"));
        assertEquals("6", read(".mg/commit"));
    }

    @Test
    public void repeatInitRestartsDayCount() throws Exception {
        builderGen(dir, "init");
        builderGen(dir, "build");
        builderGen(dir, "build");
        // A second init must overwrite this backdated start, so the next build counts zero days
        // but keeps the two earlier builds.
        Files.writeString(dir.resolve(".mg/config"), "" + (System.currentTimeMillis() - 3 * DAY - 1000));
        builderGen(dir, "init");
        String build = lastLine(builderGen(dir, "build"));
        assertTrue(build.matches(String.format(BUILD, 2)), build);
    }

    @Test
    public void buildWithoutUsableConfigFails() throws Exception {
        assertEquals("Um erro ocorreu!", lastLine(builderGen(dir, "build")));
        assertFalse(Files.exists(dir.resolve("version.txt")));

        // An empty config, unlike a missing `.mg`, gets as far as the startup line before failing.
        Files.createDirectory(dir.resolve(".mg"));
        Files.writeString(dir.resolve(".mg/config"), "");
        assertEquals("Inicializando Building\nUm erro ocorreu!\n", builderGen(dir, "build"));
        assertFalse(Files.exists(dir.resolve("version.txt")));
    }

    @Test
    public void killRemovesMg() throws Exception {
        builderGen(dir, "init");
        assertEquals("BuilderGen encerrado.\n", builderGen(dir, "kill"));
        assertFalse(Files.exists(dir.resolve(".mg")));
    }

    @Test
    public void unknownOrMissingWordIsRefused() throws Exception {
        assertEquals("Insira um argumento válido\n", builderGen(dir, "foo"));
        assertEquals("Insira um argumento válido\n", builderGen(dir));
    }

    private static void push(Path clone, String file) throws Exception {
        Files.writeString(clone.resolve(file), file);
        run(clone, "git", "add", file);
        // The identity is passed with `-c`, so commits work without any global git configuration.
        run(clone, "git", "-c", "user.name=t", "-c", "user.email=t@t", "commit", "-m", file);
        run(clone, "git", "push", "origin", "HEAD:master");
    }

    @Test
    public void updatePullsFromOrigin() throws Exception {
        run(dir, "git", "init", "--bare", "-b", "master", "origin.git");
        run(dir, "git", "clone", "origin.git", "two");
        push(dir.resolve("two"), "a.txt");
        run(dir, "git", "clone", "origin.git", "one");
        // Clone `one` already has `a.txt` but is now one commit behind origin, so `update` must
        // fetch `b.txt`.
        push(dir.resolve("two"), "b.txt");

        assertEquals("Atualizado.\n", builderGen(dir.resolve("one"), "update"));
        assertTrue(Files.exists(dir.resolve("one/b.txt")));

        // A folder that is not a git repository makes update report its error message.
        Path plain = Files.createDirectory(dir.resolve("plain"));
        assertEquals("Um erro ocorreu.\n", builderGen(plain, "update"));
    }
}
