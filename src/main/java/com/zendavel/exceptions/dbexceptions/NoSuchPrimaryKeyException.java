package com.zendavel.exceptions.dbexceptions;

/**
 * Thrown when a column named as a primary key is not the table's primary key.
 */
public class NoSuchPrimaryKeyException extends Exception {

    public NoSuchPrimaryKeyException(String message) {
        super(message);
    }
}
