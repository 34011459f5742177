/*
 * Tests a StateStorageBinding wired with string-based state: an in-memory map as storage, UTF-8
 * bytes as the stored form, and an updater that appends the config value. One test checks that an
 * update changes the state and is read back by a fresh binding on the same storage. The other
 * checks that a stored value the validator rejects yields the initial provider's state.
 */
package com.yandex.metrica.impl.state;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.yandex.metrica.core.api.ProtobufStateStorage;
import com.yandex.metrica.impl.state.ComponentState.Snapshot;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StateStorageBindingTest {

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * map.
     */
    final Map<String, byte[]> stored = new HashMap<>();
    final ProtobufStateStorage storage = new ProtobufStateStorage() {
        public byte[] read(String key) {
            return stored.get(key);
        }

        public void save(String key, byte[] data) {
            stored.put(key, data);
        }
    };
    final StateConverter<Snapshot, ComponentState> conv = s -> new ComponentState(s.value);
    /**
     * Only the exact value bad is rejected.
     */
    final StateValidator<ComponentState> valid = s -> !s.value.equals("bad");
    final StateSerializer<Snapshot> ser = s -> s.value.getBytes(UTF_8);
    final StateDeserializer<Snapshot> deser = b -> new Snapshot(new String(b, UTF_8));
    /**
     * E.g. state first with config v2 gives firstv2.
     */
    final StateUpdater<Snapshot, ComponentConfig, ComponentState> upd = (s, c) -> new Snapshot(s.value + c.value);

    private StateStorageBinding binding() {
        // Passes a null context; the provider supplies initial, the starting state is first, and
        // the storage key is key.
        return new StateStorageBinding(null, storage, conv, valid, ser, deser,
                () -> new ComponentState("initial"), upd, new ComponentState("first"), "key");
    }

    @Test
    public void updateIsSavedAndLoadedBack() {
        StateStorageBinding binding = binding();
        // No load happens first, so the update starts from the constructor's first state.
        binding.update(new ComponentConfig("v2"));
        assertEquals("firstv2", binding.getState().value);
        // A new binding starts at first again, so reading firstv2 after load shows the value came
        // from storage.
        StateStorageBinding next = binding();
        next.load();
        assertEquals("firstv2", next.getState().value);
    }

    @Test
    public void rejectedStateGivesInitial() {
        // Seeded before load so the validator sees bad and falls back to the initial state.
        stored.put("key", "bad".getBytes(UTF_8));
        StateStorageBinding binding = binding();
        binding.load();
        assertEquals("initial", binding.getState().value);
    }
}
