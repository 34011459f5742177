/*
 * Fixes the three type parameters of StateStorageComponent to ComponentState.Snapshot,
 * ComponentConfig and ComponentState, so callers get a concrete storage component type without
 * spelling out the generics.
 */
package com.yandex.metrica.impl.state;

import android.content.Context;

import com.yandex.metrica.core.api.ProtobufStateStorage;

public final class StateStorageBinding extends StateStorageComponent<
        ComponentState.Snapshot,
        ComponentConfig,
        ComponentState
        > {

    public StateStorageBinding(
            Context ctx,
            ProtobufStateStorage storage,
            StateConverter converter,
            StateValidator validator,
            StateSerializer serializer,
            StateDeserializer deserializer,
            InitialStateProvider initialStateProvider,
            StateUpdater updater,
            ComponentState initialState,
            String threadKey
    ) {
        // Every argument goes to the superclass unchanged and in the same order; this class adds
        // no state or behavior of its own.
        super(
                ctx,
                storage,
                converter,
                validator,
                serializer,
                deserializer,
                initialStateProvider,
                updater,
                initialState,
                threadKey
        );
    }

}
