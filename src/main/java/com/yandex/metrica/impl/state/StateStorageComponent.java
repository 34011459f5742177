/*
 * Keeps one in-memory state of type T, backed by a byte entry in ProtobufStateStorage under
 * threadKey, with snapshots of type S as the persisted form. load reads the bytes, deserializes
 * and converts them, and keeps the result only if the validator accepts it. update asks the
 * updater for a new snapshot from the current state and a config, converts it into the new state,
 * and saves the serialized snapshot. Both writers are synchronized; getState reads the volatile
 * field without locking.
 */
package com.yandex.metrica.impl.state;

import android.content.Context;

import com.yandex.metrica.core.api.ProtobufStateStorage;

public class StateStorageComponent<S, C, T> {

    private final ProtobufStateStorage storage;
    private final StateConverter<S, T> converter;
    private final StateValidator<T> validator;
    private final StateSerializer<S> serializer;
    private final StateDeserializer<S> deserializer;
    private final InitialStateProvider<T> initialStateProvider;
    private final StateUpdater<S, C, T> updater;
    private final String threadKey;
    /**
     * Holds the constructor's initialState until load or update replaces it; volatile so that
     * getState sees the latest value without taking the lock.
     */
    private volatile T state;

    public StateStorageComponent(Context ctx, ProtobufStateStorage storage, StateConverter<S, T> converter,
            StateValidator<T> validator, StateSerializer<S> serializer, StateDeserializer<S> deserializer,
            InitialStateProvider<T> initialStateProvider, StateUpdater<S, C, T> updater, T initialState,
            String threadKey) {
        this.storage = storage;
        this.converter = converter;
        this.validator = validator;
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.initialStateProvider = initialStateProvider;
        this.updater = updater;
        this.state = initialState;
        this.threadKey = threadKey;
    }

    public T getState() {
        return state;
    }

    public synchronized void load() {
        // The deserializer receives storage.read's result unchecked, including for a key that was
        // never saved.
        T loaded = converter.convert(deserializer.deserialize(storage.read(threadKey)));
        // A rejected state is not written back, so storage keeps the old bytes until the next
        // update.
        state = validator.isValid(loaded) ? loaded : initialStateProvider.get();
    }

    public synchronized void update(C config) {
        S snapshot = updater.update(state, config);
        // State is replaced before saving, so if serializing or saving throws, memory already
        // holds the new state while storage still holds the old one.
        state = converter.convert(snapshot);
        storage.save(threadKey, serializer.serialize(snapshot));
    }
}
