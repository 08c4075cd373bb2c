// The start of the stand-in host: loads the mod, makes the world and player, and reads actions from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_746;
import net.minecraft.class_310;
import solberel.immersivetoolaging.DirtUtil;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path configDir = Path.of(System.getProperty("fabric.configDir", "run/config"));
        Files.createDirectories(configDir);
        Host host = Host.start(configDir, System.getProperty("mods", "").split(","));
        int[] printed = new int[3];
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            String[] words = line.split("\\s+");
            class_2338 front = new class_2338(1, 64, 0);
            try {
                if (line.startsWith("/")) host.command(host.player.method_5671(), line.substring(1));
                else if (words[0].equals("server")) host.command(host.console(), line.substring(6).strip());
                else if (words[0].equals("give")) host.give(host.player, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                else if (words[0].equals("attack")) {
                    class_1297 target = host.spawn(class_7923.field_41177.method_10223(new class_2960(words[1])), 2.0, 64, 0.5);
                    host.attack(host.player, target);
                } else if (words[0].equals("break")) {
                    host.world.method_8501(front, class_7923.field_41175.method_10223(new class_2960(words[1])).method_9564());
                    host.breakBlock(host.player, front);
                } else if (words[0].equals("use")) {
                    host.world.method_8501(front, class_7923.field_41175.method_10223(new class_2960(words[1])).method_9564());
                    System.out.println("[use] " + host.useOnBlock(host.player, class_1268.field_5808, front));
                } else if (words[0].equals("tick")) host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                else if (words[0].equals("hand")) {
                    class_1799 stack = host.player.method_6047();
                    System.out.println("[hand] " + stack);
                    System.out.println("[dirt] " + DirtUtil.getDirtTag(stack));
                    for (class_2561 tooltipLine : standin.client.ClientHost.tooltip(stack, false)) System.out.println("[tooltip] " + tooltipLine.getString());
                } else if (!line.isEmpty()) System.out.println("Unknown input: " + line);
            } catch (RuntimeException e) {
                System.out.println("Failed: " + line + " (" + e + ")");
            }
            class_746 clientPlayer = class_310.method_1551().field_1724;
            printed[0] = print("[chat] ", host.player.messages.stream().map(class_2561::getString).toList(), printed[0]);
            printed[1] = print("[console] ", host.server.console, printed[1]);
            if (clientPlayer != null) printed[2] = print("[client chat] ", clientPlayer.messages.stream().map(class_2561::getString).toList(), printed[2]);
        }
    }

    private static int print(String prefix, java.util.List<String> lines, int from) {
        for (int i = from; i < lines.size(); i++) System.out.println(prefix + lines.get(i));
        return lines.size();
    }
}
