/*
 * Empty base class holding only a log tag; Chapter extends it.
 */
package com.jalmelin.parser;

public class Book {

    private static final String TAG = Book.class.getSimpleName();

}
