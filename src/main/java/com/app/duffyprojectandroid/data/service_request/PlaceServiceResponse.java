/*
 * Holds a PlaceService result beside a Throwable, both null until set; the setters are
 * independent, so a reader checks which field holds a value.
 */
package com.app.duffyprojectandroid.data.service_request;

public class PlaceServiceResponse {

    PlaceService placeService = null;
    Throwable throwable = null;

    public PlaceService getPlaceService() {
        return placeService;
    }

    public void setPlaceService(PlaceService placeService) {
        this.placeService = placeService;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
