/*
 * Error value with a string code and a network-error flag, held in final fields and created
 * through static factories. The Throwable factory maps exception types to fixed code strings,
 * testing them in a set order; the other factories take a raw string or an integer. Instances go
 * to and from JSON with Gson, and QnapApiInterceptor uses this to write an error body. Equality
 * and hash code depend only on the code, so two errors that differ only in the network flag
 * compare equal.
 */
package com.zendavel.qvpn.service.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.MalformedJsonException;

import com.google.gson.Gson;
import com.zendavel.qth.QThError;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.zip.ZipException;

import javax.net.ssl.SSLException;

import org.apache.commons.io.input.XmlStreamReaderException;

public class ErrorInfo {
    /**
     * Put in front of a QThError's code name so those errors stay distinct from the fixed
     * exception codes.
     */
    public static final String PREFIX_QTH_ERROR = "Qth Error:";
    private final String mErrorCode;
    private final boolean isNetworkError;

    private ErrorInfo(String errorCode, boolean isNetworkError) {
        this.mErrorCode = errorCode;
        this.isNetworkError = isNetworkError;
    }

    private ErrorInfo(String errorCode) {
        this(errorCode, false);
    }

    public static ErrorInfo newInstance(String errorCode, boolean isNetworkError) {
        return new ErrorInfo(errorCode, isNetworkError);
    }

    public static ErrorInfo newInstance(String errorCode) {
        return new ErrorInfo(errorCode);
    }

    /**
     * The order of the checks matters because later types are supertypes of earlier ones.
     * SocketTimeoutException is an InterruptedIOException and ConnectException is a
     * SocketException, so each hits its own branch first. Anything unmatched, including throwables
     * that are not IO errors, falls back to IO_EXCEPTION, and none of these branches sets the
     * network flag.
     */
    public static ErrorInfo newInstance(@NonNull Throwable t) {
        if (t instanceof FileNotFoundException) {
            return new ErrorInfo("FILE_NOT_FOUND");
        } else if (t instanceof ZipException) {
            return new ErrorInfo("ZIP_EXCEPTION");
        } else if (t instanceof SocketTimeoutException) {
            return new ErrorInfo("SOCKET_TIME_OUT_EXCEPTION");
        } else if (t instanceof ConnectException) {
            return new ErrorInfo("CONNECTION_EXCEPTION");
        } else if (t instanceof SSLException) {
            return new ErrorInfo("SSL_EXCEPTION");
        } else if (t instanceof MalformedJsonException || t instanceof com.google.gson.stream.MalformedJsonException || t instanceof XmlStreamReaderException) {
            return new ErrorInfo("DATA_PARSING_EXCEPTION");
        } else if (t instanceof InterruptedIOException) {
            return new ErrorInfo("INTERRUPTED_IO_EXCEPTION");
        } else if (t instanceof UnsupportedEncodingException) {
            return new ErrorInfo("UNSUPPORTED_ENCODING_EXCEPTION");
        } else if (t instanceof MalformedURLException || t instanceof IllegalArgumentException || doesExceptionStartsWith(t, "Malformed URL")) {
            return new ErrorInfo("IP_ADDRESS_NOT_CORRECT");
        } else if (t instanceof ProtocolException) {
            return new ErrorInfo("PROTOCOL_EXCEPTION");
        } else if (t instanceof SocketException) {
            return new ErrorInfo("SOCKET_EXCEPTION");
        } else if (t instanceof UnknownHostException || t instanceof UnknownServiceException) {
            return new ErrorInfo("UNKNOWN_HOST_EXCEPTION");
        } else if (t instanceof QThError) {
            // For example, a QThError whose code enum constant is named X yields the code "Qth
            // Error:X".
            return new ErrorInfo(PREFIX_QTH_ERROR + ((QThError) t).m_code.name());
        } else {
            return new ErrorInfo("IO_EXCEPTION");
        }
    }

    /**
     * Looks only at the throwable and its immediate cause, not deeper causes; a null message at
     * either level counts as no match.
     */
    private static boolean doesExceptionStartsWith(@Nullable Throwable t, @NonNull String prefix){
        return (t != null && t.getMessage() != null && t.getMessage().startsWith(prefix)) || (t != null && t.getCause() != null && t.getCause().getMessage() != null && t.getCause().getMessage().startsWith(prefix));
    }

    public static ErrorInfo newInstance(int errorCode) {
        // Stores the decimal text, so newInstance(404) has code "404" and equals
        // newInstance("404").
        return new ErrorInfo(String.valueOf(errorCode));
    }

    public static String toJson(ErrorInfo errorInfo) {
        return new Gson().toJson(errorInfo);
    }

    public static ErrorInfo fromJson(String errorInfoJson) {
        // Gson fills the fields by name, so JSON that lacks them leaves the code null and the flag
        // false.
        return new Gson().fromJson(errorInfoJson, ErrorInfo.class);
    }

    @NonNull
    public String getErrorCode() {
        return mErrorCode;
    }

    public boolean isNetworkError() {
        return isNetworkError;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ErrorInfo errorInfo = (ErrorInfo) o;

        // The network flag is ignored here, matching hashCode, and a null code equals only another
        // null code.
        return getErrorCode() != null ? getErrorCode().equals(errorInfo.getErrorCode()) : errorInfo.getErrorCode() == null;

    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "mErrorCode='" + mErrorCode + '\'' +
                ", isNetworkError=" + isNetworkError +
                '}';
    }

    @Override
    public int hashCode() {
        return getErrorCode() != null ? getErrorCode().hashCode() : 0;
    }
}
