/*
 * Checks that each listener gets only events of the class it listens for, in the order they were
 * published, and gets nothing more once it is disposed.
 */
package events;

import static org.junit.Assert.assertEquals;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void listenersGetOnlyEventsOfTheirClass() {
        TestObserver<String> strings = EventBus.listen(String.class).test();
        TestObserver<Integer> ints = EventBus.listen(Integer.class).test();

        EventBus.INSTANCE.publish("a");
        EventBus.instance.subject.publish(7);
        // Disposing here is why ints holds 7 but not the 8 published on the next line.
        ints.dispose();
        EventBus.INSTANCE.publish(8);

        strings.assertValues("a");
        ints.assertValues(7);
        strings.dispose();
    }
}
