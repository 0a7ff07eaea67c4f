/*
 * Inserts two strings into a new raw ArrayList at explicit positions and then reads its size.
 */
package cz.cuni.ga.evolution.test;

import java.util.ArrayList;
import java.util.List;

public class listtest {

    public static void main(String[] s) {
        List l = new ArrayList();
        l.add(3, "ja");
        l.add(2, "aaa");
        l.size();
    }
}
