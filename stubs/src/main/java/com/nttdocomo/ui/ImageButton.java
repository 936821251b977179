/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): a button showing an
 * image; releasing the select key presses the panel's first one.
 */
package com.nttdocomo.ui;

public class ImageButton extends ImageLabel {
}
