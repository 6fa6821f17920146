/*
 * Checks JsonSerializer and JsonDeserializer on one object graph with nested objects, lists,
 * arrays, sets, String-keyed maps, an enum and a Date. The serializer's output is pinned as an
 * exact string, then parsed back into an Order and serialized again to show nothing was lost. A
 * second test pins the messages of the refusals.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;

public class JsonMappingTest {
    public enum Color { RED, GREEN }

    public static class Part {
        String name;
        int count;

        public Part() {
        }

        Part(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    public static class Order {
        /**
         * A static field; it never shows up in the JSON, so static fields are skipped.
         */
        static final Order EMPTY = new Order();
        Part main;
        List<Part> parts;
        Part[] spares;
        int[] sizes;
        Set<String> tags;
        Map<String, Part> byName;
        Map<String, Integer> counts;
        Map<String, List<Integer>> series;
        Collection<String> notes;
        SortedSet<String> sorted;
        Color color;
        Date created;
        /**
         * Left null in the test and missing from the expected JSON, so null fields are omitted.
         */
        String note;
    }

    @Test
    public void objectGoesToJsonAndBack() throws Exception {
        Order order = new Order();
        order.main = new Part("a", 1);
        order.parts = List.of(new Part("b", 2));
        order.spares = new Part[]{new Part("d", 4)};
        order.sizes = new int[]{2, 1};
        order.tags = Set.of("x");
        order.byName = Map.of("e", new Part("e", 5));
        order.counts = Map.of("n", 7);
        order.series = Map.of("s", List.of(3, 1));
        order.notes = List.of("b", "a", "b");
        order.sorted = new TreeSet<>(List.of("z", "y"));
        order.color = Color.GREEN;
        order.created = new Date(1700000000000L);

        String json = JsonSerializer.serialize(order);
        // Keys come out alphabetically, not in declaration order. The enum is written by name and
        // the Date as its epoch milliseconds, while lists keep their order and duplicates, and the
        // sorted set its sorted order.
        assertEquals("{\"byName\":{\"e\":{\"count\":5,\"name\":\"e\"}},\"color\":\"GREEN\",\"counts\":{\"n\":7},"
                + "\"created\":1700000000000,\"main\":{\"count\":1,\"name\":\"a\"},\"notes\":[\"b\",\"a\",\"b\"],"
                + "\"parts\":[{\"count\":2,\"name\":\"b\"}],\"series\":{\"s\":[3,1]},\"sizes\":[2,1],\"sorted\":[\"y\",\"z\"],"
                + "\"spares\":[{\"count\":4,\"name\":\"d\"}],\"tags\":[\"x\"]}", json);

        // Order has no equals, so the round trip is checked by serializing the parsed copy again.
        Order back = (Order) JsonDeserializer.deserialize(json, Order.class);
        assertEquals(json, JsonSerializer.serialize(back));
    }

    @Test
    public void nonStringKeysRawMapsAndUnsupportedTypesAreRefused() {
        // The messages are compared exactly as thrown, spelling included.
        assertEquals("Map key must be String!", assertThrows(IllegalArgumentException.class,
                () -> JsonSerializer.serialize(Map.of(1, "a"))).getMessage());
        assertEquals("Deserialize Map must be Generics!", assertThrows(IllegalArgumentException.class,
                () -> JsonDeserializer.deserialize("{\"a\":1}", Map.class)).getMessage());
        assertEquals("unsupport type interface java.util.NavigableMap", assertThrows(IllegalArgumentException.class,
                () -> JsonDeserializer.deserialize("{}", NavigableMap.class)).getMessage());
    }
}
