package smp.mace;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a fresh folder, enables the plugin through plugin.yml as the
 * example does, and lets Steve join.
 */
abstract class PluginTestBase {
    @TempDir
    Path folder;
    Server server;
    JavaPlugin plugin;
    Player steve;
    /** What the last start printed, and what the server logged. */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder.toFile());
        server.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        PrintStream console = System.out;
        out.reset();
        System.setOut(new PrintStream(out, true));
        try {
            plugin = server.loadPlugin();
        } finally {
            System.setOut(console);
        }
        steve = server.addPlayer("Steve");
    }

    /** Disables the plugin and starts a new server on the same folder. */
    void restart() throws Exception {
        server.disablePlugins();
        start();
    }

    /** Runs a console command and hands back what the console was sent. */
    List<String> console(String commandLine) {
        server.getConsoleSender().getMessages().clear();
        server.dispatchCommand(server.getConsoleSender(), commandLine);
        return server.getConsoleSender().getMessages();
    }

    /** The item the command gives Steve. */
    ItemStack give(String commandLine) {
        console(commandLine);
        return steve.getInventory().getItemInMainHand();
    }
}
