package com.renvofen.tiptok;

/**
 * Tap on a list row, given the row's position.
 */
public interface ButtonClick {
    void buttonClick(int position);
}
