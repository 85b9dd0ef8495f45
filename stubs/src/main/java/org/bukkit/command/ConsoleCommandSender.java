// Plain stand-in of the Minecraft server API, written for this plugin; a real server build takes the 1.21 server API in its place.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server console; it keeps the messages it is sent. */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    /** The messages sent so far, oldest first. */
    public List<String> getMessages() {
        return messages;
    }
}
