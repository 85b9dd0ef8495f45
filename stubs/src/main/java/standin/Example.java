// Plain stand-in of the Minecraft server, written for this plugin: the example that plays the server's part.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Starts the stand-in server (data under run/), enables the plugin through its plugin.yml, lets one
 * player join (first argument, Steve by default) and runs each line of standard input as a console
 * command, printing what the console and the player are sent and what the player then holds. The
 * plugin is disabled at the end of input.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"));
        server.loadPlugin();
        Player player = server.addPlayer(args.length > 0 ? args[0] : "Steve");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            server.dispatchCommand(server.getConsoleSender(), line);
            print("[console] ", server.getConsoleSender().getMessages());
            print("[" + player.getName() + "] ", player.getMessages());
            System.out.println(player.getName() + " holds: "
                    + Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList());
        }
        server.disablePlugins();
    }

    private static void print(String prefix, List<String> messages) {
        messages.forEach(message -> System.out.println(prefix + message));
        messages.clear();
    }
}
