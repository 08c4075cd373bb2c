// Stand-in for Minecraft 1.20.1's DefaultedList (net.minecraft.class_2371): a fixed-size list of stacks.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> list;

    private class_2371(List<E> list) { this.list = list; }

    /** ofSize */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    @Override public E get(int index) { return list.get(index); }
    /**
     * This accepts null, unlike Minecraft's DefaultedList, which rejects a null element.
     */
    @Override public E set(int index, E element) { return list.set(index, element); }
    @Override public int size() { return list.size(); }
}
