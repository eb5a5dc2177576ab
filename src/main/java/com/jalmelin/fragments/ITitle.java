/*
 * Supplies a title for a fragment; ChaptersFragment returns the title set through setContent.
 */
package com.jalmelin.fragments;

public interface ITitle {

    CharSequence getTitle();
}
