package com.calverex.personalchronicles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The stand-in server with the mod, started in a game folder of its own and fed lines as a user types them. */
final class GameServer {
    private final Process process;
    private final Writer input;
    private final BufferedReader output;
    private final StringBuilder printed = new StringBuilder();

    GameServer(Path gameDir) throws IOException {
        // Runs a separate JVM on the test class path with gameDir as its working directory, so the
        // config folder lands under it. Stderr is merged so that waitFor also sees errors.
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        waitFor("Stand-in server ready");
    }

    /** Runs the lines on a new server in that folder, stops it and returns what it printed. */
    static String run(Path gameDir, String... lines) throws Exception {
        return new GameServer(gameDir).send(lines).stop();
    }

    static Path file(Path gameDir, String name) {
        return gameDir.resolve("config/personal-chronicles").resolve(name);
    }

    static String read(Path gameDir, String name) throws IOException {
        return Files.readString(file(gameDir, name));
    }

    GameServer send(String... lines) throws IOException {
        for (String line : lines) {
            input.write(line + "\n");
        }
        input.flush();
        return this;
    }

    /** Returns once the server has handled every line sent so far. */
    GameServer settle() throws IOException {
        // "settle" is no command. Lines are read in order, so its error can only print after every
        // earlier line was handled.
        send("settle");
        waitFor("Unknown or incomplete command: settle");
        return this;
    }

    String stop() throws Exception {
        send("stop");
        waitFor("Stopping the server");
        // Waits for the exit so that every file is written before the test reads it.
        process.waitFor();
        return printed.toString();
    }

    private void waitFor(String text) throws IOException {
        // Each call consumes output up to the first matching line, so a later wait sees only later
        // lines. End of output fails the test.
        for (String line = output.readLine(); line != null; line = output.readLine()) {
            printed.append(line).append('\n');
            if (line.contains(text)) {
                return;
            }
        }
        throw new AssertionError("The server ended without printing '" + text + "':\n" + printed);
    }
}
