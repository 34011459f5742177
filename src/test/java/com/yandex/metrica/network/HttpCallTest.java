/*
 * Checks how a call to a plain http URL fails and where the response reader stops once past its
 * byte limit.
 */
package com.yandex.metrica.network;

import static org.junit.Assert.*;

import com.yandex.metrica.network.impl.ResponseReader;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class HttpCallTest {
    @Test
    public void httpUrlGivesFailedResponse() {
        Response response = new NetworkClient.Builder().build()
                .newCall(new Request.Builder("http://127.0.0.1:1/").build()).execute();
        assertFalse(response.completed);
        assertTrue(response.exception instanceof IllegalArgumentException);
    }

    @Test
    public void readerStopsAfterReadPassingLimit() {
        // With a limit of 10000 and 30000 bytes on offer, 16384 come back, because reading ends
        // only after the read that crosses the limit.
        assertEquals(16384, ResponseReader.INSTANCE.readBytes(10000, () -> new ByteArrayInputStream(new byte[30000])).length);
    }
}
