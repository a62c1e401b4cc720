/*
 * Three undo outcomes: OK, an automatic-undo warning, or nothing.
 */
package yo.skyeraser.core;

public enum UndoStatus {
        OK, WARNING_UNDO_AUTO, NOTHING
    }
