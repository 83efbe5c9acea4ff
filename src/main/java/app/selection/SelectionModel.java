package app.selection;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Which items of a list are selected, and whether the list is in edit (selection) mode. */
public class SelectionModel {
    public boolean editMode;
    public final Changes<Boolean> editModeChanges = new Changes<>();
    /**
     * Insertion-ordered, so the selected items iterate in the order they were picked.
     */
    public final Set<Object> selectedItems = new LinkedHashSet<>();

    /** Values published to the observers of the list. */
    public static final class Changes<T> {
        /**
         * Observers receive only values published after they subscribe; nothing is replayed.
         */
        private final PublishSubject<T> subject = PublishSubject.create();

        public void publish(T value) {
            subject.onNext(value);
        }

        public Observable<T> observe() {
            return subject;
        }
    }
}
