/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs), whose Android library no registry here
 * serves usably: the buttons of a dialog.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
