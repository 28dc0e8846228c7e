/*
 * Starts the plug-in from target/classes in an empty temporary plugins folder and stops it at
 * once, checking that the log holds exactly the enable line and then the disable line, with no
 * other output.
 */
package io.github.tormebex.whowason;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class whowasonTest {
    @Test
    void logsOnEnableAndOnStop(@TempDir Path plugins) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(plugins, new PrintStream(out, true, UTF_8));
        server.load(Path.of("target/classes"));
        server.stop();
        assertEquals(List.of("[INFO] [whowason] I'm ready to log player visits for you!",
                "[INFO] [whowason] I can't log any more visits today, I gtg!"), out.toString(UTF_8).lines().toList());
    }
}
