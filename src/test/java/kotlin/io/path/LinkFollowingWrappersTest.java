package kotlin.io.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.PriorityQueue;

@RunWith(RobolectricTestRunner.class)
public class LinkFollowingWrappersTest {

    @Test
    public void wrappersReturnWhatTheyWrap() {
        assertNotNull(LinkFollowing$$ExternalSyntheticApiModelOutline0.m());
        assertEquals("/tmp/a", LinkFollowing$$ExternalSyntheticApiModelOutline0.m("/tmp/a").getFile());
        // reverseOrder makes the queue a max-heap, so 3 is at the head although 1 went in first.
        PriorityQueue<Integer> queue = LinkFollowing$$ExternalSyntheticApiModelOutline0.m(Comparator.<Integer>reverseOrder());
        queue.add(1);
        queue.add(3);
        assertEquals(3, (int) queue.peek());
    }
}
