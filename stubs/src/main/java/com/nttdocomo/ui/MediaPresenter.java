/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): what plays a media
 * resource, as CarRace calls it.
 */
package com.nttdocomo.ui;

public interface MediaPresenter {
}
