package obtario.justled;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds listeners of one type; fire hands each of them, in the order added, to the notifier.
 */
public class ListenerList<L> {
    private final List<L> listeners = new ArrayList<L>();

    public interface Notifier<L> {
        void notifyListener(L listener);
    }

    public void add(L listener) {
        listeners.add(listener);
    }

    public void fire(Notifier<L> notifier) {
        for (L listener : listeners) {
            notifier.notifyListener(listener);
        }
    }
}
