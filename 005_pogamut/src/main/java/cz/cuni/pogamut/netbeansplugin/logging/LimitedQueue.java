package cz.cuni.pogamut.netbeansplugin.logging;

import java.util.ArrayDeque;
import java.util.Deque;

/** A queue providing a limit on its capacity (above which removes the last
 * entry).
 */
public class LimitedQueue<T>{
    protected ArrayDeque<T> deque = new ArrayDeque<T>();
    protected int capacity = 1000;

    public void setCapacity(int newCapacity){
        capacity = newCapacity;
    }

    synchronized public void add(T lr) {
        deque.addFirst(lr);
        // Newest entries go to the front; past capacity the oldest, at the back, is dropped, one
        // per add, so a lowered capacity does not trim at once.
        if (deque.size() > capacity ) deque.removeLast();
    }

    public synchronized Deque<T> getAll() {
        return deque;
    }
    
    public synchronized void clear() {
        deque.clear();
    }
}
