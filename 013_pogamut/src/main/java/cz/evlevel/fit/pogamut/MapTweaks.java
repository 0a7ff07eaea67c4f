/*
 * Applies per-map edge corrections to the navigation graph, read from maptweaks.txt beside this
 * class. Each line is split on whitespace; only lines of at least four words whose first equals
 * the current map name count, and "remove" or "add" then acts on the link between the third and
 * fourth words.
 */
package cz.evlevel.fit.pogamut;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationGraphBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Per-map corrections of the navigation graph, listed in maptweaks.txt beside this class: links
 * that cannot be run along are removed, missing ones added.
 */
public class MapTweaks {

    public static void tweak(NavigationGraphBuilder navBuilder) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MapTweaks.class.getResourceAsStream("maptweaks.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                // E.g. "M remove A B" on map M removes the link between A and B; other verbs are
                // ignored.
                if (w.length < 4 || w[0].startsWith("#") || !w[0].equals(navBuilder.getMapName())) {
                    continue;
                }
                if (w[1].equals("remove")) {
                    navBuilder.removeEdge(w[2], w[3]);
                } else if (w[1].equals("add")) {
                    navBuilder.createSimpleEdge(w[2], w[3]);
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read the map tweaks", ex);
        }
    }
}
