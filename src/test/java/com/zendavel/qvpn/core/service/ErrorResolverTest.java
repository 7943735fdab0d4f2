/*
 * Checks that ErrorResolver turns an ErrorInfo built from a server code string, from an exception
 * or from a QThError into a string resource id, that an unknown code falls back to
 * some_error_occurred, and that addMapping replaces the message of an existing code and returns
 * the resolver, so calls can be chained.
 */
package com.zendavel.qvpn.core.service;

import com.zendavel.qth.QThError;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.service.core.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorResolverTest {

    @Test
    public void mapsServerExceptionAndQthCodesToMessages() {
        ErrorResolver resolver = ErrorResolver.newInstance();
        assertEquals(R.string.error_msg_server_error, resolver.resolve(ErrorInfo.newInstance("1000001")));
        assertEquals(R.string.dialog_message_socket_time_exception,
                resolver.resolve(ErrorInfo.newInstance(new SocketTimeoutException())));
        assertEquals(R.string.invalid_credentials, resolver.resolve(ErrorInfo.newInstance(
                new QThError(QThError.Code.E_AUTHENTICATION_FAILED))));
        assertEquals(R.string.some_error_occurred, resolver.resolve("no such code"));
        assertEquals(R.string.ok, resolver.addMapping("1000001", R.string.ok).resolve("1000001"));
    }
}
